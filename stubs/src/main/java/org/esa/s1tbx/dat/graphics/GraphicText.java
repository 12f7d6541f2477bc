// Host stand-in: draws labels with a dark shadow.
package org.esa.s1tbx.dat.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class GraphicText {

    public static void setHighQuality(Graphics2D graphics) {
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public static void shadowText(Graphics2D graphics, Color color, String text, int x, int y) {
        graphics.setColor(Color.BLACK);
        graphics.drawString(text, x + 1, y + 1);
        graphics.setColor(color);
        graphics.drawString(text, x, y);
    }
}
