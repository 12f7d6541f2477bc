// Host stand-in: a modal dialog with an OK button; show() returns the button pressed.
package org.esa.snap.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ModalDialog {

    public static final int ID_OK = 1;

    private final JDialog dialog;
    private int buttonId;

    /**
     * buttonMask and helpId are ignored in this stub, which always builds a single OK button,
     * unlike SNAP, which builds its buttons from the mask.
     */
    public ModalDialog(Window owner, String title, int buttonMask, String helpId) {
        dialog = new JDialog(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
        final JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            buttonId = ID_OK;
            onOK();
        });
        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        dialog.add(buttonPanel, BorderLayout.SOUTH);
    }

    public JDialog getJDialog() {
        return dialog;
    }

    public void setContent(Component content) {
        dialog.add(content, BorderLayout.CENTER);
    }

    public int show() {
        buttonId = 0;
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
        return buttonId;
    }

    public void hide() {
        dialog.setVisible(false);
    }

    protected void onOK() {
        hide();
    }
}
