// Host stand-in: message boxes, and file choosers that remember their folder.
package org.esa.snap.rcp.util;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.esa.snap.rcp.SnapApp;

public class Dialogs {

    public static void showError(String message) {
        JOptionPane.showMessageDialog(SnapApp.getDefault().getMainFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarning(String message) {
        JOptionPane.showMessageDialog(SnapApp.getDefault().getMainFrame(), message, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    public static void showInformation(String message) {
        JOptionPane.showMessageDialog(SnapApp.getDefault().getMainFrame(), message);
    }

    /**
     * dirsOnly and filter are ignored in this stub, so any file can be picked, unlike SNAP, whose
     * chooser applies them.
     */
    public static File requestFileForOpen(String title, boolean dirsOnly, FileFilter filter, String preferencesKey) {
        return requestFile(title, preferencesKey, null);
    }

    /**
     * filter, fileName and icon are ignored in this stub, unlike SNAP, which passes them to its
     * save chooser.
     */
    public static File requestFileForSave(String title, boolean dirsOnly, FileFilter filter, String defaultExtension,
                                          String fileName, Icon icon, String preferencesKey) {
        return requestFile(title, preferencesKey, defaultExtension);
    }

    // a save dialog when there is a default extension, which a file name without it gets
    private static File requestFile(String title, String preferencesKey, String defaultExtension) {
        final Preferences preferences = SnapApp.getDefault().getPreferences();
        final JFileChooser chooser = new JFileChooser(preferences.get(preferencesKey, null));
        chooser.setDialogTitle(title);
        if (chooser.showDialog(SnapApp.getDefault().getMainFrame(), defaultExtension == null ? "Open" : "Save") != 0) {
            return null;
        }
        final File file = chooser.getSelectedFile();
        preferences.put(preferencesKey, file.getParent());
        return defaultExtension == null || file.getName().endsWith(defaultExtension) ? file : new File(file + defaultExtension);
    }
}
