// Host stand-in: a progress monitor that drives a progress bar and tells its listeners.
package org.esa.snap.graphbuilder.rcp.progress;

import com.bc.ceres.core.ProgressMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class LabelBarProgressMonitor implements ProgressMonitor {

    public interface ProgressBarListener {

        void notifyProgressStart();

        void notifyProgressDone();
    }

    private final JProgressBar progressBar;
    private final List<ProgressBarListener> listeners = new CopyOnWriteArrayList<>();
    private int work;

    public LabelBarProgressMonitor(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void addListener(ProgressBarListener listener) {
        listeners.add(listener);
    }

    @Override
    public void beginTask(String taskName, int totalWork) {
        work = 0;
        SwingUtilities.invokeLater(() -> {
            progressBar.setString(taskName);
            progressBar.setMaximum(totalWork);
            progressBar.setValue(0);
            listeners.forEach(ProgressBarListener::notifyProgressStart);
        });
    }

    @Override
    public void worked(int work) {
        final int value = this.work += work;
        SwingUtilities.invokeLater(() -> progressBar.setValue(value));
    }

    @Override
    public void done() {
        SwingUtilities.invokeLater(() -> listeners.forEach(ProgressBarListener::notifyProgressDone));
    }
}
