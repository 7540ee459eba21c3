package torvaRia.util;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * a class to Code a given Set of Item Properties to an iTrend v3 compliant Url
 */
public class URLGenerator {
	/**
	 * keys for the plotstyle selection
	 */
    public static final String sPlotStyleY1 = "PlotStyleY1";
	public static final String sPlotStyleY2 = "PlotStyleY2";
	/**
	 * keys for the y pens
	 */
	public static final String sY1Pen = "y1pens";
	public static final String sY2Pen = "y2pens";
	/**
	 * keys for the Axis min/max setting
	 */
	public static final String sAutoX = "AutoX";
	public static final String sAutoY1 = "AutoY1";
	public static final String sAutoY2 = "AutoY2";
	public static final String sMinX = "MinX";
	public static final String sMaxX = "MaxX";
	public static final String sMinY1 = "MinY1";
	public static final String sMaxY1 = "MaxY1";
	public static final String sMinY2 = "MinY2";
	public static final String sMaxY2 = "MaxY2";
	/**
	 * keys for the Axis label setting
	 */
	public static final String sY1Label = "AxisLabelY1";
	public static final String sY2Label = "AxisLabelY2";
	/**
	 * keys for the plot dimensions
	 */
	public static final String sWidth = "width";
	public static final String sHeight = "height";
	/**
	 * keys for the backgound and grid color
	 */
        public static final String sBGColor = "BGColor";
        public static final String sGridColor = "GridColor";
	public static final String sHourlyData = "TopOfHour";
	public static final String s5MinuteData = "5min";
	public static final String sSimplePens = "simplepens";
	/**
	 * parameters for the advanced Time Axis Features in iTrend 3
	 */
	public static final String sRealXRange = "realxrange";
	public static final String sTime = "time";
	/**
	 * valued for selections
	 */
	public static final String val_ON = "on";
	public static final String val_OFF = "off";
	public static final String val_YES = "yes";
	public static final String val_Y = "y";
	public static final String val_NO = "no";
	public static final String val_N = "n";
	/**
	 * url HOST and access parameters
	 */
	public static final String url_HOST = "HOST";
	public static final String url_CGI = "CGIPath";
	/**
	 * version handling
	 */
	public static final String sVersion = "version";
	public static final String val_Version = "V3";



    public static String getURL(ItemProperties props) {
        String params = "";
        String Url;

        // Get values of HOST and CGIPath
        String host = props.remove(url_HOST).toString();
        String cgi = props.remove(url_CGI).toString();

        // Code all values
        Object[] keys = props.keySet().toArray();
        // Keys are sorted so the same properties always give the same URL text; every key must be
        // a String or the cast and sort fail.
        java.util.Arrays.sort(keys, 0, keys.length);
        try {
            for (Object keyObject : keys) {
                String key = (String) keyObject;
                // Each value is form encoded as UTF-8, so a space becomes '+'; a null value throws
                // here.
                String value = java.net.URLEncoder.encode(props.get(key).toString(), "UTF-8");
                // Each pair ends with '&', which is why the version pair can be appended last
                // without a separator.
                params += key + "=" + value + "&";
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(URLGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }

        // build Url
        Url = host + cgi + params + sVersion + "=" + val_Version;
        return Url;
    }
}
