/*
 * Entry point for loading AIS data files, through one shared instance. An import stores each
 * message that passes the constraints in the AIS database. An extraction copies the raw NMEA lines
 * of those messages into a zip file and then tells every registered listener how many messages
 * were written. Both paths use AISReader.read, which parses the file and calls back once per
 * passing message. store turns position, static and aid-to-navigation reports into database rows
 * and ignores other message types.
 */
package array.rstb.ocean.ais;

import array.rstb.ocean.ais.datamodel.AtoN;
import array.rstb.ocean.ais.datamodel.Position;
import array.rstb.ocean.ais.db.AISDB;
import array.rstb.ocean.ais.io.AISReader;

import com.bc.ceres.core.ProgressMonitor;

import dk.tbsalling.aismessages.ais.messages.AISMessage;
import dk.tbsalling.aismessages.ais.messages.AidToNavigationReport;
import dk.tbsalling.aismessages.ais.messages.ExtendedDynamicDataReport;
import dk.tbsalling.aismessages.ais.messages.StaticDataReport;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.esa.snap.core.datamodel.GeoPos;

// Imports AIS files into the AIS database, or extracts their messages into a zip.
public class AISServer {

    public interface Listener {
        void dataExtracted(int numMessages, File outputFile);
    }

    private static final AISServer instance = new AISServer();

    /**
     * A copy-on-write list lets listeners be added while an extraction is notifying them.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static AISServer instance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void importFile(File file, AISReader.Constraints constraints, ProgressMonitor pm)
            throws Exception {
        final AISDB db = AISDB.instance();
        AISReader.read(file, constraints, pm, (message, time, lines) -> store(db, message, time.getMJD()));
    }

    public void extractFile(File file, File outputFile, AISReader.Constraints constraints,
                            ProgressMonitor pm) throws Exception {
        // The entry is named after the input with a trailing .zip replaced, e.g. day1.zip becomes
        // day1.nmea; other names are kept as they are.
        final ZipEntry entry = new ZipEntry(file.getName().replaceFirst("\\.zip$", ".nmea"));
        // A one-element array because the lambda cannot assign a local variable.
        final int[] numMessages = {0};
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(outputFile))) {
            zip.putNextEntry(entry);
            AISReader.read(file, constraints, pm, (message, time, lines) -> {
                for (String line : lines) {
                    zip.write((line + "\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                numMessages[0]++;
            });
        }
        // Runs after the zip is closed, so listeners see a complete file; if reading throws, no
        // listener is called.
        for (Listener listener : listeners) {
            listener.dataExtracted(numMessages[0], outputFile);
        }
    }

    private static void store(AISDB db, AISMessage message, double mjd) throws SQLException {
        final int mmsi = message.getSourceMmsi().getMMSI();
        if (message instanceof ExtendedDynamicDataReport report) {
            // position reports of class A (types 1, 2, 3) and class B (18, 19)
            db.storeShip(mmsi, report.getTransponderClass().toString(), null, null, null, null);
            final GeoPos geoPos = AISReader.getGeoPos(message);
            // AIS reports latitude 91 and longitude 181 when the position is not available; such
            // reports keep the ship row but store no position.
            if (geoPos.lat < 91 && geoPos.lon < 181) {
                final double course = report.getCourseOverGround();
                // AIS uses 511 for heading not available, so the course over ground stands in.
                final double heading = report.getTrueHeading() == 511 ? course : report.getTrueHeading();
                db.storePosition(mmsi, new Position(mjd, geoPos, report.getSpeedOverGround(), course, heading));
            }
        } else if (message instanceof StaticDataReport report) {
            // static and voyage data (type 5) and class B static data (type 24, parts A and B)
            db.storeShip(mmsi, report.getTransponderClass().toString(), report.getShipName(), report.getCallsign(),
                    report.getShipType() == null ? null : report.getShipType().getCode(),
                    report.getToBow() == null ? null : report.getToBow() + report.getToStern());
        } else if (message instanceof AidToNavigationReport report) {
            db.storeAtoN(new AtoN(mmsi, report.getName(), report.getAidType().getValue(), AISReader.getGeoPos(message)));
        }
    }
}
