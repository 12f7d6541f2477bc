// Host stand-in: the visible part of the view and its model-to-view transform.
package com.bc.ceres.grender;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public class Viewport {

    private final Rectangle viewBounds;
    private final AffineTransform modelToViewTransform;

    public Viewport(Rectangle viewBounds, AffineTransform modelToViewTransform) {
        this.viewBounds = viewBounds;
        this.modelToViewTransform = modelToViewTransform;
    }

    public Rectangle getViewBounds() {
        return viewBounds;
    }

    public AffineTransform getModelToViewTransform() {
        return modelToViewTransform;
    }
}
