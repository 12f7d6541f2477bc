// Host stand-in: draws shapes at raster pixels, returning their screen points.
package org.esa.s1tbx.dat.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import org.esa.s1tbx.dat.layers.ScreenPixelConverter;

public class GraphicShape {

    public static Point2D.Double drawCircle(Graphics2D graphics, ScreenPixelConverter screenPixel,
                                            double x, double y, int size, Color color) {
        final Point2D.Double p = screenPixel.pixelToScreen(x, y);
        graphics.setColor(color);
        graphics.drawOval((int) p.x - size / 2, (int) p.y - size / 2, size, size);
        return p;
    }

    public static void drawLine(Graphics2D graphics, ScreenPixelConverter screenPixel,
                                double x1, double y1, double x2, double y2, Color color) {
        final Point2D.Double p1 = screenPixel.pixelToScreen(x1, y1);
        final Point2D.Double p2 = screenPixel.pixelToScreen(x2, y2);
        graphics.setColor(color);
        graphics.drawLine((int) p1.x, (int) p1.y, (int) p2.x, (int) p2.y);
    }

    public static void drawRect(Graphics2D graphics, ScreenPixelConverter screenPixel,
                                double x, double y, int size, Color color) {
        final Point2D.Double p = screenPixel.pixelToScreen(x, y);
        graphics.setColor(color);
        graphics.drawRect((int) p.x - size, (int) p.y - size, 2 * size, 2 * size);
    }
}
