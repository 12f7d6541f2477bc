// Host stand-in: grid-bag helpers for dialogs.
package org.esa.snap.graphbuilder.rcp.utils;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogUtils {

    public static GridBagConstraints createGridBagConstraints() {
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridx = 0;
        gbc.gridy = 0;
        return gbc;
    }

    /** Puts the label in the first column and the component in the second, on gbc's row. */
    public static void addComponent(JPanel panel, GridBagConstraints gbc, String text,
                                    JComponent component) {
        gbc.gridx = 0;
        panel.add(new JLabel(text), gbc);
        gbc.gridx = 1;
        panel.add(component, gbc);
    }
}
