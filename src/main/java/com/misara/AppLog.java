/*
 * Static logging helpers that write one formatted line per call to standard output or standard
 * error, plus variants that first show a modal dialog. Every info, err and debug overload ends up
 * in ioprint, passing either an explicit padding width or the shared padsize. ioprint takes a
 * fresh stack trace and uses the first frame outside this class as the caller. It then writes a
 * "[time] source" header, left-justified to that width, followed by the caller's method, line
 * number and message. The static debugEnabled flag decides whether the debug overloads print
 * anything.
 */
package com.misara;

import java.io.PrintStream;
import java.util.Date;
import java.util.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class AppLog {

    /**
     * Created on the first getInstance call; header uses it only to get this class's simple name
     * when no source is given.
     */
    private static AppLog self = null;
    /**
     * Minimum header width used by every overload that takes no explicit width; with 20, a
     * 14-character header gets 6 trailing spaces before the message.
     */
    private static int padsize = 20;
    /**
     * Read only by the two debug overloads; while false their message is never formatted.
     */
    static boolean debugEnabled = false;

    public static int getPadsize() {
        return padsize;
    }

    public static void enableDebug() {
        debugEnabled = true;
    }

    public static void disableDebug() {
        debugEnabled = false;
    }

    public static void setPadsize(int aPadsize) {
        padsize = aPadsize;
    }

    /**
     * The message goes to standard error first, then Thread.dumpStack prints the current stack to
     * standard error as well.
     */
    public static void dumpStack(String string) {
        err(string);
        Thread.dumpStack();
    }
    /**
     * Stack frames whose class name equals this exact string are skipped when looking for the
     * caller, so the string must match this class's fully qualified name.
     */
    final static String sClassPath = "com.misara.AppLog";

    private AppLog() {
    }

    static AppLog getInstance() {
        if (self == null) {
            self = new AppLog();
        }
        return self;
    }

    /**
     * Builds "[HH:MM:SS] name", where %tT renders the current time in 24-hour form. The name is
     * this class's simple name for a null source, the string itself for a String, the simple name
     * for a Class, and otherwise the simple name of the source's runtime class.
     */
    static private String header(Object source) {
        StringBuilder sb = new StringBuilder(100);
        Formatter f = new Formatter().format("%1$tT", new Date());
        sb.append("[").append(f.toString()).append("]");
        sb.append(" ");

        if (source == null) {
            sb.append(AppLog.getInstance().getClass().getSimpleName());
        } else if (source instanceof String) {
            sb.append(source);
        } else if (source instanceof Class) {
            sb.append(((Class) source).getSimpleName());

        } else {
            sb.append(source.getClass().getSimpleName());
        }

        return sb.toString();
    }

    public static void currentMethod() {
        AppLog.info(null, "");
    }

    /**
     * The frame for trail itself belongs to this class and is skipped, so the dialog names the
     * method that called trail.
     */
    public static void trail(Object source) {
        JOptionPane.showMessageDialog(null, getCurrentMethod(source));
    }

    /**
     * showMessageDialog is modal, so the message is logged to standard error only after the dialog
     * is dismissed.
     */
    public static void errMsg(String title, Object msg) {
        JOptionPane.showMessageDialog(null, "Message:\n\n" + String.valueOf(msg), title, JOptionPane.ERROR_MESSAGE);
        err(msg);
    }

    public static void infoMsg(String title, Object msg) {
        JOptionPane.showMessageDialog(null, String.valueOf(msg), title, JOptionPane.INFORMATION_MESSAGE);
        info(msg);
    }

    /**
     * Index 0 of the fresh trace is this method, which is skipped along with any other frame of
     * this class. The first remaining frame is the code that called into AppLog. If every frame
     * belongs to this class, as when AppLog.main runs, caller stays null and the result is empty.
     */
    public static String getCurrentMethod(Object source) {
        StackTraceElement[] trace;
        trace = new Exception("Stack Trace").getStackTrace();

        StackTraceElement caller = null;

        for (int i = 0; i < trace.length; i++) {

            StackTraceElement ele = trace[i];

            if (ele.getClassName().compareTo(sClassPath) != 0) {
                caller = ele;
                break;

            }
        }

        String methodName = "";
        if (caller != null) {
            if (source == null) {
                // Strips the file extension, e.g. "Foo.java" becomes "Foo::bar". With a null
                // source the file name stands in for the class; without debug info there is none,
                // and the method name stays empty.
                if (caller.getFileName() != null) {
                    methodName = caller.getFileName().replaceAll("\\.[a-zA-Z]+$", "") + "::" + caller.getMethodName();
                }
            } else {
                methodName = caller.getMethodName();
            }
        }
        return methodName;
    }

    /**
     * Both debug overloads print through info to standard output, and only while debugEnabled is
     * set.
     */
    public static void debug(Object message) {
        if (debugEnabled) {
            info(null, message, getPadsize());
        }
    }

    public static void debug(Object source, Object message) {
        if (debugEnabled) {
            info(source, message, getPadsize());
        }
    }

    public static void info(Object message) {
        info(null, message);
    }

    public static void info(Object source, Object message) {
        info(source, message, getPadsize());
    }

    public static void info(Object source, Object message, int minSpacing) {
        ioprint(System.out, source, message, minSpacing);
        System.out.flush();

    }

    public static void err(Object message) {
        err(null, message);
    }

    public static void err(Object source, Object message) {
        err(source, message, getPadsize());
    }

    public static void err(Object source, Object message, int minSpacing) {
        ioprint(System.err, source, message, minSpacing);
    }

    /**
     * Finds the caller the same way getCurrentMethod does. The "%-Ns" pattern pads the header on
     * the right to at least minSpacing characters and never truncates a longer header.
     */
    public static void ioprint(PrintStream io, Object source, Object message, int minSpacing) {

        StackTraceElement[] trace;
        trace = new Exception("Stack Trace").getStackTrace();

        StackTraceElement caller = null;

        for (int i = 0; i < trace.length; i++) {

            StackTraceElement ele = trace[i];

            if (ele.getClassName().compareTo(sClassPath) != 0) {
                caller = ele;
                break;

            }
        }

        String methodName = "";
        int lineNumber = -1;
        if (caller != null) {
            if (source == null) {
                if (caller.getFileName() != null) {
                    methodName = caller.getFileName().replaceAll("\\.[a-zA-Z]+$", "") + "::" + caller.getMethodName();
                }
            } else {
                methodName = caller.getMethodName();
            }
            // A negative value is kept when the caller frame has no line information, and -1
            // remains when there is no caller at all.
            lineNumber = caller.getLineNumber();
        }

        // An exception prints its toString and then one line per stack element, each with the same
        // header. The caller method and line are not printed, and causes are not followed.
        if (message instanceof Exception) {
            Exception ex = (Exception) message;

            io.format("%-" + minSpacing + "s %s%n", header(source), ex.toString());

            StackTraceElement[] stack = ex.getStackTrace();
            for (int i = 0; i < stack.length; i++) {
                StackTraceElement ste = stack[i];
                io.format("%-" + minSpacing + "s %s%n", header(source), ste.toString());
            }

        } else {
            io.format("%-" + minSpacing + "s %s()#%d %s%n", header(source), methodName, lineNumber, message);
        }
        io.flush();

    }

    public static void main(String[] args) {
        Formatter fmt = new Formatter(System.out);

        for (int i = 1; i <= 10; i++) {
            AppLog.info(null, "Log TestLoop #" + i + " @ " + System.currentTimeMillis(), 6);
            try {
                fmt.flush();
                Thread.sleep(100);

            } catch (InterruptedException ex) {
                Logger.getLogger(AppLog.class.getName()).log(Level.SEVERE, null, ex);

            } catch (Exception e) {
                AppLog.err(e);
            }
        }
    }
}
