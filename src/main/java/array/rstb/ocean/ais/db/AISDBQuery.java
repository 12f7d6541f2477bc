/*
 * Builds one SQL query from the filters set on it and runs it against the AIS database. Each
 * setter appends an AND clause to conditions and its values to values in the same order, which
 * keeps placeholders and values aligned. Setting a filter twice adds it twice. queryDatabase joins
 * ships with their positions and folds the rows into one Ship per MMSI. It then reads the aids to
 * navigation, filtered by the box alone.
 */
package array.rstb.ocean.ais.db;

import array.rstb.ocean.ais.datamodel.AISConstants;
import array.rstb.ocean.ais.datamodel.AtoN;
import array.rstb.ocean.ais.datamodel.Position;
import array.rstb.ocean.ais.datamodel.Ship;
import array.rstb.ocean.ais.datamodel.ShipList;
import array.rstb.ocean.ais.io.AISReader;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.esa.snap.core.datamodel.GeoPos;
import org.esa.snap.core.datamodel.ProductData;

// Finds the ships that match every filter set, each with its positions inside the dates and the box.
// Each setter adds its filter; a null or empty value adds none.
public class AISDBQuery {

    private final AISDB db;
    private final StringBuilder conditions = new StringBuilder();
    private final List<Object> values = new ArrayList<>();
    /**
     * The box clause and values are kept apart so queryDatabase can reuse them for the aids to
     * navigation, which have no ship or date columns.
     */
    private String inBox = "";
    private Object[] box = {};

    public AISDBQuery(AISDB db) {
        this.db = db;
    }

    public void setSelectionRect(GeoPos[] selection) {
        final double[] bounds = AISReader.boundingBox(selection);
        if (bounds != null) {
            inBox = " AND p.lat BETWEEN ? AND ? AND p.lon BETWEEN ? AND ?";
            // From AISReader.boundingBox: min lat, max lat, min lon, max lon, matching the order
            // of the placeholders.
            box = new Object[]{bounds[0], bounds[1], bounds[2], bounds[3]};
            where(inBox, box);
        }
    }

    public void setMMSI(String mmsi) {
        // Non-numeric text makes Integer.valueOf throw NumberFormatException, which reaches the
        // caller.
        if (mmsi != null && !mmsi.isBlank()) {
            where(" AND s.mmsi = ?", Integer.valueOf(mmsi.trim()));
        }
    }

    public void setCallSign(String callSign) {
        whereContains("s.callsign", callSign);
    }

    public void setShipName(String shipName) {
        whereContains("s.name", shipName);
    }

    public void setShipClass(String shipClass) {
        if (shipClass != null && !shipClass.isBlank()) {
            where(" AND s.shipclass = ?", shipClass.trim().toUpperCase());
        }
    }

    /**
     * Inclusive on both ends, e.g. the Tanker range matches 80 through 89.
     */
    public void setShipTypeRange(AISConstants.ShipTypeRange range) {
        if (range != null) {
            where(" AND s.shiptype BETWEEN ? AND ?", range.first, range.last);
        }
    }

    // ships at this level or higher
    public void setThreatLevel(int threatLevel) {
        where(" AND s.threat >= ?", threatLevel);
    }

    public void setDates(ProductData.UTC start, ProductData.UTC end) {
        if (start != null) {
            where(" AND p.mjd >= ?", start.getMJD());
        }
        if (end != null) {
            where(" AND p.mjd <= ?", end.getMJD());
        }
    }

    public ShipList queryDatabase() throws SQLException {
        final List<Ship> ships = new ArrayList<>();
        final List<AtoN> atoNs = new ArrayList<>();
        synchronized (db) {
            // WHERE TRUE lets every condition start with AND. The inner join drops ships with no
            // position left after the filters. Ordering by MMSI then MJD makes each ship's rows
            // consecutive and in time order.
            try (PreparedStatement statement = db.prepare("SELECT * FROM ships s JOIN positions p ON s.mmsi = p.mmsi WHERE TRUE" +
                    conditions + " ORDER BY s.mmsi, p.mjd", values.toArray()); ResultSet rs = statement.executeQuery()) {
                Ship ship = null;
                while (rs.next()) {
                    // A new Ship starts whenever the MMSI changes; with the ordering above no MMSI
                    // appears twice.
                    if (ship == null || ship.getMMSI() != rs.getInt("mmsi")) {
                        ship = AISDB.readShip(rs);
                        ships.add(ship);
                    }
                    ship.getCurrentPositions().add(new Position(rs.getDouble("mjd"), readGeoPos(rs),
                            rs.getDouble("speed"), rs.getDouble("course"), rs.getDouble("heading")));
                }
            }
            // The alias p lets the box clause, written for positions, apply to the atons table;
            // with no box every aid is returned.
            try (PreparedStatement statement = db.prepare("SELECT * FROM atons p WHERE TRUE" + inBox, box);
                 ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    atoNs.add(new AtoN(rs.getInt("mmsi"), rs.getString("name"), rs.getString("atontype"), readGeoPos(rs)));
                }
            }
        }
        return new ShipList(ships, atoNs);
    }

    private static GeoPos readGeoPos(ResultSet rs) throws SQLException {
        return new GeoPos(rs.getDouble("lat"), rs.getDouble("lon"));
    }

    /**
     * Case-insensitive substring match, e.g. "  Sea " becomes LIKE '%sea%' on the lower-cased
     * column.
     */
    private void whereContains(String column, String text) {
        if (text != null && !text.isBlank()) {
            where(" AND LOWER(" + column + ") LIKE ?", '%' + text.trim().toLowerCase() + '%');
        }
    }

    private void where(String condition, Object... conditionValues) {
        conditions.append(condition);
        values.addAll(List.of(conditionValues));
    }
}
