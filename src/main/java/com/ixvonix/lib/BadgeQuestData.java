package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * A badge quest shown above its pictures: its badge image, title, description, how many of its
 * pictures are finished, and its two rewards (amount, and 1 once claimed).
 */
public class BadgeQuestData {
    public String questId;
    public String title;
    public String description;
    public String imageUrl;
    public List<String> finishedTaskIds = new ArrayList<>();
    public List<String> taskIds = new ArrayList<>();
    public int firstRewardAmount;
    public int firstRewardClaimed;
    public int secondRewardAmount;
    public int secondRewardClaimed;

    public int getCompletedCount() {
        return finishedTaskIds.size();
    }

    public int getTotalCount() {
        return taskIds.size();
    }

    public boolean isCompleted() {
        return !taskIds.isEmpty() && finishedTaskIds.containsAll(taskIds);
    }
}
