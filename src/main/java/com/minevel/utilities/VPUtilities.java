package com.minevel.utilities;

import java.net.URI;
import java.net.URISyntaxException;

public class VPUtilities {
    /** Trims a unit URL (e.g. from CDATA) and encodes spaces; null if empty or not an absolute URL. */
    public static String sanitizeUnitUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        String sanitized = url.trim().replace(" ", "%20");
        try {
            return new URI(sanitized).getScheme() == null ? null : sanitized;
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
