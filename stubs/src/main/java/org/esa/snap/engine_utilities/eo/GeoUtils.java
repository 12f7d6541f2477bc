// Host stand-in: the point at a distance and heading from another, on a spherical earth.
package org.esa.snap.engine_utilities.eo;

import org.esa.snap.core.datamodel.GeoPos;

public class GeoUtils {

    private static final double EARTH_RADIUS = 6371008.8;

    public static class LatLonHeading {

        public final double lat;
        public final double lon;
        public final double heading;

        LatLonHeading(double lat, double lon, double heading) {
            this.lat = lat;
            this.lon = lon;
            this.heading = heading;
        }
    }

    /**
     * This stub solves on a sphere of fixed radius, unlike Vincenty's direct method, which works
     * on an ellipsoid, so its results differ slightly from SNAP's.
     */
    public static LatLonHeading vincenty_direct(GeoPos start, double distance, double heading) {
        final double angle = distance / EARTH_RADIUS;
        final double bearing = Math.toRadians(heading);
        final double lat1 = Math.toRadians(start.lat);
        final double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angle) + Math.cos(lat1) * Math.sin(angle) * Math.cos(bearing));
        final double dLon = Math.atan2(Math.sin(bearing) * Math.sin(angle) * Math.cos(lat1),
                Math.cos(angle) - Math.sin(lat1) * Math.sin(lat2));
        final double back = Math.atan2(Math.sin(-dLon) * Math.cos(lat1),
                Math.cos(lat2) * Math.sin(lat1) - Math.sin(lat2) * Math.cos(lat1) * Math.cos(dLon));
        return new LatLonHeading(Math.toDegrees(lat2), start.lon + Math.toDegrees(dLon), (Math.toDegrees(back) + 180) % 360);
    }
}
