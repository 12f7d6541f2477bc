package array.rstb.ocean.ais;

import array.rstb.ocean.TestAIS;
import array.rstb.ocean.ais.datamodel.Ship;
import array.rstb.ocean.ais.db.AISDB;

import com.bc.ceres.core.ProgressMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.Test;

import static org.junit.Assert.*;

public class AISServerTest {

    @Test
    public void importStoresThePassingMessages() throws Exception {
        // no box: the report of 2024-05-04, the unavailable position and the line without a time are left out
        TestAIS.importInNewUserDir(TestAIS.limits(false));
        assertEquals(5, AISDB.instance().getShipList().size());
        assertEquals(9, AISDB.instance().getNumPositions());
        final Ship tug = TestAIS.query(q -> q.setMMSI("316001234")).getShips()[0];
        assertEquals("OCEAN TUG CFA1234 A 52 30 2", describe(tug));
        // the name from type 24 part A, the rest from part B; heading 511 takes the course
        final Ship seaBreeze = TestAIS.query(q -> q.setMMSI("316009999")).getShips()[0];
        assertEquals("SEA BREEZE VCX999 B 37 12 2", describe(seaBreeze));
        assertEquals(180, seaBreeze.getPositions()[0].heading, 0);
        assertEquals("HALIFAX APPROACH", TestAIS.query(q -> {}).getAtoNs()[0].getAtoNName());
    }

    @Test
    public void extractWritesThePassingLines() throws Exception {
        final File zip = File.createTempFile("ais", ".zip");
        final int[] extracted = {0};
        // Keeps the message count that the last extraction reports.
        AISServer.instance().addListener((numMessages, outputFile) -> extracted[0] = numMessages);
        AISServer.instance().extractFile(TestAIS.FILE, zip, TestAIS.limits(true), ProgressMonitor.NULL);
        // five static messages and the AtoN in nine lines, and eight reports inside the box
        assertEquals(14, extracted[0]);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Reads the first entry only.
            in.getNextEntry();
            final List<String> lines = new String(in.readAllBytes()).lines().toList();
            // 9 + 8 = 17 lines but 6 + 8 = 14 messages, since some messages span several lines.
            assertEquals(17, lines.size());
            // Each written line must appear unchanged in the source file.
            assertTrue(Files.readAllLines(TestAIS.FILE.toPath()).containsAll(lines));
        }
    }

    /**
     * Name, call sign, class, type, length and number of positions, separated by single spaces.
     */
    private static String describe(Ship ship) {
        return ship.getShipName() + ' ' + ship.getCallSign() + ' ' + ship.getShipClass() + ' ' + ship.getShipType() + ' ' +
                ship.getLength() + ' ' + ship.getPositions().length;
    }
}
