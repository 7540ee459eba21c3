package com.misara.tasks;

/**
 * Callback for a completed task.
 */
public interface TaskDestination {

    void taskCompleted(TaskParcel source);
}
