package com.misara.tasks;

/**
 * What a completed task hands to its TaskDestination.
 */
public class TaskParcel {

    public TaskParcel(Object content) {
    }
}
