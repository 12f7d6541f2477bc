// Host stand-in: a band of a product.
package org.esa.snap.core.datamodel;

public class Band extends RasterDataNode {

    public Band(String name, int width, int height) {
        super(name, width, height);
    }
}
