/*
 * A modal dialog with one checkbox, checked by default, that sets whether anomaly detection also
 * verifies the AIS data fields. The tool view reads the choice through verifyAISData after show
 * returns OK.
 */
package array.rstb.ocean.rcp.toolviews;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.esa.snap.graphbuilder.rcp.utils.DialogUtils;
import org.esa.snap.rcp.SnapApp;
import org.esa.snap.ui.ModalDialog;

class AnomalyDetectionDialog extends ModalDialog {

    private final JCheckBox aisDataCheckbox = new JCheckBox("Verify AIS data fields");

    public AnomalyDetectionDialog(String title) {
        super(SnapApp.getDefault().getMainFrame(), title, ID_OK, null);

        final JPanel contentPane = new JPanel(new GridBagLayout());
        final GridBagConstraints gbc = DialogUtils.createGridBagConstraints();
        contentPane.add(aisDataCheckbox, gbc);
        aisDataCheckbox.setSelected(true);
        gbc.gridy++;

        setContent(contentPane);
    }

    public boolean verifyAISData() {
        return aisDataCheckbox.isSelected();
    }

    @Override
    protected void onOK() {
        // Only hides the dialog, so the checkbox state is still readable after show returns.
        hide();
    }
}
