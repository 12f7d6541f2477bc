/*
 * A dockable SNAP window for searching an AIS ship database, listing the matching ships in a
 * sortable table and drawing their tracks on a world map. It also offers import, extract and
 * anomaly-detection actions. Searches run in SwingWorkers off the event thread and pass their
 * results back through invokeLater or invokeAndWait. The query result is kept in the volatile
 * shipList field, which the anomaly button reads later. Import, extract and anomaly work report
 * through one shared LabelBarProgressMonitor, whose start and done callbacks show and hide the
 * progress bar.
 */
package array.rstb.ocean.rcp.toolviews;

import array.rstb.ocean.ais.AISAnomalyDetection;
import array.rstb.ocean.ais.AISServer;
import array.rstb.ocean.ais.datamodel.AISConstants;
import array.rstb.ocean.ais.datamodel.Position;
import array.rstb.ocean.ais.datamodel.Ship;
import array.rstb.ocean.ais.datamodel.ShipList;
import array.rstb.ocean.ais.db.AISDB;
import array.rstb.ocean.ais.db.AISDBQuery;
import array.rstb.ocean.ais.io.AISReader;
import array.rstb.ocean.rcp.toolviews.support.ShipTableModel;

import com.bc.ceres.core.ProgressMonitor;
import com.bc.ceres.core.SubProgressMonitor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

import org.esa.snap.core.datamodel.GeoPos;
import org.esa.snap.core.datamodel.ProductData;
import org.esa.snap.core.util.SystemUtils;
import org.esa.snap.graphbuilder.gpf.ui.worldmap.WorldMapUI;
import org.esa.snap.graphbuilder.rcp.progress.LabelBarProgressMonitor;
import org.esa.snap.graphbuilder.rcp.utils.DialogUtils;
import org.esa.snap.rcp.SnapApp;
import org.esa.snap.rcp.util.Dialogs;
import org.esa.snap.rcp.windows.ToolTopComponent;
import org.esa.snap.ui.ModalDialog;
import org.jdesktop.swingx.JXDatePicker;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.windows.TopComponent;

/**
 * An AIS ship database tool view
 *
 */
