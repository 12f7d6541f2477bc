// Host stand-in: makes layers of one kind from a configuration.
package com.bc.ceres.glayer;

import com.bc.ceres.binding.PropertySet;

public abstract class LayerType {

    public abstract Layer createLayer(LayerContext ctx, PropertySet configuration);
}
