/*
 * Holds the fixed AIS lookup tables: threat level names and ship type groups. Each row of the type
 * table is a name with the first and last code of its group. The static block turns the table into
 * two maps that are used together: name to first code, then first code to range, e.g. "Cargo" to
 * 70 to 70..79. Codes in no row, such as 1 to 19, belong to no group.
 */
package array.rstb.ocean.ais.datamodel;

import java.util.HashMap;
import java.util.Map;

public class AISConstants {

    // the index of a level is its value
    public static final String[] THREAT_LEVELS = {"None", "Low", "Medium", "High"};

    /**
     * Inclusive bounds of a group of ship type codes.
     */
    public static class ShipTypeRange {

        public final int first;
        public final int last;

        public ShipTypeRange(int first, int last) {
            this.first = first;
            this.last = last;
        }
    }

    // type name to its first code, and first code to the type's range
    public static final Map<String, Integer> shipTypeNameMap = new HashMap<>();
    public static final Map<Integer, ShipTypeRange> shipTypeRangeMap = new HashMap<>();

    static {
        final Object[][] shipTypes = {{"Not Available", 0, 0}, {"Wing In Ground", 20, 29}, {"Fishing", 30, 30},
                {"Towing", 31, 32}, {"Dredging", 33, 33}, {"Diving", 34, 34}, {"Military", 35, 35},
                {"Sailing", 36, 36}, {"Pleasure Craft", 37, 37}, {"High Speed Craft", 40, 49}, {"Pilot", 50, 50},
                {"Search And Rescue", 51, 51}, {"Tug", 52, 52}, {"Port Tender", 53, 53}, {"Anti-Pollution", 54, 54},
                {"Law Enforcement", 55, 55}, {"Medical Transport", 58, 58}, {"Passenger", 60, 69},
                {"Cargo", 70, 79}, {"Tanker", 80, 89}, {"Other", 90, 99}};
        for (Object[] shipType : shipTypes) {
            shipTypeNameMap.put((String) shipType[0], (Integer) shipType[1]);
            shipTypeRangeMap.put((Integer) shipType[1], new ShipTypeRange((Integer) shipType[1], (Integer) shipType[2]));
        }
    }
}
