/*
 * Drives the AIS DB tool view off screen. It lays the view out and presses Search, then waits for
 * the results. It then checks the table, the totals label, which thread replaced the table model,
 * and whether selecting a row adds red map pixels. The helpers walk the component tree, count
 * pixels of one colour in a print of the view, and look for the totals text.
 */
package array.rstb.ocean.rcp.toolviews;

import array.rstb.ocean.TestAIS;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.*;

public class AISDBToolViewTest {

    @Test
    public void searchListsShipsAndSelectionHighlightsTracks() throws Exception {
        TestAIS.importInNewUserDir(TestAIS.limits(true));
        assertEquals("AIS DB", Bundle.CTL_AISDBToolView_Name());
        final AISDBToolView view = new AISDBToolView();
        view.setSize(1000, 700);
        // addNotify makes the component tree displayable and validate lays it out, so the children
        // have real sizes when the view is printed.
        view.addNotify();
        view.validate();
        final JTable table = find(view, JTable.class).get(0);
        final List<Boolean> onEventThread = new ArrayList<>();
        // Records, for each replacement of the table's model, whether it happened on the event
        // thread.
        table.addPropertyChangeListener("model", event -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
        find(view, JButton.class).stream().filter(b -> b.getText().equals("Search")).findFirst().get().doClick();
        // the query has ended once its tracks are on the map
        for (int i = 0; i < 100 && (pixels(view, Color.BLUE) == 0 || !totalsShown(view)); ++i) {
            Thread.sleep(100);
        }
        assertEquals(4, table.getRowCount());
        assertTrue(totalsShown(view));
        // The model must have been replaced exactly once, and on the event thread.
        assertEquals(List.of(true), onEventThread);

        // Selecting a row must add red pixels, because the map draws selected tracks in red and
        // the other tracks in blue.
        final int before = pixels(view, Color.RED);
        table.setRowSelectionInterval(0, 0);
        assertTrue(pixels(view, Color.RED) > before);
    }

    private static boolean totalsShown(AISDBToolView view) {
        // Four ships in the box with two reports each gives 8 positions.
        return find(view, JLabel.class).stream().anyMatch(l -> "4 total ships, 8 total positions".equals(l.getText()));
    }

    /**
     * Prints the whole view, children included, into an RGB image and counts the pixels that match
     * the colour exactly.
     */
    private static int pixels(Component view, Color color) {
        final BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        view.printAll(image.getGraphics());
        final int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return (int) Arrays.stream(pixels).filter(pixel -> pixel == color.getRGB()).count();
    }

    /**
     * Walks the tree depth first, each container before its children, so get(0) is the first match
     * in that order.
     */
    private static <T> List<T> find(Container container, Class<T> type) {
        final List<T> found = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            found.addAll(find((Container) child, type));
        }
        return found;
    }
}
