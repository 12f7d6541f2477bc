/*
 * Draws AIS vessel and aid-to-navigation data over a product view as a map layer. The constructor
 * queries the AIS database once for the product's bounding box and acquisition window, and it
 * computes per-vessel position predictions. renderLayer then reuses the stored ship list and
 * prediction map on every repaint. Each ship gets its recorded track, its predicted position with
 * a heading line, markers at its image start and end positions, and an optional label, followed by
 * the aids to navigation. If loading fails, shipList is left null and nothing is drawn.
 */
package array.rstb.ocean.rcp.layersrc;

import array.rstb.ocean.ais.AISAssociation;
import array.rstb.ocean.ais.datamodel.AtoN;
import array.rstb.ocean.ais.datamodel.Position;
import array.rstb.ocean.ais.datamodel.Ship;
import array.rstb.ocean.ais.datamodel.ShipInfo;
import array.rstb.ocean.ais.datamodel.ShipList;
import array.rstb.ocean.ais.db.AISDB;
import array.rstb.ocean.ais.db.AISDBQuery;

import com.bc.ceres.binding.PropertySet;
import com.bc.ceres.glayer.Layer;
import com.bc.ceres.glayer.LayerTypeRegistry;
import com.bc.ceres.grender.Rendering;
import com.bc.ceres.grender.Viewport;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Map;

import org.esa.s1tbx.dat.graphics.GraphicShape;
import org.esa.s1tbx.dat.graphics.GraphicText;
import org.esa.s1tbx.dat.layers.ScreenPixelConverter;
import org.esa.snap.core.datamodel.Band;
import org.esa.snap.core.datamodel.GeoCoding;
import org.esa.snap.core.datamodel.GeoPos;
import org.esa.snap.core.datamodel.PixelPos;
import org.esa.snap.core.datamodel.Product;
import org.esa.snap.core.datamodel.ProductData;
import org.esa.snap.core.datamodel.RasterDataNode;
import org.esa.snap.core.util.SystemUtils;
import org.esa.snap.engine_utilities.db.ProductEntry;
import org.esa.snap.engine_utilities.eo.GeoUtils;

public class AISLayer extends Layer {

    private final Product product;
    private final Band band;
    /**
     * Null when the database load failed; renderLayer checks this before it touches predictionMap.
     */
    private ShipList shipList;
    /**
     * Keyed by MMSI and looked up once per ship during rendering.
     */
    private Map<Integer, AISAssociation.Predictions> predictionMap;

    private static final float lineThickness = 2f;
    /**
     * Fixed switch; when true, recorded positions are drawn as a joined pink track.
     */
    private static final boolean showTracks = true;

    public AISLayer(final PropertySet configuration) {
        super(LayerTypeRegistry.getLayerType(AISLayerType.class.getName()), configuration);

        setName("AIS Tracks");

        product = (Product) configuration.getValue("product");
        band = (Band) configuration.getValue("band");

        try {
            final ProductEntry entry = new ProductEntry(product);

            final AISDBQuery dbQuery = new AISDBQuery(AISDB.instance());
            dbQuery.setSelectionRect(entry.getBox());
            // MJD counts days, so the 0.005 padding widens the query window by 7.2 minutes (0.005
            // × 1440) on each side, catching reports sent just outside the acquisition.
            dbQuery.setDates(new ProductData.UTC(product.getStartTime().getMJD() - 0.005), // shift minus 0.005
                    new ProductData.UTC(product.getEndTime().getMJD() + 0.005)); // shift plus 0.005
            shipList = dbQuery.queryDatabase();

            // The third argument is the midpoint of the acquisition; for a start of 100.00 and an
            // end of 100.02 MJD it is 100.01.
            final AISAssociation aisAssociation = new AISAssociation(shipList,
                    product.getStartTime().getMJD(), product.getEndTime().getMJD(),
                    product.getStartTime().getMJD() + (product.getEndTime().getMJD() - product.getStartTime().getMJD()) / 2.0);
            this.predictionMap = aisAssociation.getPosPredictions();
        } catch (Exception e) {
            SystemUtils.LOG.severe("Unable to load AIS data: " + e.getMessage());
            // Reset so that renderLayer's null check skips drawing instead of using a partial
            // result.
            shipList = null;
        }
    }

