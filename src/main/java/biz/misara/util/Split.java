package biz.misara.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String tokenizers: on every occurrence of a character, or name=value on the first one.
 */
public class Split {

    /**
     * Splits on every occurrence of c; empty tokens are kept, so "a=" gives ["a", ""].
     */
    public static List splitOn_fast(String s, char c) {
        List l = new ArrayList();
        int start = 0;
        int at;
        // Each separator is found once, from start onward, so "a,,b" gives "a", "" and "b".
        while ((at = s.indexOf(c, start)) >= 0) {
            l.add(s.substring(start, at));
            start = at + 1;
        }
        // The tail after the last separator is always added, so "" gives one empty token and "a,"
        // ends with an empty one.
        l.add(s.substring(start));
        return l;
    }

    /**
     * Splits into name and value on the first c, both trimmed; without c the list holds one item.
     */
    public static List NVSplitOn(String s, char c) {
        List l = NVSplitOn_noTrim(s, c);
        for (int i = 0; i < l.size(); i++) {
            l.set(i, ((String) l.get(i)).trim());
        }
        return l;
    }

    public static List NVSplitOn_noTrim(String s, char c) {
        List l = new ArrayList();
        // Only the first c splits: "a=b=c" gives ["a", "b=c"].
        int at = s.indexOf(c);
        if (at < 0) {
            l.add(s);
        } else {
            l.add(s.substring(0, at));
            l.add(s.substring(at + 1));
        }
        return l;
    }
}
