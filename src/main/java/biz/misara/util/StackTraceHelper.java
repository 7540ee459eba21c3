package biz.misara.util;

/**
 * A stack trace as text, one frame a line.
 */
public class StackTraceHelper {

    public static String getString(StackTraceElement[] trace) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement e : trace) {
            // Every frame, the last one included, ends with a newline; an empty trace gives an
            // empty string.
            sb.append(e).append('\n');
        }
        return sb.toString();
    }
}
