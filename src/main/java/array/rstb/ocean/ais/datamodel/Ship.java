/*
 * Mutable holder of one ship as read from the database. The static fields are fixed at
 * construction and only the threat level can change afterwards. The position list passed in is
 * kept as the same list, not copied.
 */
package array.rstb.ocean.ais.datamodel;

import java.util.List;

// A ship's static data, its threat level and its positions in time order.
public class Ship {

    private final int mmsi;
    private final String shipName;
    private final String callSign;
    private final String shipClass;
    private final int shipType;
    private final int length;
    /**
     * Used as an index into AISConstants.THREAT_LEVELS by ShipTableModel, so it must stay within 0
     * to 3.
     */
    private int threatLevel;
    private final List<Position> positions;

    public Ship(int mmsi, String shipName, String callSign, String shipClass,
                int shipType, int length, int threatLevel, List<Position> positions) {
        this.mmsi = mmsi;
        this.shipName = shipName;
        this.callSign = callSign;
        this.shipClass = shipClass;
        this.shipType = shipType;
        this.length = length;
        this.threatLevel = threatLevel;
        this.positions = positions;
    }

    public int getMMSI() {
        return mmsi;
    }

    public String getShipName() {
        return shipName;
    }

    public String getCallSign() {
        return callSign;
    }

    public String getShipClass() {
        return shipClass;
    }

    public int getShipType() {
        return shipType;
    }

    public int getLength() {
        return length;
    }

    public int getThreatLevel() {
        return threatLevel;
    }

    public void setThreatLevel(int threatLevel) {
        this.threatLevel = threatLevel;
    }

    /**
     * Returns a new array, so changes to it do not reach the ship; AISDBQuery instead adds
     * positions through getCurrentPositions, the live list.
     */
    public Position[] getPositions() {
        return positions.toArray(new Position[0]);
    }

    public List<Position> getCurrentPositions() {
        return positions;
    }
}
