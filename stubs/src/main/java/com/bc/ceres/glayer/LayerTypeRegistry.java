// Host stand-in: finds the layer types listed in META-INF/services files.
package com.bc.ceres.glayer;

import java.util.ServiceLoader;

public class LayerTypeRegistry {

    public static LayerType getLayerType(String className) {
        for (LayerType layerType : ServiceLoader.load(LayerType.class)) {
            if (layerType.getClass().getName().equals(className)) {
                return layerType;
            }
        }
        return null;
    }
}
