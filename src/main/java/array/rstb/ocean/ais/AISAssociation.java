/*
 * Precomputes each ship's estimated position at three times: a prediction time and the start and
 * end of a product. The constructor does all the work once and stores the results by MMSI, so
 * later lookups are plain map reads. A ship with no reports gets null for all three, and a later
 * ship with the same MMSI replaces an earlier one.
 */
package array.rstb.ocean.ais;

import array.rstb.ocean.ais.datamodel.Position;
import array.rstb.ocean.ais.datamodel.Ship;
import array.rstb.ocean.ais.datamodel.ShipList;

import java.util.HashMap;
import java.util.Map;

import org.esa.snap.core.datamodel.GeoPos;
import org.esa.snap.engine_utilities.eo.GeoUtils;

// Predicts where each ship is at a product's start, end and prediction time.
public class AISAssociation {

    public static class Predictions {

        /**
         * Estimate at the prediction time given to the constructor.
         */
        public final Position linearPosition;
        public final Position imageStart;
        public final Position imageEnd;

        Predictions(Position linearPosition, Position imageStart, Position imageEnd) {
            this.linearPosition = linearPosition;
            this.imageStart = imageStart;
            this.imageEnd = imageEnd;
        }
    }

    private final Map<Integer, Predictions> posPredictions = new HashMap<>();

    public AISAssociation(ShipList shipList, double startMJD, double endMJD, double predictionMJD) {
        for (Ship ship : shipList.getShips()) {
            final Position[] positions = ship.getPositions();
            posPredictions.put(ship.getMMSI(), new Predictions(predict(positions, predictionMJD),
                    predict(positions, startMJD), predict(positions, endMJD)));
        }
    }

    // keyed by MMSI
    public Map<Integer, Predictions> getPosPredictions() {
        return posPredictions;
    }

    // Interpolates between the reports around the time; before the first or after the last, dead reckons
    // from the nearest report.
    private static Position predict(Position[] positions, double mjd) {
        if (positions.length == 0) {
            return null;
        }
        // Takes the first pair of consecutive reports whose times enclose mjd, so the reports must
        // be in time order. E.g. reports at MJD 100.0 and 100.5 and mjd 100.125 give f = 0.25, a
        // quarter of the way from the first.
        for (int i = 1; i < positions.length; ++i) {
            final Position a = positions[i - 1];
            final Position b = positions[i];
            if (a.timeMJD <= mjd && mjd <= b.timeMJD) {
                // Two reports with the same time would divide by zero, so f falls back to 0 and
                // the first report is used.
                final double f = b.timeMJD > a.timeMJD ? (mjd - a.timeMJD) / (b.timeMJD - a.timeMJD) : 0;
                return new Position(mjd, new GeoPos(lerp(a.geoPos.lat, b.geoPos.lat, f), lerp(a.geoPos.lon, b.geoPos.lon, f)),
                        lerp(a.speed, b.speed, f), lerp(a.course, b.course, f), lerp(a.heading, b.heading, f));
            }
        }
        final Position nearest = mjd < positions[0].timeMJD ? positions[0] : positions[positions.length - 1];
        final double hours = (mjd - nearest.timeMJD) * 24;
        // Speed in knots times 1852 m per nautical mile times the hours gives metres; e.g. 10
        // knots for half an hour is 9260 m. Before the first report the course is turned by 180
        // degrees, so the ship is moved back along its track.
        final GeoUtils.LatLonHeading p = GeoUtils.vincenty_direct(nearest.geoPos, nearest.speed * 1852 * Math.abs(hours),
                hours < 0 ? (nearest.course + 180) % 360 : nearest.course);
        return new Position(mjd, new GeoPos(p.lat, p.lon), nearest.speed, nearest.course, nearest.heading);
    }

    private static double lerp(double a, double b, double f) {
        return a + (b - a) * f;
    }
}
