// Host stand-in: the graphics a layer draws on, and the viewport it shows.
package com.bc.ceres.grender;

import java.awt.Graphics2D;

public class Rendering {

    private final Graphics2D graphics;
    private final Viewport viewport;

    public Rendering(Graphics2D graphics, Viewport viewport) {
        this.graphics = graphics;
        this.viewport = viewport;
    }

    public Graphics2D getGraphics() {
        return graphics;
    }

    public Viewport getViewport() {
        return viewport;
    }
}