@TopComponent.Description(preferredID = "AISDBToolView",
        iconBase = "array/rstb/ocean/icons/ais.png",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS
)
@TopComponent.Registration(mode = "navigator", openAtStartup = false)
@ActionID(category = "Window", id = "array.rstb.ocean.rcp.toolviews.AISDBToolView")
@ActionReference(path = "Menu/View/Tool Windows")
@TopComponent.OpenActionRegistration(displayName = "#CTL_AISDBToolView_Name", preferredID = "AISDBToolView")
public class AISDBToolView extends ToolTopComponent implements LabelBarProgressMonitor.ProgressBarListener,
        AISServer.Listener {

    /**
     * Shared monitor handed to the import, extract and anomaly workers; searches pass
     * ProgressMonitor.NULL instead, so they never show the bar.
     */
    private LabelBarProgressMonitor progMon;
    private JPanel progressPanel;
    private JProgressBar progressBar;

    private StatisticsPanel statisticsPanel;
    private JTable shipTable;
    private ShipTableModel shipTableModel;
    private QueryPanel queryPanel;
    private WorldMapUI worldMapUI;
    /**
     * Written by QueryThread on a worker thread and read by the anomaly button on the event
     * thread, hence volatile; it stays null until a search assigns it, and a search whose query
     * returns null sets it back to null.
     */
    private volatile ShipList shipList;

    public AISDBToolView() {
        setLayout(new BorderLayout(4, 4));
        setBorder(new EmptyBorder(4, 4, 4, 4));
        setDisplayName("AIS DB");

        add(createControl(), BorderLayout.CENTER);
        // Registering with the shared server is what lets dataExtracted be called on this view.
        AISServer.instance().addListener(this);
    }

    /**
     * construct the control panel
     *
     * @return the control panel
     */
    public JComponent createControl() {

        final JPanel mainPane = new JPanel(new BorderLayout());
        mainPane.add(createQueryPanel(), BorderLayout.NORTH);
        mainPane.add(createTablePanel(), BorderLayout.CENTER);
        mainPane.add(createSideButtonPanel(), BorderLayout.EAST);
        mainPane.add(createSouthPanel(), BorderLayout.SOUTH);

        return mainPane;
    }

    /**
     * The map's selection box is read by QueryThread as the spatial filter, so the map and the
     * form together define one search.
     */
    private JPanel createQueryPanel() {
        queryPanel = new QueryPanel();
        worldMapUI = new WorldMapUI();
        final JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(queryPanel, BorderLayout.WEST);
        topPanel.add(worldMapUI.getWorlMapPane(), BorderLayout.CENTER);
        return topPanel;
    }

    private JPanel createTablePanel() {
        final JPanel panel = new JPanel(new BorderLayout());
        // This first model is not stored in shipTableModel, which stays null until QueryThread
        // installs a model built from the query result.
        shipTable = new JTable(new ShipTableModel());
        // The listener sits on the selection model rather than the table model, so it keeps firing
        // after QueryThread swaps in a new table model.
        shipTable.getSelectionModel().addListSelectionListener(new TableSelectionListener());
        panel.add(new JScrollPane(shipTable), BorderLayout.CENTER);
        return panel;
    }

    private JPanel createSideButtonPanel() {
        final JButton importBtn = new JButton(new AbstractAction("Import") {
            @Override
            public void actionPerformed(final ActionEvent event) {

                final ImportDialog dlg = new ImportDialog("Import AIS", ImportDialog.MODE.IMPORT);
                if (dlg.show() == ModalDialog.ID_OK) {
                    try {
                        // The worker copies the dialog's settings in its constructor on the event
                        // thread; this catch covers only that and scheduling, since failures in
                        // the background work surface in ImportThread.done.
                        new ImportThread(dlg, progMon).execute();
                    } catch (Exception e) {
                        Dialogs.showError("Unable to import: " + e.getMessage());
                    }
                }
            }
        });

        final JButton exportBtn = new JButton(new AbstractAction("Export") {
            @Override
            public void actionPerformed(final ActionEvent event) {
                Dialogs.showInformation("not implemented yet");

            }
        });

        final JButton extractBtn = new JButton(new AbstractAction("Extract") {
            @Override
            public void actionPerformed(final ActionEvent event) {

                final ImportDialog dlg = new ImportDialog("Extract AIS", ImportDialog.MODE.EXTRACT);
                if (dlg.show() == ModalDialog.ID_OK) {
                    try {
                        // Extract reuses the import dialog and worker; the worker branches on the
                        // dialog's mode.
                        new ImportThread(dlg, progMon).execute();
                    } catch (Exception e) {
                        Dialogs.showError("Unable to import: " + e.getMessage());
                    }
                }
            }
        });

        final JButton anomalyBtn = new JButton(new AbstractAction("<html><center>Anomaly<br>Detection</center></html>") {
            @Override
            public void actionPerformed(final ActionEvent event) {
                // Anomaly detection works on the ships from the last search, so nothing can be
                // done before a search returns ships.
                if(shipList == null || shipList.size() == 0) {
                    Dialogs.showWarning("Ship query list is empty.");
                    return;
                }
                final AnomalyDetectionDialog dlg = new AnomalyDetectionDialog("Detect Anomalies");
                if (dlg.show() != ModalDialog.ID_OK) {
                    return;
                }

                try {
                    // The worker keeps this list reference, so a search started meanwhile replaces
                    // the field but not the list being processed.
                    new AnomalyDetectionThread(dlg, shipList, progMon).execute();
                } catch (Exception e) {
                    Dialogs.showError("Error detecting anomalies: " + e.getMessage());
                }
            }
        });

        JPanel panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(importBtn);
        panel.add(exportBtn);
        panel.add(extractBtn);
        // An empty panel acts as a spacer between the file buttons and the anomaly button.
        panel.add(new JPanel());
        panel.add(anomalyBtn);

        return panel;
    }

    private JPanel createSouthPanel() {

        progressBar = new JProgressBar();
        progressBar.setName(getClass().getName() + "progressBar");
        progressBar.setStringPainted(true);
        // Adding this view as listener makes notifyProgressStart and notifyProgressDone toggle the
        // panel holding the bar.
        progMon = new LabelBarProgressMonitor(progressBar);
        progMon.addListener(this);

        progressPanel = new JPanel();
        progressPanel.setLayout(new BorderLayout());
        progressPanel.add(progressBar, BorderLayout.CENTER);
        // Hidden until a monitored task starts.
        progressPanel.setVisible(false);

        statisticsPanel = new StatisticsPanel();

        final JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(statisticsPanel, BorderLayout.NORTH);
        southPanel.add(progressPanel, BorderLayout.SOUTH);
        return southPanel;
    }

    @Override
    public void notifyProgressStart() {

        progressPanel.setVisible(true);
    }

    @Override
    public void notifyProgressDone() {

        progressPanel.setVisible(false);
    }

    @Override
    public void dataExtracted(int numMessages, File outputFile) {
        Dialogs.showInformation(numMessages + " AIS messages extracted to " + outputFile.getAbsolutePath());
    }

    private static class ImportThread extends SwingWorker<Boolean, Object> {

        private final File importFile;
        private final File outputFile;
        private final AISReader.Constraints constraints;
        private final ImportDialog.MODE mode;
        private final ProgressMonitor pm;

        /**
         * All dialog values are read here, before execute, so doInBackground does not touch the
         * dialog's Swing components.
         */
        public ImportThread(final ImportDialog dlg, final ProgressMonitor pm) {
            importFile = dlg.getImportFile();
            outputFile = dlg.getOutputFile();
            constraints = new AISReader.Constraints(dlg.getMapSelection(), dlg.getStartDate(), dlg.getEndDate());
            mode = dlg.getMode();
            this.pm = pm;
        }

        @Override
        protected Boolean doInBackground() throws Exception {
            // Only IMPORT and EXTRACT do work; any other mode falls through and still returns
            // true.
            if(mode.equals(ImportDialog.MODE.IMPORT)) {
                AISServer.instance().importFile(importFile, constraints, pm);
            } else if(mode.equals(ImportDialog.MODE.EXTRACT)) {
                AISServer.instance().extractFile(importFile, outputFile, constraints, pm);
            }
            return true;
        }

        @Override
        protected void done() {
            // get rethrows any exception from doInBackground wrapped in an ExecutionException, so
            // the message shown is the wrapper's; done runs on the event thread, where the error
            // dialog must be opened.
            try {
                get();
            } catch (Exception e) {
                Dialogs.showError("Unable to import: " + e.getMessage());
            }
        }
    }

    private static class AnomalyDetectionThread extends SwingWorker<Boolean, Object> {
        private final ShipList shipList;
        private final boolean verifyAISData;
        private final ProgressMonitor pm;

        public AnomalyDetectionThread(AnomalyDetectionDialog dlg, ShipList shipList, final ProgressMonitor pm) {
            this.shipList = shipList;
            verifyAISData = dlg.verifyAISData();
            this.pm = pm;
        }

        @Override
        protected Boolean doInBackground() throws Exception {
            // The two sub-monitors claim 50 units each.
            pm.beginTask("Detecting Anomalies...", 100);
            try {
                final AISAnomalyDetection anomalyDetection = new AISAnomalyDetection(verifyAISData);
                // The first 50 units go to verification. The second 50 go to writing every ship
                // back to the database, one tick per ship. With 200 ships, each write advances the
                // parent by 50/200 = 0.25 units.
                anomalyDetection.verify(shipList, new SubProgressMonitor(pm,50));

                final ProgressMonitor pm2 = new SubProgressMonitor(pm,50);
                try {
                    final List<Ship> listOfShips = shipList.getShipsAsList();
                    pm2.beginTask("updating AIS database...", listOfShips.size());
                    for(Ship ship : listOfShips) {
                        AISDB.instance().updateShip(ship);
                        pm2.worked(1);
                    }
                } finally {
                    // The nested finally blocks close the sub-monitor and then the parent even if
                    // verify or updateShip throws.
                    pm2.done();
                }
            } finally {
                pm.done();
            }
            return true;
        }
    }

    /**
     * Non-static so it can reach statisticsPanel. Its 20 units are split 5, 5 and 10 around the
     * two database reads.
     */
    private class StatisticsThread extends SwingWorker<Boolean, Object> {

        private final ProgressMonitor pm;

        public StatisticsThread(final ProgressMonitor pm) {
            this.pm = pm;
        }

        @Override
        protected Boolean doInBackground() throws Exception {
            try {
                pm.beginTask("Updating Statistics", 20);
                pm.worked(5);
                int numShips = AISDB.instance().getShipList().size();
                pm.worked(5);
                int numPositions = AISDB.instance().getNumPositions();
                pm.worked(10);

                // The counts are handed to the event thread; updateStatistics also stores them in
                // the preferences.
                SwingUtilities.invokeLater(() -> statisticsPanel.updateStatistics(numShips, numPositions));

            } catch (Throwable e) {
                // Failures are only logged; the panel keeps its previous totals.
                SystemUtils.LOG.severe("Error getting statistics: " + e.getMessage());
            } finally {
                pm.done();
            }

            return true;
        }
    }

    /**
     * Builds a query from the form fields and the map's selection box, fills the table with the
     * result and draws every ship's track on the map. Progress units are 5 for setup, 5 for the
     * table and 90 for the tracks.
     */
    private class QueryThread extends SwingWorker<Boolean, Object> {

        private final ProgressMonitor pm;

        public QueryThread(final ProgressMonitor pm) {
            this.pm = pm;
        }

        @Override
        protected Boolean doInBackground() throws Exception {
            try {
                pm.beginTask("Querying database", 100);
                AISDBQuery dbQuery = new AISDBQuery(AISDB.instance());
                dbQuery.setSelectionRect(worldMapUI.getSelectionBox());
                dbQuery.setMMSI(queryPanel.getMMSI());
                dbQuery.setCallSign(queryPanel.getCallSign());
                dbQuery.setShipName(queryPanel.getShipName());
                dbQuery.setShipClass(queryPanel.getShipClass());
                dbQuery.setShipTypeRange(queryPanel.getShipTypeRange());
                dbQuery.setThreatLevel(queryPanel.getShipThreatLevel());
                dbQuery.setDates(queryPanel.getStartDate(), queryPanel.getEndDate());
                pm.worked(5);
                // Assigns the shared field directly. A null result ends the worker with false and
                // leaves the table and map untouched, while the finally block still closes the
                // monitor.
                shipList = dbQuery.queryDatabase();
                if (shipList == null)
                    return false;

                int numShips = shipList.size();
                // invokeAndWait rather than invokeLater, because the loop below reads
                // shipTableModel and needs the new model already in place.
                SwingUtilities.invokeAndWait(() -> {
                    statisticsPanel.setSelectionText("Query result: " + numShips + " ships   ");
                    pm.worked(5);

                    shipTableModel = new ShipTableModel(shipList);
                    shipTable.setModel(shipTableModel);
                    final TableRowSorter<ShipTableModel> sorter = new TableRowSorter<>(shipTableModel);
                    shipTable.setRowSorter(sorter);
                    shipTable.repaint();
                });

                // The sub-monitor maps one tick per ship onto the parent's last 90 units.
                final ProgressMonitor pm2 = SubProgressMonitor.create(pm, 90);
                pm2.beginTask("Collecting positions", numShips);
                List<GeoPos[]> geoBoundaries = new ArrayList<>(numShips);
                final List<Ship> data = shipTableModel.getData();
                for (final Ship ship : data) {
                    Position[] positions = ship.getPositions();
                    // Ships without positions add no segment but still advance the monitor.
                    if (positions.length > 0) {
                        int i = 0;
                        while (i < positions.length) {
                            // Sized to the whole track, which is the largest a segment can be.
                            List<GeoPos> geoPosList = new ArrayList<>(positions.length);
                            int j = i;
                            // split the track where there is a large gap in time or position
                            for (j = i; j < positions.length; ++j) {
                                geoPosList.add(positions[j].getGeoPos());
                                if (j < positions.length - 1 &&
                                        ((positions[j + 1].getTimeMJD() - positions[j].getTimeMJD() > 0.2) ||
                                                Math.abs(positions[j + 1].getGeoPos().lat - positions[j].getGeoPos().lat) > 1.0 ||
                                                Math.abs(positions[j + 1].getGeoPos().lon - positions[j].getGeoPos().lon) > 1.0))
                                    break;
                            }
                            // After a break, j is the segment's last point, so the next segment
                            // starts just past it. If the inner loop runs out, j equals the length
                            // and the while loop ends.
                            i = j + 1;
                            geoBoundaries.add(geoPosList.toArray(new GeoPos[geoPosList.size()]));
                        }
                    }
                    pm2.worked(1);
                }
                pm2.done();

                // All segments of all ships are sent to the map in one call, on the event thread.
                SwingUtilities.invokeLater(() ->
                        worldMapUI.setAdditionalGeoBoundaries(geoBoundaries.toArray(new GeoPos[geoBoundaries.size()][])));
            } catch (Throwable e) {
                // Any failure is logged and shown in a dialog on the event thread; the worker
                // still returns true.
                SystemUtils.LOG.severe("Error quering database: " + e.getMessage());
                SwingUtilities.invokeLater(() -> Dialogs.showError("Error quering database: " + e.getMessage()));
            } finally {
                pm.done();
            }
            return true;
        }
    }

    /**
     * Highlights on the map the tracks of the ships selected in the table.
     */
    private class TableSelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(final ListSelectionEvent event) {
            int[] rows = shipTable.getSelectedRows();
            List<GeoPos[]> geoBoundaries = new ArrayList<>(rows.length);
            for(int row : rows) {
                // Selected rows are view indices. The TableRowSorter can reorder them, so each is
                // converted to a model index before looking up the ship.
                Ship ship = shipTableModel.getShipAt(shipTable.convertRowIndexToModel(row));
                try {
                    Position[] positions = ship.getPositions();
                    if (positions.length > 0) {
                        int i = 0;
                        while (i < positions.length) {
                            List<GeoPos> geoPosList = new ArrayList<>(positions.length);
                            int j = i;
                            // split the track where there is a large gap in time
                            for (j = i; j < positions.length; ++j) {
                                geoPosList.add(positions[j].getGeoPos());
                                // Unlike the search overview, which also splits on position jumps
                                // and a 0.2 time gap, this splits only on a time gap above 1.0.
                                // Points 0.5 apart in time therefore stay in one segment here even
                                // if they are 2 degrees apart.
                                if (j < positions.length - 1 && (positions[j + 1].getTimeMJD() - positions[j].getTimeMJD() > 1.0))
                                    break;
                            }
                            i = j + 1;
                            geoBoundaries.add(geoPosList.toArray(new GeoPos[geoPosList.size()]));
                        }
                    }
                } catch(Exception e) {
                    // A failing ship is logged and skipped; the other selected ships are still
                    // drawn.
                    SystemUtils.LOG.severe("Unable to select ships "+e.getMessage());
                }
            }
            // With no rows selected this passes an empty array.
            worldMapUI.setSelectedGeoBoundaries(geoBoundaries.toArray(new GeoPos[geoBoundaries.size()][]));
        }
    }

    private class QueryPanel extends JPanel {

        private final JTextField mmsiTextField = new JTextField("");
        private final JTextField callsignTextField = new JTextField("");
        private final JTextField shipNameTextField = new JTextField("");
        private final JTextField shipClassTextField = new JTextField("");
        private final JComboBox<String> shipTypeCombo = new JComboBox<>();
        private final JXDatePicker startDateBox = new JXDatePicker();
        private final JXDatePicker endDateBox = new JXDatePicker();
        /**
         * The selected index of this combo is used directly as the numeric threat level, so the
         * order of THREAT_LEVELS defines the values.
         */
        private final JComboBox<String> shipThreatCombo = new JComboBox<>(AISConstants.THREAT_LEVELS);

        private static final String ALL_TYPES = "All Types";

        public QueryPanel() {
            // The TreeSet sorts the type names alphabetically. ALL_TYPES is added first, so index
            // 0 is the unfiltered entry.
            final TreeSet<String> sortedTypeItems = new TreeSet<>(AISConstants.shipTypeNameMap.keySet());
            shipTypeCombo.addItem(ALL_TYPES);
            for (String item : sortedTypeItems) {
                shipTypeCombo.addItem(item);
            }

            setLayout(new GridBagLayout());
            setBorder(new TitledBorder("AIS Database Query"));
            GridBagConstraints gbc = DialogUtils.createGridBagConstraints();

            DialogUtils.addComponent(this, gbc, "MMSI", mmsiTextField);
            gbc.gridy++;
            DialogUtils.addComponent(this, gbc, "Call Sign", callsignTextField);
            gbc.gridy++;
            DialogUtils.addComponent(this, gbc, "Ship Name", shipNameTextField);
            gbc.gridy++;
            DialogUtils.addComponent(this, gbc, "Ship Class", shipClassTextField);
            gbc.gridy++;
            DialogUtils.addComponent(this, gbc, "Ship Type", shipTypeCombo);
            gbc.gridy++;
            DialogUtils.addComponent(this, gbc, "Start Date", startDateBox);
            gbc.gridy++;
            DialogUtils.addComponent(this, gbc, "End Date", endDateBox);
            gbc.gridy++;
            DialogUtils.addComponent(this, gbc, "Threat Level", shipThreatCombo);
            gbc.gridy++;

            final JButton searchBtn = new JButton(new AbstractAction("Search") {
                @Override
                public void actionPerformed(final ActionEvent event) {

                    // Both workers start at once with null monitors. They run concurrently, and
                    // their finishing order is not fixed.
                    new StatisticsThread(ProgressMonitor.NULL).execute();

                    new QueryThread(ProgressMonitor.NULL).execute();
                }
            });
            searchBtn.setToolTipText("Search database");
            gbc.gridy++;
            gbc.gridx = 1;
            add(searchBtn, gbc);
        }

        String getMMSI() {
            return mmsiTextField.getText();
        }

        String getCallSign() {
            return callsignTextField.getText();
        }

        String getShipName() {
            return shipNameTextField.getText();
        }

        String getShipClass() {
            return shipClassTextField.getText();
        }

        AISConstants.ShipTypeRange getShipTypeRange() {
            final String item = (String)shipTypeCombo.getSelectedItem();
            // Returns null for the All Types entry. Any other name is looked up as a type code in
            // shipTypeNameMap, then as a range in shipTypeRangeMap.
            if(item.equals(ALL_TYPES))
                return null;

            return AISConstants.shipTypeRangeMap.get(AISConstants.shipTypeNameMap.get(item));
        }

        short getShipThreatLevel() {
            // getSelectedIndex gives -1 when nothing is selected, which this cast keeps as -1.
            return (short)shipThreatCombo.getSelectedIndex();
        }

        ProductData.UTC getStartDate() {
            final Date date = startDateBox.getDate();
            // An empty picker yields null for this date bound.
            if (date == null)
                return null;

            // The second argument sets the microsecond part to zero.
            return ProductData.UTC.create(date, 0);
        }

        ProductData.UTC getEndDate() {
            final Date date = endDateBox.getDate();
            if (date == null)
                return null;

            return ProductData.UTC.create(date, 0);
        }
    }

    /**
     * Statistics Panel
     */
    private static class StatisticsPanel extends JPanel {
        private final JLabel selectionText = new JLabel();
        private final JLabel totalsText = new JLabel();

        private int numShips;
        private int numPositions;

        /**
         * These preference keys hold the last known totals, so a new session shows them before any
         * search runs.
         */
        private final static String AISDB_NUM_TOTAL_SHIPS = "snap.aisDB.numTotalShips";
        private final static String AISDB_NUM_TOTAL_POSITIONS = "snap.aisDB.numTotalPositions";

        public StatisticsPanel() {
            setLayout(new FlowLayout(FlowLayout.LEFT));
            add(selectionText);
            add(totalsText);

            // Both totals default to 0 when nothing has been stored yet.
            final int numShips = SnapApp.getDefault().getPreferences().getInt(AISDB_NUM_TOTAL_SHIPS, 0);
            final int numPositions = SnapApp.getDefault().getPreferences().getInt(AISDB_NUM_TOTAL_POSITIONS, 0);

            updateStatistics(numShips, numPositions);
        }

        /**
         * Called from the constructor and, through invokeLater, from StatisticsThread; every call
         * writes both totals back to the preferences.
         */
        private void updateStatistics(int numShips, int numPositions) {
            totalsText.setText(numShips + " total ships, " + numPositions + " total positions");
            // update the preference values
            SnapApp.getDefault().getPreferences().putInt(AISDB_NUM_TOTAL_SHIPS, numShips);
            SnapApp.getDefault().getPreferences().putInt(AISDB_NUM_TOTAL_POSITIONS, numPositions);
        }

        /**
         * Shows the row count of the latest search to the left of the totals.
         */
        public void setSelectionText(final String text) {
            selectionText.setText(text);
        }
    }

}
