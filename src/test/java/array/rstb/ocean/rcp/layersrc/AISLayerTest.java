/*
 * Checks the AIS layer by rendering it to a PNG through LayerExample and looking for colours near
 * known positions. It also checks AISAssociation's position predictions on hand-built tracks.
 * render fixes the geographic window and the image size, and near maps a lat/lon into that same
 * window, so the two must change together.
 */
package array.rstb.ocean.rcp.layersrc;

import array.rstb.ocean.TestAIS;
import array.rstb.ocean.ais.AISAssociation;
import array.rstb.ocean.ais.datamodel.Position;
import array.rstb.ocean.ais.datamodel.Ship;
import array.rstb.ocean.ais.datamodel.ShipList;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.esa.snap.core.datamodel.GeoPos;
import org.esa.snap.rcp.LayerExample;
import org.junit.Test;

import static org.junit.Assert.*;

public class AISLayerTest {

    @Test
    public void layerDrawsTracksPredictionsAndAtoNs() throws Exception {
        TestAIS.importInNewUserDir(TestAIS.limits(true));
        // The time window runs from 10:55 to 11:05 on the imported day.
        final BufferedImage image = render("2024-05-01T10:55:00Z", "2024-05-01T11:05:00Z");
        // the tug's report of 10:50:30, its position predicted for 11:00 and the AtoN
        assertTrue(near(image, 44.512, -63.5835, Color.PINK));
        // Orange and blue must both appear at the predicted spot.
        assertTrue(near(image, 44.5142, -63.5804, Color.ORANGE));
        assertTrue(near(image, 44.5142, -63.5804, Color.BLUE));
        assertTrue(near(image, 44.55, -63.5, Color.GREEN));
        // A window a month later, outside the imported day, must draw nothing green at the AtoN's
        // spot.
        assertFalse(near(render("2024-06-01T10:55:00Z", "2024-06-01T11:05:00Z"), 44.55, -63.5, Color.GREEN));
    }

    @Test
    public void predictionsInterpolateAndDeadReckon() {
        // reports an hour apart at 10 knots due east along the equator, and a ship without reports
        final Ship ship = new Ship(1, "", "", "A", 52, 10, 0, List.of(new Position(0, new GeoPos(0, 0), 10, 90, 90),
                new Position(1 / 24.0, new GeoPos(0, 1 / 6.0), 10, 90, 90)));
        final Ship none = new Ship(2, "", "", "A", 52, 10, 0, List.of());
        final AISAssociation association = new AISAssociation(new ShipList(List.of(ship, none), List.of()), 0.5 / 24, 2 / 24.0, 1.5 / 24);
        // Predictions are looked up by MMSI.
        final AISAssociation.Predictions predictions = association.getPosPredictions().get(1);
        // On the equator, 10 knots is 1/6 degree an hour. The expected longitudes are therefore
        // 1/12 at 0.5/24 day, halfway between the reports, then 0.25 and 1/3, which are half an
        // hour and an hour past the last report.
        assertEquals(1 / 12.0, predictions.imageStart.geoPos.lon, 1e-6);
        // The positions projected past the last report get a looser tolerance, 1e-3, than the
        // interpolated one at 1e-6.
        assertEquals(0.25, predictions.linearPosition.geoPos.lon, 1e-3);
        assertEquals(1 / 3.0, predictions.imageEnd.geoPos.lon, 1e-3);
        // A ship with no reports still gets an entry, but its linear position is null.
        assertNull(association.getPosPredictions().get(2).linearPosition);
    }

    // the layer over 44.4-44.7N 63.75-63.45W, 800 x 800 pixels
    private static BufferedImage render(String start, String end) throws Exception {
        final File png = File.createTempFile("ais", ".png");
        // Passes the bounds given in the comment above, then the window's start and end, then the
        // PNG path.
        LayerExample.main(new String[]{"44.4", "44.7", "-63.75", "-63.45", start, end, png.getPath()});
        return ImageIO.read(png);
    }

    /**
     * Looks for the exact colour in a 13 by 13 block centred on the pixel for lat/lon, using the
     * same 0.3-degree, 800-pixel window as render. For example, 44.512N 63.5835W gives x = 0.1665
     * / 0.3 * 800 = 444 and y = 0.188 / 0.3 * 800 = 501.
     */
    private static boolean near(BufferedImage image, double lat, double lon, Color color) {
        final int x = (int) ((lon + 63.75) / 0.3 * 800);
        final int y = (int) ((44.7 - lat) / 0.3 * 800);
        for (int i = 0; i < 169; ++i) {
            // i % 13 and i / 13 each run from 0 to 12, so both offsets span -6 to 6.
            if (image.getRGB(x + i % 13 - 6, y + i / 13 - 6) == color.getRGB()) {
                return true;
            }
        }
        return false;
    }
}
