package biz.misara.io.web;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes one query parameter of a URL, form-encoded as torvaRia.util.URLGenerator
 * encodes its values.
 */
public class URLHelper {

    /**
     * @return the decoded value of key, or null when the URL has no such parameter
     */
    public static String getQueryProperty(String url, String key) {
        int[] at = find(url, key);
        if (at == null) {
            return null;
        }
        // Form decoding turns '+' into a space and "%20" into a space.
        return URLDecoder.decode(url.substring(at[0], at[1]), StandardCharsets.UTF_8);
    }

    /**
     * @return the URL with the value of key replaced in place, or appended when it is absent
     */
    public static String setQueryProperty(String url, String key, String value) {
        // Form encoding writes a space as '+'.
        String encoded = URLEncoder.encode(value, StandardCharsets.UTF_8);
        int[] at = find(url, key);
        if (at != null) {
            // Only the first matching pair is replaced.
            return url.substring(0, at[0]) + encoded + url.substring(at[1]);
        }
        // No '?' adds "?". A URL ending in '?' or '&' takes the pair as it is. Otherwise "&" goes
        // first.
        String sep = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + sep + key + "=" + encoded;
    }

    /**
     * @return the start and end of the value of the first key=value pair, or null
     */
    private static int[] find(String url, String key) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        // With no '?', q is -1, so scanning starts at index 0 of the URL.
        int from = q + 1;
        // Using <= checks the empty pair after a trailing '&'.
        while (from <= url.length()) {
            int end = url.indexOf('&', from);
            if (end < 0) {
                end = url.length();
            }
            // Keys match raw, only at the start of a pair. In "h?a=1&k=2", key "k" is found at 6,
            // giving {8, 9}, the value "2".
            if (url.startsWith(key + "=", from)) {
                return new int[] {from + key.length() + 1, end};
            }
            from = end + 1;
        }
        return null;
    }
}
