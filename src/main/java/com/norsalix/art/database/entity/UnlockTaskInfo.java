package com.norsalix.art.database.entity;

/**
 * A picture the user has unlocked (by ad, ad ticket or diamonds). Read from the gift_info table
 * through GiftDao: taskId is the row's id, unlockTime its updated_time (ms).
 */
public class UnlockTaskInfo {
    public final String taskId;
    public final long unlockTime;

    public UnlockTaskInfo(String taskId, long unlockTime) {
        this.taskId = taskId;
        this.unlockTime = unlockTime;
    }
}
