package torvaRia.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class URLRoundTripTest {

    private static ItemProperties trend() {
        ItemProperties p = new ItemProperties();
        p.put(URLGenerator.url_HOST, "http://localhost:8443");
        p.put(URLGenerator.url_CGI, "/plot?");
        p.put(URLGenerator.sY1Pen, "History.D5Min_F:Area.Unit.Temp,History.D5Min_I:Area.Count");
        p.put(URLGenerator.sY2Pen, "Misara.ProcessData_X:a:b");
        p.put(URLGenerator.sAutoX, URLGenerator.val_OFF);
        p.put(URLGenerator.sMinX, "2024-03-05 13:00");
        p.put(URLGenerator.sY1Label, "Deg+C");
        p.put("tmargin", "");
        return p;
    }

    @Test
    void urlIsBuiltSortedAndReadBack() {
        String url = URLGenerator.getURL(trend());
        assertTrue(url.startsWith("http://localhost:8443/plot?AutoX=off&AxisLabelY1=Deg%2BC&MinX="), url);
        assertTrue(url.endsWith("&version=V3"), url);

        URLDeGenerator back = new URLDeGenerator(url);
        assertEquals("V3", back.getQueryProperty(URLGenerator.sVersion));
        assertEquals("off", back.getQueryProperty(URLGenerator.sAutoX));
        // '+' from the form encoding stays '+', as the decoded URI query leaves it
        assertEquals("2024-03-05+13:00", back.getQueryProperty(URLGenerator.sMinX));
        assertEquals("", back.getQueryProperty("tmargin"));
        assertEquals("dflt", back.getQueryProperty("MaxX", "dflt"));

        List y1 = (List) back.getQueryProperty(URLGenerator.sY1Pen);
        assertEquals(2, y1.size());
        ItemProperties pen = (ItemProperties) y1.get(0);
        assertEquals("History.D5Min_F", pen.get("dbDB"));
        assertEquals("Area.Unit.Temp", pen.get("dbPath"));
        assertEquals("dbTree", pen.get("dbTree"));
        // only the first colon splits a pen
        ItemProperties pen2 = (ItemProperties) ((List) back.getQueryProperty(URLGenerator.sY2Pen)).get(0);
        assertEquals("a:b", pen2.get("dbPath"));
    }

    @Test
    void penWithoutColonIsAllPath() {
        URLDeGenerator back = new URLDeGenerator("http://h/p?y1pens=nocolon&version=V3");
        ItemProperties pen = (ItemProperties) ((List) back.getQueryProperty(URLGenerator.sY1Pen)).get(0);
        assertEquals("nocolon", pen.get("dbPath"));
        assertEquals("", pen.get("dbDB"));
        assertEquals("V3", back.getQueryProperty(URLGenerator.sVersion));
        assertNull(new URLDeGenerator(null).getURL());
    }
}
