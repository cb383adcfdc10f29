package com.norsalix.art.model;

/**
 * The page a daily task of the task list sends the user to (remote-config task list "targetPage").
 */
public enum TargetPageEnum {
    TARGET_PAGE_LIBRARY(0),
    TARGET_PAGE_CATEGORY(1),
    TARGET_PAGE_RECOMMEND(2);

    private final int value;

    TargetPageEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
