package com.norsalix.art.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A ranking as the game server sends it: {"key", "page", "list": [PaintingTaskBrief...]}, the most
 * liked first.
 */
public class RankingList {
    public String key;
    public int page;
    public List<PaintingTaskBrief> list;

    public RankingList(String key, int page, List<PaintingTaskBrief> list) {
        this.key = key;
        this.page = page;
        this.list = list != null ? list : new ArrayList<>();
    }

    public List<PaintingTaskBrief> getList() {
        return list;
    }
}
