package com.norsalix.art.model;

import java.util.List;

/**
 * The similar-pictures request body: {"ids": [task ids], "flag": 0 legacy or 1}.
 */
public class SimilarResourceQuery {
    public List<String> ids;
    public int flag;

    public SimilarResourceQuery(List<String> ids, int flag) {
        this.ids = ids;
        this.flag = flag;
    }
}
