package biz.misara.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads all lines of a reader and hands them out by index.
 */
public class GeneralLineReader {

    private final List<String> lines = new ArrayList<String>();

    /**
     * Reads everything at once; the reader is left open for the caller.
     */
    public GeneralLineReader(BufferedReader reader) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
    }

    public String getLineAt(int i) {
        // Past the last line this gives null; a negative index throws.
        return i < lines.size() ? lines.get(i) : null;
    }
}
