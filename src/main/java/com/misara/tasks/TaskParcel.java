package com.misara.tasks;

/**
 * What a completed task hands to its TaskDestination.
 */
public class TaskParcel {

    private final Object content;

    public TaskParcel(Object content) {
        this.content = content;
    }

    public Object getContent() {
        return content;
    }
}
