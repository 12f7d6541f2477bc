/*
 * Checks each AISDBQuery filter against one import of the test file with the box; that import runs
 * once before all tests of the class, and they share it. Each filter is set through TestAIS.query
 * on a new query. onlyShip asserts that exactly one ship passes and returns its MMSI.
 */
package array.rstb.ocean.ais.db;

import array.rstb.ocean.TestAIS;
import array.rstb.ocean.ais.datamodel.AISConstants;
import array.rstb.ocean.ais.datamodel.ShipList;

import java.util.function.Consumer;

import org.esa.snap.core.datamodel.GeoPos;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AISDBQueryTest {

    @BeforeClass
    public static void importTestFile() throws Exception {
        TestAIS.importInNewUserDir(TestAIS.limits(true));
    }

    @Test
    public void eachFilterNarrowsTheShips() throws Exception {
        final ShipList all = TestAIS.query(q -> {});
        assertEquals(4, all.size());
        // The first ship keeps both of its reports inside the box, 10:50 and 11:00.
        assertEquals(2, all.getShips()[0].getPositions().length);
        assertEquals(1, all.getAtoNs().length);
        assertEquals(316001234, onlyShip(q -> q.setMMSI("316001234")));
        assertEquals(316005678, onlyShip(q -> q.setCallSign("cfb")));
        // The name filter ignores case and matches part of a name: "breeze" finds SEA BREEZE.
        assertEquals(316009999, onlyShip(q -> q.setShipName("breeze")));
        assertEquals(316009999, onlyShip(q -> q.setShipClass("B")));
        // The range that holds type 52 takes only the tug; SEA BREEZE is type 37.
        assertEquals(316001234, onlyShip(q -> q.setShipTypeRange(AISConstants.shipTypeRangeMap.get(52))));
        // A box of 0.01 by 0.02 degrees around the tug's 10:50:30 report at 44.512N 63.5835W.
        assertEquals(316001234, onlyShip(q -> q.setSelectionRect(new GeoPos[]{new GeoPos(44.51, -63.59), new GeoPos(44.52, -63.57)})));
        // Detection has not run on this import, so no ship has a threat level.
        assertEquals(0, TestAIS.query(q -> q.setThreatLevel(1)).size());
        // A start of 10:55 with a null end still leaves all four ships, but the first ship keeps
        // only its report after 10:55.
        final ShipList at11 = TestAIS.query(q -> q.setDates(TestAIS.utc("2024-05-01T10:55:00Z"), null));
        assertEquals(4, at11.size());
        assertEquals(1, at11.getShips()[0].getPositions().length);
    }

    /**
     * An MMSI that is not a number fails with NumberFormatException instead of matching nothing.
     */
    @Test(expected = NumberFormatException.class)
    public void nonNumericMMSIFails() throws Exception {
        TestAIS.query(q -> q.setMMSI("abc"));
    }

    private static int onlyShip(Consumer<AISDBQuery> filter) throws Exception {
        final ShipList ships = TestAIS.query(filter);
        assertEquals(1, ships.size());
        return ships.getShips()[0].getMMSI();
    }
}
