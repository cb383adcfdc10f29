/*
 * Wraps the list from the similar-pictures answer. The no-argument constructor starts with an
 * empty list, but the other constructor keeps whatever it is given, even null, so isEmpty checks
 * for null too.
 */
package com.norsalix.art.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures like the ones asked about: {"list": [PaintingTaskBrief...]}.
 */
public class SimilarResource {
    public List<PaintingTaskBrief> list = new ArrayList<>();

    public SimilarResource() {
    }

    public SimilarResource(List<PaintingTaskBrief> list) {
        this.list = list;
    }

    public List<PaintingTaskBrief> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    @Override
    public String toString() {
        return "SimilarResource(list=" + list + ")";
    }
}
