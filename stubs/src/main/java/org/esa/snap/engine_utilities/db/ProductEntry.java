// Host stand-in: a product's entry in its product library.
package org.esa.snap.engine_utilities.db;

import org.esa.snap.core.datamodel.GeoCoding;
import org.esa.snap.core.datamodel.GeoPos;
import org.esa.snap.core.datamodel.PixelPos;
import org.esa.snap.core.datamodel.Product;

public class ProductEntry {

    private final Product product;

    public ProductEntry(Product product) {
        this.product = product;
    }

    // the corners of the product's first band
    public GeoPos[] getBox() {
        final GeoCoding geoCoding = product.getSceneGeoCoding();
        final int w = product.getBandAt(0).getRasterWidth();
        final int h = product.getBandAt(0).getRasterHeight();
        return new GeoPos[]{geoCoding.getGeoPos(new PixelPos(0, 0), null), geoCoding.getGeoPos(new PixelPos(w, 0), null),
                geoCoding.getGeoPos(new PixelPos(w, h), null), geoCoding.getGeoPos(new PixelPos(0, h), null)};
    }
}
