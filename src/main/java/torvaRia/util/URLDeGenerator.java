package torvaRia.util;

import biz.misara.util.Split;

import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * a class to DeCode a given Url to extract all parameters
 */
public class URLDeGenerator {
    private Hashtable gQueryElems = new Hashtable();
    private URL gURL = null;

    /**
     * Builds the query table from the URL at construction; a null or empty spec leaves the URL
     * null and the table empty, and a parse failure is printed and leaves whatever was stored so
     * far.
     */
    public URLDeGenerator(String spec) {
        try {
            if (spec == null || spec.compareTo("") == 0) return;
            gURL = new URL(spec);
            splitURL();
        }
        catch (Exception err) {
            err.printStackTrace();
        }
    }

    public Object getQueryProperty(String key) {
        // Returns a String for plain parameters, but a List of ItemProperties for the pen keys.
        return gQueryElems.get(key);
    }

    public Object getQueryProperty(String key, String defaultValue) {
        // The default only replaces a missing key; an empty value is returned as is.
        Object result = gQueryElems.get(key);
        if (result == null) {
            return defaultValue;
        } else {
            return result;
        }
    }

    public URL getURL() {
        return gURL;
    }

    private void splitURL() {
        try {
            // The raw query is split on '&' and '=' first and each part decoded after, so an
            // escaped '&' or '=' stays in its value; '+' is kept as it is.
            List ampersandSplit = Split.splitOn_fast(gURL.toURI().getRawQuery(), '&');
            for (int i=0; i<ampersandSplit.size(); ++i) {
                String aLine = (String)ampersandSplit.get(i);
                List eq = Split.splitOn_fast(aLine, '=');
                // A pair without '=' gets an empty value; the text after a second '=' is not
                // kept, and a repeated key keeps its last value.
                gQueryElems.put(URLDecoder.decode(((String)eq.get(0)).replace("+", "%2B"), StandardCharsets.UTF_8),
                        URLDecoder.decode((eq.size() > 1 ? (String)eq.get(1) : "").replace("+", "%2B"), StandardCharsets.UTF_8));
            }
            // Runs only after all pairs are stored, so the raw pen strings are present to be
            // replaced.
            extractPenInformation();
        } catch (URISyntaxException ex) {
            Logger.getLogger(URLDeGenerator.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
    }

    /**
     * this method extracts pen information if available
     */
    private void extractPenInformation() {
        String Y1raw = (String)gQueryElems.get("y1pens");
        if (Y1raw != null) {
            // Stores under the same "y1pens" key, so the raw string is overwritten by the parsed
            // list and later lookups return a List, not a String.
            gQueryElems.put(URLGenerator.sY1Pen, parsePensSection(Y1raw));
        }
        String Y2raw = (String)gQueryElems.get("y2pens");
        if (Y2raw != null) {
            gQueryElems.put(URLGenerator.sY2Pen, parsePensSection(Y2raw));
        }
    }

    // each pen is given as db:path, pens are separated by ','
    private List parsePensSection(String pens_string) {
        List yxPens = new ArrayList();
        System.out.println("extractPenInformation, working on: "+pens_string);
        // For "a:x.y,b:z" this yields two items, db "a" with path "x.y" and db "b" with path "z";
        // only the first colon splits, so later colons stay in the path.
        List pens = Split.splitOn_fast(pens_string, ',');
        for (int i=0; i<pens.size(); ++i) {
            String aPen = (String)pens.get(i);
            int colon_pos = aPen.indexOf(":");
            // A pen without a colon, as in the older format, is all path with an empty db.
            String db = colon_pos < 0 ? "" : aPen.substring(0, colon_pos);
            String path = aPen.substring(colon_pos+1);
            ItemProperties anItem = new ItemProperties();
            anItem.put("dbTree", "dbTree");
            anItem.put("dbPath", path);
            anItem.put("dbDB", db);
            anItem.put("ContentType", "isField");
            yxPens.add(anItem);
        }
        return yxPens;
    }

    /**
     * this method extracts pen information if available
     * y1pens=button.current.da7,button.current.da8,button.current.da9
     */
    private void extractPenInformation_old() {
        String Y1raw = (String)gQueryElems.get("y1pens");
        if (Y1raw != null) {
            List y1Pens = new ArrayList();
            System.out.println("Splitting by , this raw data: "+Y1raw);
            List pens = Split.splitOn_fast(Y1raw, ',');
            for (int i=0; i<pens.size(); ++i) {
                String aPen = (String)pens.get(i);
                // Here the colon becomes a dot and no db entry is stored, unlike parsePensSection.
                aPen = aPen.replace(':', '.');
                ItemProperties anItem = new ItemProperties();
                anItem.put("dbTree", "dbTree");
                anItem.put("dbPath", aPen);
                anItem.put("ContentType", "isField");
                y1Pens.add(anItem);
            }
            gQueryElems.put("y1pens", y1Pens);
        }
        String Y2raw = (String)gQueryElems.get("y2pens");
        if (Y2raw != null) {
            List y2Pens = new ArrayList();
            List pens = Split.splitOn_fast(Y2raw, ',');
            for (int i=0; i<pens.size(); ++i) {
                String aPen = (String)pens.get(i);
                aPen = aPen.replace(':', '.');
                ItemProperties anItem = new ItemProperties();
                anItem.put("dbTree", "dbTree");
                anItem.put("dbPath", aPen);
                anItem.put("ContentType", "isField");
                y2Pens.add(anItem);
            }
            gQueryElems.put("y2pens", y2Pens);
        }
    }
};
