package com.norsalix.art.utils;

import java.util.List;

/** The daily task list set in remote config: each task names the page that finishes it. */
public final class TaskListConfig {
    public final List<Task> tasks;

    public TaskListConfig(List<Task> tasks) {
        this.tasks = tasks;
    }

    public static final class Task {
        /** A TargetPageEnum value. */
        public final int targetPage;
        /** The category or other key on that page, "" for any. */
        public final String targetKey;

        public Task(int targetPage, String targetKey) {
            this.targetPage = targetPage;
            this.targetKey = targetKey;
        }
    }
}
