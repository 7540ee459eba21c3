/*
 * Loads a trend's table from the plot server and parses it into column names plus rows of a Date
 * followed by nullable Doubles. load picks the request parameter and the parser from the format,
 * fromCSV or fromJSON fills a TrendData, and value turns each cell's text into a Double or null.
 * The first column name belongs to the time column, so pen columns start at index 1.
 */
package biz.misara.beans.Charting;

import com.misara.upg.UPGConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * A trend's data as the plot server answers it: a time column, then one column per pen. CSV is
 * asked for with DoCSVFile=yes ('#' comment lines, a header, then "yyyy-MM-dd HH:mm:ss,v1,..."
 * rows); JSON with DoJSONFile=yes ({"columns": [...], "rows": [[time, v1, ...], ...]}). A missing
 * value is null.
 */
class TrendData {

    /**
     * The parsers and format share this pattern, so format writes times in the same shape the
     * parsers accept.
     */
    static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    final String[] columns;
    /** Each row: a Date, then one Double (or null) per pen. */
    final List<Object[]> rows = new ArrayList<Object[]>();

    private TrendData(String[] columns) {
        this.columns = columns;
    }

    static TrendData load(String url, UPGConstants.Format format) throws IOException, ParseException {
        // The parameter is appended with '&', so the URL must already carry a query string. Any
        // format other than JSON gets CSV.
        String param = format == UPGConstants.Format.JSON ? "&DoJSONFile=yes" : "&DoCSVFile=yes";
        try (Reader in = new InputStreamReader(new URL(url + param).openStream(), StandardCharsets.UTF_8)) {
            return format == UPGConstants.Format.JSON ? fromJSON(in) : fromCSV(in);
        }
    }

    static TrendData fromCSV(Reader reader) throws IOException, ParseException {
        BufferedReader in = new BufferedReader(reader);
        SimpleDateFormat df = new SimpleDateFormat(TIME_FORMAT);
        TrendData data = null;
        String line;
        while ((line = in.readLine()) != null) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            // Limit -1 keeps trailing empty cells, so "t,1.0," gives three cells and the empty
            // last one becomes null.
            String[] cells = line.split(",", -1);
            // The first non-comment line is the header and fixes the column count; cells beyond it
            // are dropped and missing ones stay null.
            if (data == null) {
                data = new TrendData(cells);
            } else {
                Object[] row = new Object[data.columns.length];
                row[0] = df.parse(cells[0]);
                for (int i = 1; i < row.length && i < cells.length; i++) {
                    row[i] = value(cells[i]);
                }
                data.rows.add(row);
            }
        }
        // With no header at all, the result has only a time column and no rows.
        return data != null ? data : new TrendData(new String[] {"time"});
    }

    static TrendData fromJSON(Reader reader) throws IOException, ParseException {
        JSONObject json;
        try {
            json = (JSONObject) new JSONParser().parse(reader);
        } catch (org.json.simple.parser.ParseException e) {
            // The parser's exception is rethrown as IOException, so load's callers see one error
            // type for both transport and syntax.
            throw new IOException("Bad JSON trend data: " + e);
        }
        List columns = (List) json.get("columns");
        TrendData data = new TrendData((String[]) columns.toArray(new String[0]));
        SimpleDateFormat df = new SimpleDateFormat(TIME_FORMAT);
        for (Object r : (List) json.get("rows")) {
            List cells = (List) r;
            Object[] row = new Object[data.columns.length];
            row[0] = df.parse(String.valueOf(cells.get(0)));
            for (int i = 1; i < row.length && i < cells.size(); i++) {
                // String.valueOf lets both JSON numbers and numeric strings parse; JSON null and
                // non-numeric text become null.
                row[i] = cells.get(i) == null ? null : value(String.valueOf(cells.get(i)));
            }
            data.rows.add(row);
        }
        return data;
    }

    private static Double value(String cell) {
        try {
            // Trimming lets " 3.5" parse as 3.5. Any text Double rejects gives null rather than
            // failing the load.
            return Double.valueOf(cell.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String format(Date d) {
        return new SimpleDateFormat(TIME_FORMAT).format(d);
    }
}
