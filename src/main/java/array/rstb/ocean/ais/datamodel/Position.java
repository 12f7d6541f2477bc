package array.rstb.ocean.ais.datamodel;

import org.esa.snap.core.datamodel.GeoPos;

// One position report: its time (MJD), position, speed over ground (knots), course and heading (degrees).
public class Position {

    public final double timeMJD;
    public final GeoPos geoPos;
    public final double speed;
    public final double course;
    public final double heading;

    /**
     * Immutable; heading equals course when the report gave none. Times are MJD days, so one hour
     * is 1/24.
     */
    public Position(double timeMJD, GeoPos geoPos, double speed, double course,
                    double heading) {
        this.timeMJD = timeMJD;
        this.geoPos = geoPos;
        this.speed = speed;
        this.course = course;
        this.heading = heading;
    }

    public GeoPos getGeoPos() {
        return geoPos;
    }

    public double getTimeMJD() {
        return timeMJD;
    }
}
