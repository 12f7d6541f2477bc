// Host stand-in: the desktop application; main runs the modules' start ops and shows the AIS DB view.
package org.esa.snap.rcp;

import array.rstb.ocean.rcp.toolviews.AISDBToolView;

import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.openide.util.lookup.Lookups;

public class SnapApp {

    private static final SnapApp instance = new SnapApp();
    private JFrame mainFrame;

    public static SnapApp getDefault() {
        return instance;
    }

    public Preferences getPreferences() {
        return Preferences.userNodeForPackage(SnapApp.class);
    }

    /**
     * This stub lazily creates its own frame, unlike SNAP, which returns the NetBeans main window.
     */
    public synchronized JFrame getMainFrame() {
        if (mainFrame == null) {
            mainFrame = new JFrame("SNAP");
        }
        return mainFrame;
    }

    public static void main(String[] args) {
        for (Runnable startOp : Lookups.forPath("Modules/Start").lookupAll(Runnable.class)) {
            startOp.run();
        }
        SwingUtilities.invokeLater(() -> {
            final JFrame frame = getDefault().getMainFrame();
            frame.add(new AISDBToolView());
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.pack();
            frame.setVisible(true);
        });
    }
}
