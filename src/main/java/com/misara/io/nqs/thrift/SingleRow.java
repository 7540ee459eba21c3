package com.misara.io.nqs.thrift;

import java.util.List;

/**
 * One row of a named-query result: its cells as text.
 */
public class SingleRow {

    private final List<String> data;

    public SingleRow(List<String> data) {
        // Kept as given; cells may be null.
        this.data = data;
    }

    public List<String> getData() {
        return data;
    }
}
