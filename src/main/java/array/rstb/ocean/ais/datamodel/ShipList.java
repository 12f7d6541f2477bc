/*
 * Wraps the lists it is given without copying. getShips and getAtoNs return fresh arrays, while
 * getShipsAsList hands out the live list that ShipTableModel displays.
 */
package array.rstb.ocean.ais.datamodel;

import java.util.List;

// Ships and aids to navigation; its size counts the ships.
public class ShipList {

    private final List<Ship> ships;
    private final List<AtoN> atoNs;

    public ShipList(List<Ship> ships, List<AtoN> atoNs) {
        this.ships = ships;
        this.atoNs = atoNs;
    }

    public int size() {
        return ships.size();
    }

    public Ship[] getShips() {
        return ships.toArray(new Ship[0]);
    }

    public List<Ship> getShipsAsList() {
        return ships;
    }

    public AtoN[] getAtoNs() {
        return atoNs.toArray(new AtoN[0]);
    }
}
