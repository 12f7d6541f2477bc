/*
 * Layer type whose factory builds an AISLayer from the given configuration; the layer context is
 * not used.
 */
package array.rstb.ocean.rcp.layersrc;

import com.bc.ceres.binding.PropertySet;
import com.bc.ceres.glayer.Layer;
import com.bc.ceres.glayer.LayerContext;
import com.bc.ceres.glayer.LayerType;

public class AISLayerType extends LayerType {

    @Override
    public Layer createLayer(LayerContext ctx, PropertySet configuration) {
        return new AISLayer(configuration);
    }
}
