/*
 * Scores every ship in a list and writes the result back into the Ship objects. verify walks the
 * ships once and reports one unit of progress per ship. For each ship, countAnomalies always
 * checks the track for a move faster than AIS can report. Only when the constructor flag is set
 * does it also add one point for each failed static-data check.
 */
package array.rstb.ocean.ais;

import array.rstb.ocean.ais.datamodel.AISConstants;
import array.rstb.ocean.ais.datamodel.Position;
import array.rstb.ocean.ais.datamodel.Ship;
import array.rstb.ocean.ais.datamodel.ShipInfo;
import array.rstb.ocean.ais.datamodel.ShipList;

import com.bc.ceres.core.ProgressMonitor;

import org.esa.snap.core.datamodel.GeoPos;

// Sets each ship's threat level to the number of its anomalies, capped at the highest level.
public class AISAnomalyDetection {

    // the highest speed over ground that AIS can report, in knots
    private static final double MAX_SPEED = 102.2;
    /**
     * Mean earth radius in nautical miles, so distance returns nautical miles that compare
     * directly with knots times hours.
     */
    private static final double EARTH_RADIUS_NM = 3440.065;

    private final boolean verifyAISData;

    public AISAnomalyDetection(boolean verifyAISData) {
        this.verifyAISData = verifyAISData;
    }

    public void verify(ShipList shipList, ProgressMonitor pm) {
        pm.beginTask("Verifying ships...", shipList.size());
        try {
            for (Ship ship : shipList.getShips()) {
                // Four levels give a cap of 3. With the flag set a ship can score up to 5 (one
                // jump plus four data checks), and 5 is stored as 3, "High".
                ship.setThreatLevel(Math.min(countAnomalies(ship), AISConstants.THREAT_LEVELS.length - 1));
                pm.worked(1);
            }
        } finally {
            pm.done();
        }
    }

    private int countAnomalies(Ship ship) {
        int anomalies = hasImpossibleJump(ship.getPositions()) ? 1 : 0;
        if (verifyAISData) {
            // the first three of the nine digits are the country code
            final int country = ship.getMMSI() / 1000000;
            // E.g. 235012345 has nine digits and prefix 235, so it passes; 12345 (too short) or
            // 100000000 (prefix 100) each count as one anomaly.
            if (String.valueOf(ship.getMMSI()).length() != 9 || country < 201 || country > 775) {
                anomalies++;
            }
            // Type 0 maps to "Not Available" rather than "Unknown", so it needs its own test;
            // codes outside every range, such as 38, give "Unknown".
            if (ship.getShipType() == 0 || ShipInfo.getShipType(ship.getShipType()).equals("Unknown")) {
                anomalies++;
            }
            if (ship.getShipName() == null || ship.getShipName().isBlank()) {
                anomalies++;
            }
            if (ship.getLength() == 0) {
                anomalies++;
            }
        }
        return anomalies;
    }

    private static boolean hasImpossibleJump(Position[] positions) {
        for (int i = 1; i < positions.length; ++i) {
            // MJD is in days, so the difference times 24 is hours; reports half a day apart allow
            // at most 102.2 × 12 = 1226.4 nm. With equal times any nonzero move counts as a jump.
            final double hours = (positions[i].getTimeMJD() - positions[i - 1].getTimeMJD()) * 24;
            if (distance(positions[i - 1].getGeoPos(), positions[i].getGeoPos()) > MAX_SPEED * hours) {
                return true;
            }
        }
        return false;
    }

    // great-circle distance in nautical miles
    private static double distance(GeoPos a, GeoPos b) {
        final double lat1 = Math.toRadians(a.lat);
        final double lat2 = Math.toRadians(b.lat);
        // Haversine formula; e.g. one degree of latitude gives about 60.04 nm.
        final double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) +
                Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b.lon - a.lon) / 2), 2);
        return 2 * EARTH_RADIUS_NM * Math.asin(Math.sqrt(h));
    }
}
