package com.ixvonix.lib;

/**
 * A task_info row as TaskListQueryCallable reads it: the list a picture was opened from, its daily
 * tag, and whether that list is a module or user-made (always 0 in this schema, which has no such
 * columns).
 */
public final class TaskListRecord {
    public final int dailyTag;
    public final int isModule;
    public final int isUgc;
    public final String id;
    public final String taskListKey;

    public TaskListRecord(int dailyTag, int isModule, int isUgc, String id, String taskListKey) {
        this.dailyTag = dailyTag;
        this.isModule = isModule;
        this.isUgc = isUgc;
        this.id = id;
        this.taskListKey = taskListKey;
    }
}
