package biz.misara.util;

/**
 * Parses numbers, falling back to a default.
 */
public class StringTo {

    public static double Double(String s, double dflt) {
        try {
            return java.lang.Double.parseDouble(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }
}
