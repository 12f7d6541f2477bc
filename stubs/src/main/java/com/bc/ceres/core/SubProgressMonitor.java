// Host stand-in: a task whose whole total fills the given ticks of its parent.
package com.bc.ceres.core;

public class SubProgressMonitor implements ProgressMonitor {

    private final ProgressMonitor parent;
    private final int parentTicks;
    private double totalWork = 1;
    private int work;
    private int ticksReported;

    public SubProgressMonitor(ProgressMonitor parent, int parentTicks) {
        this.parent = parent;
        this.parentTicks = parentTicks;
    }

    public static ProgressMonitor create(ProgressMonitor parent, int parentTicks) {
        return new SubProgressMonitor(parent, parentTicks);
    }

    @Override
    public void beginTask(String taskName, int totalWork) {
        this.totalWork = Math.max(totalWork, 1);
    }

    @Override
    public void worked(int work) {
        this.work += work;
        report((int) Math.min(parentTicks, Math.round(parentTicks * this.work / totalWork)));
    }

    @Override
    public void done() {
        report(parentTicks);
    }

    private void report(int ticks) {
        parent.worked(ticks - ticksReported);
        ticksReported = ticks;
    }
}
