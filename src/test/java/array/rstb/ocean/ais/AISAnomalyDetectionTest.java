/*
 * Checks anomaly detection on the ships from the test import and on one-ship lists built by hand.
 * The first test runs detection over every imported ship, writes each ship back and then queries
 * by threat level. The second test starts from a ship that raises nothing and changes one field at
 * a time, so each single fault should give level 1.
 */
package array.rstb.ocean.ais;

import array.rstb.ocean.TestAIS;
import array.rstb.ocean.ais.datamodel.Position;
import array.rstb.ocean.ais.datamodel.Ship;
import array.rstb.ocean.ais.datamodel.ShipList;
import array.rstb.ocean.ais.db.AISDB;

import com.bc.ceres.core.ProgressMonitor;

import java.util.List;

import org.esa.snap.core.datamodel.GeoPos;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AISAnomalyDetectionTest {

    @Test
    public void detectionStoresThreatLevels() throws Exception {
        TestAIS.importInNewUserDir(TestAIS.limits(true));
        final ShipList ships = TestAIS.query(q -> {});
        new AISAnomalyDetection(true).verify(ships, ProgressMonitor.NULL);
        for (Ship ship : ships.getShips()) {
            // 123456789 has five anomalies, capped at "High"
            assertEquals(ship.getMMSI() == 123456789 ? 3 : 0, ship.getThreatLevel());
            // The threat-level query below reads the database, so each ship's new level is written
            // back before that query runs.
            AISDB.instance().updateShip(ship);
        }
        // A threat-level filter of 1 must return the ship stored at 3 and none of the ships stored
        // at 0.
        final ShipList threats = TestAIS.query(q -> q.setThreatLevel(1));
        assertEquals(1, threats.size());
        assertEquals(123456789, threats.getShips()[0].getMMSI());
    }

    @Test
    public void eachCheckCountsOnce() {
        // Baseline: a nine-digit MMSI, a name, type 52, length 30 and a track that ends where it
        // began give level 0. Each line after this one changes one of these.
        assertEquals(0, level(true, 316001234, "TUG", 52, 30, 44.5));
        assertEquals(1, level(true, 123456789, "TUG", 52, 30, 44.5));
        // Eight digits instead of nine.
        assertEquals(1, level(true, 31600123, "TUG", 52, 30, 44.5));
        assertEquals(1, level(true, 316001234, " ", 52, 30, 44.5));
        // Type 0 and type 10 each count as one anomaly.
        assertEquals(1, level(true, 316001234, "TUG", 0, 30, 44.5));
        assertEquals(1, level(true, 316001234, "TUG", 10, 30, 44.5));
        assertEquals(1, level(true, 316001234, "TUG", 52, 0, 44.5));
        // 27 nautical miles in ten minutes and back: one anomaly, found with or without the data fields
        assertEquals(1, level(true, 316001234, "TUG", 52, 30, 44.95));
        // With the flag false, the MMSI, the blank name, the type and the length go unchecked.
        // Only the jump adds a level, and the same ship without the jump scores 0.
        assertEquals(1, level(false, 123456789, "", 0, 0, 44.95));
        assertEquals(0, level(false, 123456789, "", 0, 0, 44.5));
    }

    /**
     * Builds one ship with three reports ten minutes (1/144 of a day) apart: 44.5N, then
     * middleLat, then 44.5N again, all at 63.6W. It runs detection with the given flag and returns
     * the level that detection sets. A middleLat of 44.95 is 0.45 degree away, and at 60 nautical
     * miles per degree that is 27 miles.
     */
    private static int level(boolean verify, int mmsi, String name, int type, int length, double middleLat) {
        final List<Position> track = List.of(new Position(0, new GeoPos(44.5, -63.6), 2, 0, 0),
                new Position(1 / 144.0, new GeoPos(middleLat, -63.6), 2, 0, 0),
                new Position(2 / 144.0, new GeoPos(44.5, -63.6), 2, 0, 0));
        final ShipList ships = new ShipList(List.of(new Ship(mmsi, name, "C", "A", type, length, 0, track)), List.of());
        new AISAnomalyDetection(verify).verify(ships, ProgressMonitor.NULL);
        return ships.getShips()[0].getThreatLevel();
    }
}
