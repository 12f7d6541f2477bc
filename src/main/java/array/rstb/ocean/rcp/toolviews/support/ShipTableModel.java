/*
 * Swing table model that shows one row per ship. It reads the ShipList's own list directly, so
 * rows reflect that list, and the default constructor starts with no ships.
 */
package array.rstb.ocean.rcp.toolviews.support;

import array.rstb.ocean.ais.datamodel.AISConstants;
import array.rstb.ocean.ais.datamodel.Ship;
import array.rstb.ocean.ais.datamodel.ShipInfo;
import array.rstb.ocean.ais.datamodel.ShipList;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ShipTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = {"MMSI", "Name", "Call Sign", "Class", "Type", "Length", "Threat Level", "Positions"};

    private final List<Ship> data;

    public ShipTableModel() {
        this(new ShipList(new ArrayList<>(), new ArrayList<>()));
    }

    public ShipTableModel(ShipList shipList) {
        data = shipList.getShipsAsList();
    }

    public List<Ship> getData() {
        return data;
    }

    public Ship getShipAt(int row) {
        return data.get(row);
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // MMSI, Length and Positions are declared as Integer so the table can render and sort them
        // as numbers; the rest are text.
        return column == 0 || column == 5 || column == 7 ? Integer.class : String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        final Ship ship = data.get(row);
        // The threat level indexes THREAT_LEVELS directly, so it must lie in 0 to 3. The position
        // count comes from the live list that AISDBQuery fills.
        final Object[] values = {ship.getMMSI(), ship.getShipName(), ship.getCallSign(), ship.getShipClass(),
                ShipInfo.getShipType(ship.getShipType()), ship.getLength(), AISConstants.THREAT_LEVELS[ship.getThreatLevel()],
                ship.getCurrentPositions().size()};
        return values[column];
    }
}
