/*
 * Builds a modal dialog that collects an AIS input file, an optional start and end date, a box
 * selected on a world map and, in EXTRACT mode only, an output zip file. Both browse buttons open
 * SNAP file choosers and copy the chosen absolute path into their text fields. The package-private
 * getters read the widgets' current values and turn empty fields or unset dates into null.
 * Pressing OK only hides the dialog, so the caller does any checking of these values.
 */
package array.rstb.ocean.rcp.toolviews;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.esa.snap.core.datamodel.GeoPos;
import org.esa.snap.core.datamodel.ProductData;
import org.esa.snap.graphbuilder.gpf.ui.worldmap.WorldMapUI;
import org.esa.snap.graphbuilder.rcp.utils.DialogUtils;
import org.esa.snap.rcp.SnapApp;
import org.esa.snap.rcp.util.Dialogs;
import org.esa.snap.ui.ModalDialog;
import org.jdesktop.swingx.JXDatePicker;

class ImportDialog extends ModalDialog {

    /**
     * Preference key given to both the open and the save chooser, so they share one remembered
     * folder.
     */
    private final static String LAST_AIS_IMPORT_FOLDER = "snap.lastAISImportFolder";

    /**
     * The mode only decides whether the output-file row is added to the layout.
     */
    public enum MODE {IMPORT, EXTRACT}

    private final JTextField importTextField = new JTextField("");
    private final JButton importBrowseButton = new JButton("...");
    private final JTextField outputTextField = new JTextField("");
    private final JButton outputBrowseButton = new JButton("...");

    private final JXDatePicker startDateBox = new JXDatePicker();
    private final JXDatePicker endDateBox = new JXDatePicker();

    private final WorldMapUI worldMapUI;
    private final MODE mode;

    public ImportDialog(final String title, final MODE mode) {

        // Only the OK button is requested, and no help id is given.
        super(SnapApp.getDefault().getMainFrame(), title, ID_OK, null);

        this.mode = mode;
        getJDialog().setMinimumSize(new Dimension(400, 330));

        final JPanel contentPane = new JPanel(new GridBagLayout());
        final GridBagConstraints gbc = DialogUtils.createGridBagConstraints();

        importTextField.setColumns(50);
        outputTextField.setColumns(50);

        importBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A null result means the user cancelled, and the field keeps its previous text.
                final File file = Dialogs.requestFileForOpen("Import AIS File", false, null, LAST_AIS_IMPORT_FOLDER);
                if (file != null) {
                    importTextField.setText(file.getAbsolutePath());
                }
            }
        });

        outputBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Requests a save location with ".zip" as the extension.
                final File file = Dialogs.requestFileForSave("Output AIS File", false, null, ".zip",
                        null, null, LAST_AIS_IMPORT_FOLDER);
                if (file != null) {
                    outputTextField.setText(file.getAbsolutePath());
                }
            }
        });

        worldMapUI = new WorldMapUI();

        DialogUtils.addComponent(contentPane, gbc, "AIS File:", importTextField);
        // Column 3 puts the browse button to the right of the label and field that addComponent
        // placed in the same row.
        gbc.gridx = 3;
        contentPane.add(importBrowseButton, gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        final JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        datePanel.add(new JLabel("Start Date:"));
        datePanel.add(startDateBox, gbc);
        datePanel.add(new JLabel("End Date:"));
        datePanel.add(endDateBox);
        gbc.gridx = 1;
        contentPane.add(datePanel, gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        // The map spans four columns so it reaches across the label, field and button columns.
        gbc.gridwidth = 4;
        contentPane.add(worldMapUI.getWorlMapPane(), gbc);

        gbc.gridy++;
        // Reset to one column, otherwise the output row below would also span the full width.
        gbc.gridwidth = 1;
        // In IMPORT mode this row is never shown, so outputTextField stays empty and getOutputFile
        // returns null.
        if (mode.equals(MODE.EXTRACT)) {
            DialogUtils.addComponent(contentPane, gbc, "Output File:", outputTextField);
            gbc.gridx = 3;
            contentPane.add(outputBrowseButton, gbc);
            gbc.gridx = 0;
        }

        setContent(contentPane);
    }

    MODE getMode() {
        return mode;
    }

    File getImportFile() {
        final String filePath = importTextField.getText();
        // Only an empty string maps to null. The text is not trimmed, so a field holding just
        // spaces still yields a File.
        return filePath.isEmpty() ? null : new File(filePath);
    }

    File getOutputFile() {
        final String filePath = outputTextField.getText();
        return filePath.isEmpty() ? null : new File(filePath);
    }

    GeoPos[] getMapSelection() {
        // Returns whatever box the map widget reports as the current selection.
        return worldMapUI.getSelectionBox();
    }

    ProductData.UTC getStartDate() {
        final Date date = startDateBox.getDate();
        if(date == null)
            return null;
        // The picker's Date is converted with zero extra microseconds.
        return ProductData.UTC.create(date, 0);
    }

    ProductData.UTC getEndDate() {
        final Date date = endDateBox.getDate();
        if(date == null)
            return null;
        return ProductData.UTC.create(date, 0);
    }

    @Override
    protected void onOK() {
        // Closes the dialog without validating the inputs.
        hide();
    }

}
