package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * A badge quest shown above its pictures: its badge image, title, description, and how many of
 * its pictures are finished.
 */
public class BadgeQuestData {
    public String questId;
    public String title;
    public String description;
    public String imageUrl;
    public List<String> finishedTaskIds = new ArrayList<>();
    public List<String> taskIds = new ArrayList<>();

    public int getCompletedCount() {
        return finishedTaskIds.size();
    }

    public int getTotalCount() {
        return taskIds.size();
    }
}
