/*
 * Holds the list it is given without copying it, so getNum_rows reflects that list's size at the
 * time of the call.
 */
package com.misara.io.nqs.thrift;

import java.util.List;

/**
 * The rows a named query returned.
 */
public class ResultSet {

    private final List<SingleRow> rows;

    public ResultSet(List<SingleRow> rows) {
        this.rows = rows;
    }

    public int getNum_rows() {
        return rows.size();
    }

    public List<SingleRow> getRows() {
        return rows;
    }
}
