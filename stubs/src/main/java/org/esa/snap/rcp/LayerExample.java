// Host stand-in: shows the AIS layer over a product made from the arguments, written as a PNG.
package org.esa.snap.rcp;

import array.rstb.ocean.rcp.layersrc.AISLayerType;

import com.bc.ceres.binding.PropertySet;
import com.bc.ceres.glayer.Layer;
import com.bc.ceres.glayer.LayerTypeRegistry;
import com.bc.ceres.grender.Rendering;
import com.bc.ceres.grender.Viewport;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Instant;
import java.util.Date;

import javax.imageio.ImageIO;

import org.esa.snap.core.datamodel.Band;
import org.esa.snap.core.datamodel.GeoCoding;
import org.esa.snap.core.datamodel.GeoPos;
import org.esa.snap.core.datamodel.PixelPos;
import org.esa.snap.core.datamodel.Product;
import org.esa.snap.core.datamodel.ProductData;

public class LayerExample {

    // arguments: minLat maxLat minLon maxLon startUTC endUTC output.png, times as 2024-05-01T10:55:00Z
    public static void main(String[] args) throws Exception {
        final double south = Double.parseDouble(args[0]);
        final double north = Double.parseDouble(args[1]);
        final double west = Double.parseDouble(args[2]);
        final double east = Double.parseDouble(args[3]);
        final int width = 800;
        final int height = (int) Math.round(width * (north - south) / (east - west));

        final Band band = new Band("band_1", width, height);
        final GeoCoding geoCoding = new GeoCoding() {
            @Override
            public PixelPos getPixelPos(GeoPos geoPos, PixelPos pixelPos) {
                pixelPos.x = (geoPos.lon - west) / (east - west) * width;
                pixelPos.y = (north - geoPos.lat) / (north - south) * height;
                return pixelPos;
            }

            @Override
            public GeoPos getGeoPos(PixelPos pixelPos, GeoPos geoPos) {
                return new GeoPos(north - pixelPos.y / height * (north - south), west + pixelPos.x / width * (east - west));
            }
        };
        final Product product = new Product(geoCoding, ProductData.UTC.create(Date.from(Instant.parse(args[4])), 0),
                ProductData.UTC.create(Date.from(Instant.parse(args[5])), 0), band);

        final PropertySet configuration = new PropertySet();
        configuration.setValue("product", product);
        configuration.setValue("band", band);
        final Layer layer = LayerTypeRegistry.getLayerType(AISLayerType.class.getName()).createLayer(null, configuration);

        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = image.createGraphics();
        layer.render(new Rendering(graphics, new Viewport(new Rectangle(width, height), new AffineTransform())));
        graphics.dispose();
        ImageIO.write(image, "png", new File(args[6]));
    }
}
