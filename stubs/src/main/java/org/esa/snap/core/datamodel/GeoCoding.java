// Host stand-in: maps a product's pixels to geographic positions and back.
package org.esa.snap.core.datamodel;

public interface GeoCoding {

    PixelPos getPixelPos(GeoPos geoPos, PixelPos pixelPos);

    GeoPos getGeoPos(PixelPos pixelPos, GeoPos geoPos);
}
