// Host stand-in: converts a raster's pixels to screen points through the viewport.
package org.esa.s1tbx.dat.layers;

import com.bc.ceres.grender.Viewport;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

import org.esa.snap.core.datamodel.RasterDataNode;

public class ScreenPixelConverter {

    private final Viewport viewport;
    private final RasterDataNode raster;

    public ScreenPixelConverter(Viewport viewport, RasterDataNode raster) {
        this.viewport = viewport;
        this.raster = raster;
    }

    public boolean withInBounds() {
        final Rectangle rasterBounds = new Rectangle(raster.getRasterWidth(), raster.getRasterHeight());
        return viewport.getModelToViewTransform().createTransformedShape(rasterBounds).intersects(viewport.getViewBounds());
    }

    public Point2D.Double pixelToScreen(double x, double y) {
        final Point2D.Double screen = new Point2D.Double();
        viewport.getModelToViewTransform().transform(new Point2D.Double(x, y), screen);
        return screen;
    }
}
