/*
 * Maps a ship type code to its group name by testing each range; the ranges do not overlap, so map
 * order does not matter. E.g. 75 gives "Cargo", 38 "Unknown".
 */
package array.rstb.ocean.ais.datamodel;

import java.util.Map;

public class ShipInfo {

    public static String getShipType(int code) {
        for (Map.Entry<String, Integer> entry : AISConstants.shipTypeNameMap.entrySet()) {
            final AISConstants.ShipTypeRange range = AISConstants.shipTypeRangeMap.get(entry.getValue());
            if (code >= range.first && code <= range.last) {
                return entry.getKey();
            }
        }
        return "Unknown";
    }
}
