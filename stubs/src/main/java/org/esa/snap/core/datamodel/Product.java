// Host stand-in: a scene with bands, a geocoding and its acquisition times.
package org.esa.snap.core.datamodel;

public class Product {

    private final GeoCoding sceneGeoCoding;
    private final ProductData.UTC startTime;
    private final ProductData.UTC endTime;
    private final Band[] bands;

    public Product(GeoCoding sceneGeoCoding, ProductData.UTC startTime, ProductData.UTC endTime, Band... bands) {
        this.sceneGeoCoding = sceneGeoCoding;
        this.startTime = startTime;
        this.endTime = endTime;
        this.bands = bands;
    }

    public Band getBandAt(int index) {
        return bands[index];
    }

    /**
     * Only bands are searched here, unlike SNAP's Product, which also looks through tie-point
     * grids and masks.
     */
    public RasterDataNode getRasterDataNode(String name) {
        for (Band band : bands) {
            if (band.getName().equals(name)) {
                return band;
            }
        }
        return null;
    }

    public GeoCoding getSceneGeoCoding() {
        return sceneGeoCoding;
    }

    public ProductData.UTC getStartTime() {
        return startTime;
    }

    public ProductData.UTC getEndTime() {
        return endTime;
    }
}
