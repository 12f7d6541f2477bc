// Host stand-in: a plain lat/lon grid map; a drag selects a box, the wheel zooms on the point, centred.
package org.esa.snap.graphbuilder.gpf.ui.worldmap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.esa.snap.core.datamodel.GeoPos;

public class WorldMapUI {

    private final JPanel worldMapPane = new JPanel() {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            paintMap(g);
        }
    };
    private GeoPos[][] additionalGeoBoundaries = new GeoPos[0][];
    private GeoPos[][] selectedGeoBoundaries = new GeoPos[0][];
    private GeoPos selectionStart;
    private GeoPos selectionEnd;
    private double scale = 1;
    private double west = -180;
    private double north = 90;

    public WorldMapUI() {
        worldMapPane.setPreferredSize(new Dimension(360, 180));
        worldMapPane.setBackground(new Color(210, 225, 240));
        final MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                selectionStart = selectionEnd = toGeoPos(e.getPoint());
                worldMapPane.repaint();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                selectionEnd = toGeoPos(e.getPoint());
                worldMapPane.repaint();
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                final GeoPos underMouse = toGeoPos(e.getPoint());
                scale = Math.max(1, scale * Math.pow(2, -e.getWheelRotation()));
                west = underMouse.lon - worldMapPane.getWidth() / 2.0 / scale;
                north = underMouse.lat + worldMapPane.getHeight() / 2.0 / scale;
                worldMapPane.repaint();
            }
        };
        worldMapPane.addMouseListener(mouse);
        worldMapPane.addMouseMotionListener(mouse);
        worldMapPane.addMouseWheelListener(mouse);
    }

    public JComponent getWorlMapPane() {
        return worldMapPane;
    }

    // the selected box's corners, null while nothing is selected
    public GeoPos[] getSelectionBox() {
        if (selectionStart == null || (selectionStart.lat == selectionEnd.lat && selectionStart.lon == selectionEnd.lon)) {
            return null;
        }
        return new GeoPos[]{selectionStart, new GeoPos(selectionStart.lat, selectionEnd.lon), selectionEnd,
                new GeoPos(selectionEnd.lat, selectionStart.lon)};
    }

    public void setAdditionalGeoBoundaries(GeoPos[][] geoBoundaries) {
        additionalGeoBoundaries = geoBoundaries;
        worldMapPane.repaint();
    }

    public void setSelectedGeoBoundaries(GeoPos[][] geoBoundaries) {
        selectedGeoBoundaries = geoBoundaries;
        worldMapPane.repaint();
    }

    private GeoPos toGeoPos(Point p) {
        return new GeoPos(north - p.y / scale, west + p.x / scale);
    }

    private Point toScreen(GeoPos geoPos) {
        return new Point((int) ((geoPos.lon - west) * scale), (int) ((north - geoPos.lat) * scale));
    }

    private void paintMap(Graphics g) {
        final int w = worldMapPane.getWidth();
        final int h = worldMapPane.getHeight();
        // lines 1, 2 or 5 times a power of ten degrees apart, at least 50 pixels
        double step = Math.pow(10, Math.ceil(Math.log10(50 / scale)));
        step /= step / 5 * scale >= 50 ? 5 : step / 2 * scale >= 50 ? 2 : 1;
        g.setColor(Color.GRAY);
        for (double lon = Math.ceil(west / step) * step; lon < west + w / scale; lon += step) {
            final int x = toScreen(new GeoPos(0, lon)).x;
            g.drawLine(x, 0, x, h);
            g.drawString(String.valueOf((float) lon), x + 2, h - 2);
        }
        for (double lat = Math.floor(north / step) * step; lat > north - h / scale; lat -= step) {
            final int y = toScreen(new GeoPos(lat, 0)).y;
            g.drawLine(0, y, w, y);
            g.drawString(String.valueOf((float) lat), 2, y - 2);
        }
        drawTracks(g, additionalGeoBoundaries, Color.BLUE);
        drawTracks(g, selectedGeoBoundaries, Color.RED);
        final GeoPos[] box = getSelectionBox();
        if (box != null) {
            final Point a = toScreen(box[0]);
            final Point b = toScreen(box[2]);
            g.setColor(Color.ORANGE);
            g.drawRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x), Math.abs(a.y - b.y));
        }
    }

    private void drawTracks(Graphics g, GeoPos[][] tracks, Color color) {
        g.setColor(color);
        for (GeoPos[] track : tracks) {
            for (int i = 0; i < track.length; ++i) {
                final Point p = toScreen(track[i]);
                final Point last = toScreen(track[Math.max(i - 1, 0)]);
                g.fillRect(p.x - 1, p.y - 1, 3, 3);
                g.drawLine(last.x, last.y, p.x, p.y);
            }
        }
    }
}
