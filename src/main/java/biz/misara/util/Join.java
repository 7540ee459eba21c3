package biz.misara.util;

import java.util.List;

/**
 * Joins the items of a list with a separator.
 */
public class Join {

    /**
     * An empty list gives an empty string, and null items appear as "null"; [a, b] joined with ",
     * " gives "a, b".
     */
    public static String joinWith(List list, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
