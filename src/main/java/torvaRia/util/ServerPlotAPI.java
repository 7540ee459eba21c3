package torvaRia.util;

/**
 * Parameter names and values used by the server plot API.
 */
public class ServerPlotAPI {

    public enum Parameter {
        PlotStyleY1, PlotStyleY2,
        y1pens, y2pens,
        AutoX, AutoY1, AutoY2,
        MinX, MaxX, MinY1, MaxY1, MinY2, MaxY2, AxisLabelY1,
        AxisLabelY2,
        width, height,
        BGColor, GridColor,
        /**
         * The leading underscore exists because a Java identifier cannot start with a digit, so
         * name() returns "_5min", not "5min".
         */
        TopOfHour, _5min, simplepens,
        realxrange, time, version, chart,
        lmargin, tmargin, bmargin, rmargin, cs
    };

    /**
     * Flag values for parameters: YES and NO are y/n text, and ONE and ZERO are numeric text.
     */
    final public static String YES = "y";
    final public static String NO = "n";
    final public static String ONE = "1";
    final public static String ZERO = "0";

  /** Returns the parameter with the given name, or null if there is none. */
  static public Parameter key(String name) {
        for (Parameter paramKey : Parameter.values()) {
            if (paramKey.name().equals(name))
                return paramKey;
        }
        return null;

   }
}
