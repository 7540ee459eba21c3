/*
 * Writes tagged debug lines to standard output or standard error, with each switch starting on,
 * and can also show a modal error dialog.
 */
package biz.misara.util;

import javax.swing.JOptionPane;

/**
 * Debug logger: info and error lines go to the console, fatal errors also to a dialog.
 */
public class Debug {

    private static boolean enableInfoDebugOutput = true;
    private static boolean enableErrorDebugOutput = true;

    public static boolean isEnableInfoDebugOutput() {
        return enableInfoDebugOutput;
    }

    public static boolean isEnableErrorDebugOutput() {
        return enableErrorDebugOutput;
    }

    public static void infoPrint(Object src, String msg) {
        if (enableInfoDebugOutput) {
            System.out.println(name(src) + ": " + msg);
        }
    }

    public static void errPrint(Object src, String msg) {
        if (enableErrorDebugOutput) {
            System.err.println(name(src) + ": " + msg);
        }
    }

    public static void throwErrorDialog(String msg) {
        // The message is logged under "Debug" first, since there is no source. The dialog has no
        // parent and blocks until dismissed.
        errPrint(null, msg);
        JOptionPane.showMessageDialog(null, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }

    private static String name(Object src) {
        // A source prints as its simple class name; an iTree, for example, gives "iTree: msg".
        return src == null ? "Debug" : src.getClass().getSimpleName();
    }
}
