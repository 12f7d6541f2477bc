// Host stand-in: the view a layer is made for.
package com.bc.ceres.glayer;

public interface LayerContext {
}
