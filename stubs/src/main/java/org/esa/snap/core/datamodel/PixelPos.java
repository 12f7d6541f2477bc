// Host stand-in: a position in a raster's pixels; invalid until set.
package org.esa.snap.core.datamodel;

public class PixelPos {

    /**
     * NaN here; in SNAP, new PixelPos() is (0, 0) and valid.
     */
    public double x = Double.NaN;
    public double y = Double.NaN;

    public PixelPos() {
    }

    public PixelPos(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public boolean isValid() {
        return !Double.isNaN(x) && !Double.isNaN(y);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
