/*
 * Sets or adds one query parameter on a url string: the value is trimmed and UTF-8 url-encoded,
 * and the url is then scanned for an existing parameter with that name. A null name, a null value
 * or a blank value returns the url unchanged.
 */
package com.talvetra.gamesdk.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class UrlUtils {
    
	public static String appendParam(String url, String name, String value) {
        if (name == null || value == null) {
            return url;
        }
        value = value.trim();
        if (value.length() == 0) {
            return url;
        }

        try {
            value = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException ignore) {
            // ignore
        }

        StringBuilder b = new StringBuilder(url);

        char sepchar = '?';
        int index = url.indexOf('?');
        if (index != -1) {
            sepchar = '&';
        }
        
        // Walks one name=value pair per step. For "a?x=1&y=2" with y=3: the '?' is at 1, "x" does
        // not match, the next '&' is at 5, "y" matches, and characters 8 to 9 become "3", giving
        // "a?x=1&y=3".
        while (index != -1) {
            int ampIndex, varIndex = index + 1, equIndex;

            equIndex = url.indexOf('=', varIndex);
            ampIndex = url.indexOf('&', varIndex);

            if (equIndex != -1 && url.substring(varIndex, equIndex).equals(name)) {
                if (ampIndex == -1) {
                    ampIndex = url.length();
                }

                if (!url.substring(equIndex + 1, ampIndex).equals(value)) {
                    b.replace(equIndex + 1, ampIndex, value);
                    url = b.toString();
                }
                // A matching name ends the search even when its value is already equal, so the url
                // comes back unchanged.
                return url;
            }

            index = ampIndex;
        }

        // No match was found: the separator is '?' when the url had none, otherwise '&'; for
        // example "a" with y=3 becomes "a?y=3".
        b.append(sepchar);
        b.append(name);
        b.append('=');
        b.append(value);
        url = b.toString();
        return url;
    }
}
