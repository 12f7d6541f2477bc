// Host stand-in: a named raster of a product.
package org.esa.snap.core.datamodel;

public abstract class RasterDataNode {

    private final String name;
    private final int rasterWidth;
    private final int rasterHeight;

    protected RasterDataNode(String name, int rasterWidth, int rasterHeight) {
        this.name = name;
        this.rasterWidth = rasterWidth;
        this.rasterHeight = rasterHeight;
    }

    public String getName() {
        return name;
    }

    public int getRasterWidth() {
        return rasterWidth;
    }

    public int getRasterHeight() {
        return rasterHeight;
    }
}
