/*
 * Parses an AIS file into messages and passes each one that falls inside a time window and a
 * bounding box to a Handler, with the raw lines it came from. The whole file is read into memory
 * first; a zip is flattened into the lines of all its entries. Each line goes to the library's
 * NMEA handler, which collects finished messages into a list that is drained after every line.
 * Progress is counted in lines, and the monitor is closed even when the handler throws.
 */
package array.rstb.ocean.ais.io;

import com.bc.ceres.core.ProgressMonitor;

import dk.tbsalling.aismessages.ais.messages.AISMessage;
import dk.tbsalling.aismessages.ais.messages.AidToNavigationReport;
import dk.tbsalling.aismessages.ais.messages.DynamicDataReport;
import dk.tbsalling.aismessages.nmea.NMEAMessageHandler;
import dk.tbsalling.aismessages.nmea.messages.NMEAMessage;
import dk.tbsalling.aismessages.nmea.tagblock.NMEATagBlock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.esa.snap.core.datamodel.GeoPos;
import org.esa.snap.core.datamodel.ProductData;

// Reads an AIS file (NMEA lines led by a tag block with the time, or a .zip of such files) and hands on
// each message that passes the constraints.
public class AISReader {

    public interface Handler {
        /**
         * Receives the message, its tag block time and its lines as read; an exception it throws
         * stops reading.
         */
        void handle(AISMessage message, ProductData.UTC time, List<String> lines) throws Exception;
    }

    public static class Constraints {

        private final double[] box;
        private final ProductData.UTC start;
        private final ProductData.UTC end;

        // selection: its bounding box limits the positions, null or empty: anywhere; a null date leaves that end open
        public Constraints(GeoPos[] selection, ProductData.UTC start, ProductData.UTC end) {
            this.box = boundingBox(selection);
            this.start = start;
            this.end = end;
        }

        /**
         * Bounds are inclusive. A message without a position, such as a static report, is judged
         * on time alone.
         */
        boolean passes(double mjd, GeoPos geoPos) {
            if ((start != null && mjd < start.getMJD()) || (end != null && mjd > end.getMJD())) {
                return false;
            }
            return geoPos == null || box == null || (geoPos.lat >= box[0] && geoPos.lat <= box[1] &&
                    geoPos.lon >= box[2] && geoPos.lon <= box[3]);
        }
    }

    // {min lat, max lat, min lon, max lon} of the points, or null when there are none
    public static double[] boundingBox(GeoPos[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        // Each bound starts at the opposite extreme, so the first point sets all four; e.g. points
        // (10, 20) and (12, 18) give {10, 12, 18, 20}.
        final double[] box = {90, -90, 180, -180};
        for (GeoPos p : points) {
            box[0] = Math.min(box[0], p.lat);
            box[1] = Math.max(box[1], p.lat);
            box[2] = Math.min(box[2], p.lon);
            box[3] = Math.max(box[3], p.lon);
        }
        return box;
    }

    public static void read(File file, Constraints constraints, ProgressMonitor pm,
                            Handler handler) throws Exception {
        final List<String> lines = readLines(file);
        pm.beginTask("Reading " + file.getName(), lines.size());
        try {
            final List<AISMessage> messages = new ArrayList<>();
            final NMEAMessageHandler nmeaHandler = new NMEAMessageHandler(file.getName(), messages::add);
            for (String line : lines) {
                try {
                    // A message split over several sentences is complete only after its last one,
                    // so for the earlier sentences the list stays empty.
                    nmeaHandler.accept(NMEAMessage.fromString(line));
                } catch (RuntimeException e) {
                    // not an NMEA sentence: skipped
                }
                for (AISMessage message : messages) {
                    final NMEATagBlock tagBlock = message.getNmeaTagBlock();
                    // Messages without a tag block time are dropped, because the time is needed
                    // for the constraints and by every handler.
                    if (tagBlock == null || tagBlock.getTimestamp() == null) {
                        continue;
                    }
                    // The tag block time is in seconds since the epoch, and Date wants
                    // milliseconds.
                    final ProductData.UTC time = ProductData.UTC.create(new Date(tagBlock.getTimestamp() * 1000), 0);
                    if (constraints.passes(time.getMJD(), getGeoPos(message))) {
                        // Rebuilds each sentence as tag block plus sentence, so the lines can be
                        // written back in the form they were read.
                        handler.handle(message, time, Arrays.stream(message.getNmeaMessages()).map(nmea ->
                                (nmea.getTagBlock() == null ? "" : nmea.getTagBlock().getRawMessage()) +
                                        nmea.getRawMessage()).toList());
                    }
                }
                // Cleared after every line so a message is handled only once.
                messages.clear();
                pm.worked(1);
            }
        } finally {
            pm.done();
        }
    }

    /**
     * Position reports and aid-to-navigation reports carry a position; any other message gives
     * null, which Constraints treats as inside the box.
     */
    public static GeoPos getGeoPos(AISMessage message) {
        if (message instanceof DynamicDataReport report) {
            return new GeoPos(report.getLatitude(), report.getLongitude());
        }
        if (message instanceof AidToNavigationReport report) {
            return new GeoPos(report.getLatitude(), report.getLongitude());
        }
        return null;
    }

    private static List<String> readLines(File file) throws IOException {
        if (!file.getName().toLowerCase().endsWith(".zip")) {
            return Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
        }
        final List<String> lines = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            while (zip.getNextEntry() != null) {
                lines.addAll(new String(zip.readAllBytes(), StandardCharsets.ISO_8859_1).lines().toList());
            }
        }
        return lines;
    }
}
