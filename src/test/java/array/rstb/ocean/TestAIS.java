/*
 * Helpers shared by the AIS tests: the sample NMEA file, UTC times from ISO-8601 text, the one-day
 * import constraints, an import into a fresh user folder, and a database query shaped by a
 * caller's lambda. Tests call importInNewUserDir before query, because query reads whatever
 * AISDB.instance() holds at that moment.
 */
package array.rstb.ocean;

import array.rstb.ocean.ais.AISServer;
import array.rstb.ocean.ais.datamodel.ShipList;
import array.rstb.ocean.ais.db.AISDB;
import array.rstb.ocean.ais.db.AISDBQuery;
import array.rstb.ocean.ais.io.AISReader;

import com.bc.ceres.core.ProgressMonitor;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Date;
import java.util.function.Consumer;

import org.esa.snap.core.datamodel.GeoPos;
import org.esa.snap.core.datamodel.ProductData;

// The test AIS file: static data, an AtoN, the reports of 10:50 and 11:00 on 2024-05-01, and outliers.
public class TestAIS {

    /**
     * The path is relative, so the tests must run from the module folder that holds
     * src/test/resources.
     */
    public static final File FILE = new File("src/test/resources/ais-test.nmea");

    /**
     * Instant.parse needs the full form with a zone, such as 2024-05-01T10:55:00Z. The
     * microseconds argument is 0 because the Date already carries the milliseconds.
     */
    public static ProductData.UTC utc(String time) {
        return ProductData.UTC.create(Date.from(Instant.parse(time)), 0);
    }

    // 2024-05-01 to 2024-05-02, with or without the box 44-45N 63-64W
    public static AISReader.Constraints limits(boolean box) {
        // The box is two opposite corners as (lat, lon), south-west first and then north-east;
        // without the box the constraints get null in its place.
        return new AISReader.Constraints(box ? new GeoPos[]{new GeoPos(44, -64), new GeoPos(45, -63)} : null,
                utc("2024-05-01T00:00:00Z"), utc("2024-05-02T00:00:00Z"));
    }

    public static void importInNewUserDir(AISReader.Constraints limits) throws Exception {
        // Each call points snap.userdir at a new temp folder before the import starts.
        System.setProperty("snap.userdir", Files.createTempDirectory("snap").toString());
        AISServer.instance().importFile(FILE, limits, ProgressMonitor.NULL);
    }

    /**
     * The lambda sets filters on a new query over the shared database. A lambda that does nothing
     * leaves the query as constructed, and the tests use that form to fetch every ship.
     */
    public static ShipList query(Consumer<AISDBQuery> filter) throws Exception {
        final AISDBQuery query = new AISDBQuery(AISDB.instance());
        filter.accept(query);
        return query.queryDatabase();
    }
}
