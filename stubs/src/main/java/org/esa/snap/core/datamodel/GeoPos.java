// Host stand-in: a geographic position in degrees.
package org.esa.snap.core.datamodel;

public class GeoPos {

    public double lat;
    public double lon;

    public GeoPos(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
