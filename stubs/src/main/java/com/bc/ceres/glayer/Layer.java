// Host stand-in: a named layer that draws itself onto a rendering.
package com.bc.ceres.glayer;

import com.bc.ceres.binding.PropertySet;
import com.bc.ceres.grender.Rendering;

public abstract class Layer {

    private String name;

    /**
     * The type and configuration are dropped here, unlike Ceres, which keeps them.
     */
    protected Layer(LayerType layerType, PropertySet configuration) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void render(Rendering rendering) {
        renderLayer(rendering);
    }

    protected abstract void renderLayer(Rendering rendering);
}
