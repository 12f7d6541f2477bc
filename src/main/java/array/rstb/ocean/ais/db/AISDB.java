/*
 * Owns the single JDBC connection to an H2 database and the schema of its three tables: ships
 * keyed by MMSI, positions with one row per report, and aids to navigation keyed by MMSI. The
 * instance is created lazily on first use, and its constructor adds any missing table and the
 * index. Writers add or update rows one statement at a time, and readers build Ship objects with
 * empty position lists. AISDBQuery uses the package-level prepare and readShip while locking on
 * this same instance.
 */
package array.rstb.ocean.ais.db;

import array.rstb.ocean.ais.datamodel.AtoN;
import array.rstb.ocean.ais.datamodel.Position;
import array.rstb.ocean.ais.datamodel.Ship;
import array.rstb.ocean.ais.datamodel.ShipList;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.esa.snap.core.util.SystemUtils;

// The embedded AIS database in the aisDB folder of the application data dir; its methods take turns.
public class AISDB {

    private static AISDB instance;

    private final Connection connection;

    private AISDB() throws SQLException {
        final File dbFile = new File(new File(SystemUtils.getApplicationDataDir(), "aisDB"), "ais");
        connection = DriverManager.getConnection("jdbc:h2:" + dbFile.getAbsolutePath());
        try (Statement statement = connection.createStatement()) {
            // shiptype, length and threat default to 0, so a ship first seen in a position report
            // reads back as type 0, length 0 and threat level None.
            statement.execute("CREATE TABLE IF NOT EXISTS ships (mmsi INT PRIMARY KEY, name VARCHAR, callsign VARCHAR, " +
                    "shipclass VARCHAR, shiptype INT DEFAULT 0, length INT DEFAULT 0, threat INT DEFAULT 0)");
            // No key: every stored report adds a row, even one with the same MMSI and time as an
            // existing row.
            statement.execute("CREATE TABLE IF NOT EXISTS positions (mmsi INT, mjd DOUBLE, lat DOUBLE, lon DOUBLE, " +
                    "speed DOUBLE, course DOUBLE, heading DOUBLE)");
            // Matches the MMSI join and the per-ship time order that AISDBQuery asks for.
            statement.execute("CREATE INDEX IF NOT EXISTS positions_mmsi ON positions (mmsi, mjd)");
            statement.execute("CREATE TABLE IF NOT EXISTS atons (mmsi INT PRIMARY KEY, name VARCHAR, atontype VARCHAR, " +
                    "lat DOUBLE, lon DOUBLE)");
        }
    }

    /**
     * Synchronized on the class so two first callers cannot both open a connection.
     */
    public static synchronized AISDB instance() throws SQLException {
        if (instance == null) {
            instance = new AISDB();
        }
        return instance;
    }

    // Adds the ship when it is new; fields given as null keep their stored values.
    public synchronized void storeShip(int mmsi, String shipClass, String name, String callSign,
                                       Integer shipType, Integer length) throws SQLException {
        // MERGE inserts the MMSI when it is new and otherwise only overwrites the class, so the
        // following UPDATE always finds a row.
        update("MERGE INTO ships (mmsi, shipclass) KEY (mmsi) VALUES (?, ?)", mmsi, shipClass);
        // E.g. a position report passes a null name and keeps a name stored earlier by a static
        // report, while a later static report fills it in.
        update("UPDATE ships SET name = COALESCE(?, name), callsign = COALESCE(?, callsign), " +
                "shiptype = COALESCE(?, shiptype), length = COALESCE(?, length) WHERE mmsi = ?",
                name, callSign, shipType, length, mmsi);
    }

    public synchronized void storePosition(int mmsi, Position p) throws SQLException {
        update("INSERT INTO positions VALUES (?, ?, ?, ?, ?, ?, ?)",
                mmsi, p.timeMJD, p.geoPos.lat, p.geoPos.lon, p.speed, p.course, p.heading);
    }

    public synchronized void storeAtoN(AtoN aton) throws SQLException {
        update("MERGE INTO atons KEY (mmsi) VALUES (?, ?, ?, ?, ?)", aton.getMMSI(), aton.getAtoNName(),
                aton.getAtoNType(), aton.getGeoPos().lat, aton.getGeoPos().lon);
    }

    public synchronized void updateShip(Ship ship) throws SQLException {
        // Unlike storeShip, every column is overwritten, even with null values from the Ship.
        update("UPDATE ships SET name = ?, callsign = ?, shipclass = ?, shiptype = ?, length = ?, threat = ? WHERE mmsi = ?",
                ship.getShipName(), ship.getCallSign(), ship.getShipClass(), ship.getShipType(), ship.getLength(),
                ship.getThreatLevel(), ship.getMMSI());
    }

    // Every ship, without its positions.
    public synchronized ShipList getShipList() throws SQLException {
        final List<Ship> ships = new ArrayList<>();
        try (PreparedStatement statement = prepare("SELECT * FROM ships"); ResultSet rs = statement.executeQuery()) {
            while (rs.next()) {
                ships.add(readShip(rs));
            }
        }
        return new ShipList(ships, new ArrayList<>());
    }

    public synchronized int getNumPositions() throws SQLException {
        try (PreparedStatement statement = prepare("SELECT COUNT(*) FROM positions");
             ResultSet rs = statement.executeQuery()) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Reads only ship columns, so it also works on the joined rows of AISDBQuery; JDBC getInt
     * gives 0 for a NULL column.
     */
    static Ship readShip(ResultSet rs) throws SQLException {
        return new Ship(rs.getInt("mmsi"), rs.getString("name"), rs.getString("callsign"), rs.getString("shipclass"),
                rs.getInt("shiptype"), rs.getInt("length"), rs.getInt("threat"), new ArrayList<>());
    }

    /**
     * JDBC parameters are numbered from 1, hence i + 1; the caller must close the returned
     * statement.
     */
    PreparedStatement prepare(String sql, Object... values) throws SQLException {
        final PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; ++i) {
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }

    private void update(String sql, Object... values) throws SQLException {
        try (PreparedStatement statement = prepare(sql, values)) {
            statement.executeUpdate();
        }
    }
}
