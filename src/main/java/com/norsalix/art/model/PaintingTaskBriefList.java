package com.norsalix.art.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of pictures as the game server sends it (JSON: {"list": [PaintingTaskBrief...]}).
 */
public class PaintingTaskBriefList {
    public List<PaintingTaskBrief> list = new ArrayList<>();

    public List<PaintingTaskBrief> getDisplayList() {
        return list;
    }
}
