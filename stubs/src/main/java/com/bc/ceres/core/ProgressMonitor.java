// Host stand-in: reports a task's progress; NULL reports nothing.
package com.bc.ceres.core;

public interface ProgressMonitor {

    ProgressMonitor NULL = new ProgressMonitor() {
    };

    default void beginTask(String taskName, int totalWork) {
    }

    default void worked(int work) {
    }

    default void done() {
    }
}