    @Override
    protected void renderLayer(final Rendering rendering) {

        // Nothing is drawn without a configured band, even though the raster used below comes from
        // the product's first band.
        if (band == null) return;

        if (shipList == null || shipList.size() == 0) return;

        final Viewport vp = rendering.getViewport();
        // The screen converter is built from the product's first band, not from the configured
        // band.
        final RasterDataNode raster = product.getRasterDataNode(product.getBandAt(0).getName());

        final ScreenPixelConverter screenPixel = new ScreenPixelConverter(vp, raster);
        // Skips the whole frame when the viewport does not overlap the raster.
        if(!screenPixel.withInBounds()) return;

        final GeoCoding geoCoding = product.getSceneGeoCoding();
        final PixelPos pix = new PixelPos();
        final PixelPos pix2 = new PixelPos();

        final Graphics2D graphics = rendering.getGraphics();
        graphics.setStroke(new BasicStroke(lineThickness));

        GraphicText.setHighQuality(graphics);

        for (Ship ship : shipList.getShips()) {

            Point2D.Double lastPnt = null;
            if (showTracks) {
                // Positions whose pixel is invalid are skipped, and the track line then joins the
                // next valid point to the last valid one, bridging the gap.
                for (Position position : ship.getCurrentPositions()) {
                    geoCoding.getPixelPos(position.getGeoPos(), pix);
                    if (pix.isValid()) {
                        final Point2D.Double p = GraphicShape.drawCircle(graphics, screenPixel, pix.getX(), pix.getY(), 5, Color.PINK);

                        if(lastPnt != null) {
                            graphics.setColor(Color.PINK);
                            graphics.drawLine((int)lastPnt.x, (int)lastPnt.y, (int)p.x, (int)p.y);
                        }
                        lastPnt = p;
                    }
                }
            }

            // Predictions come from the MMSI-keyed map built in the constructor.
            final AISAssociation.Predictions predictions = predictionMap.get(ship.getMMSI());
            if(predictions.linearPosition != null) {
                geoCoding.getPixelPos(predictions.linearPosition.geoPos, pix);
                if (pix.isValid()) {
                    final Point2D.Double p = GraphicShape.drawCircle(graphics, screenPixel, pix.getX(), pix.getY(), 10, Color.ORANGE);

                    // Finds the point 20 units along the predicted heading from the predicted
                    // position; the blue line drawn to it marks the direction of travel.
                    final GeoUtils.LatLonHeading heading = GeoUtils.vincenty_direct(
                            new GeoPos(predictions.linearPosition.geoPos.lat, predictions.linearPosition.geoPos.lon),
                            20, predictions.linearPosition.heading);

                    geoCoding.getPixelPos(new GeoPos(heading.lat, heading.lon), pix2);

                    GraphicShape.drawLine(graphics, screenPixel, pix.getX(), pix.getY(), pix2.getX(), pix2.getY(), Color.BLUE);
                    GraphicShape.drawCircle(graphics, screenPixel, pix.getX(), pix.getY(), 1, Color.BLUE);
                    GraphicShape.drawRect(graphics, screenPixel, pix.getX(), pix.getY(), 1, Color.BLUE);

                    // pix is reused here, so the start and end markers are short orange ticks
                    // drawn 10 image pixels downward from each position.
                    geoCoding.getPixelPos(predictions.imageStart.geoPos, pix);
                    GraphicShape.drawLine(graphics, screenPixel, pix.getX(), pix.getY(), pix.getX(), pix.getY() + 10, Color.ORANGE);
                    if(predictions.imageEnd != null) {
                        geoCoding.getPixelPos(predictions.imageEnd.geoPos, pix);
                        GraphicShape.drawLine(graphics, screenPixel, pix.getX(), pix.getY(), pix.getX(), pix.getY() + 10, Color.ORANGE);
                    }

                    if (ship.getShipName() != null) {
                        String text = ship.getShipName() + "  " + predictions.linearPosition.speed + "knts " +
                                (int) (predictions.linearPosition.heading) + '\u00B0' + " " +
                                ship.getLength() + "m " +
                                ShipInfo.getShipType(ship.getShipType());

                        if(ship.getShipType() < 60) {
                            GraphicText.shadowText(graphics, Color.ORANGE.brighter().brighter(), text, (int) (p.x), (int) (p.y));

                            String shipType = ShipInfo.getShipType(ship.getShipType());
                            GraphicText.shadowText(graphics, Color.ORANGE.brighter().brighter(), shipType, (int) (p.x), (int) (p.y) + 10);
                        }
                    }
                }
            }
        }

        // Aids to navigation are drawn after all ships, so their green markers and labels sit on
        // top.
        for (AtoN aton : shipList.getAtoNs()) {
            geoCoding.getPixelPos(aton.getGeoPos(), pix);
            if (pix.isValid()) {
                final Point2D.Double p = GraphicShape.drawCircle(graphics, screenPixel, pix.getX(), pix.getY(), 10, Color.GREEN);


                String text = aton.getMMSI() + "  " + aton.getAtoNName() + "  " + aton.getAtoNType();
                GraphicText.shadowText(graphics, Color.GREEN, text, (int) p.x, (int) p.y);

            }
        }
    }
}
