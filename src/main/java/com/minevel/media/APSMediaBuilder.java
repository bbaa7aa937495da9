package com.minevel.media;

import android.os.AsyncTask;

import com.minevel.media.events.APSMediaOverlay.APSMediaOverlayPosition;
import com.minevel.media.events.APSMediaUnit;
import com.minevel.utilities.VPUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

/** Builds media units from configuration, with the enums and helpers the configuration uses. */
public class APSMediaBuilder {
    /** What to do when several ads come back where one is allowed. */
    public enum APSResolvMultipleAdsConflictsBy {
        APSResolvMultipleAdsConflictsByDropping,
        APSResolvMultipleAdsConflictsBySelectingFirst,
        APSResolvMultipleAdsConflictsBySelectingRandom
    }

    /** What happens when the browser opened by a tapped ad is closed. */
    public enum APSWebviewDismissedAction {
        APSDoNothingOnWebviewDismiss,
        APSHideOverlayOnWebviewDismiss,
        APSSkipUnitOnWebviewDismiss
    }

    /** A content unit for url (trimmed and checked by VPUtilities.sanitizeUnitUrl); null if url is unusable. */
    public static APSMediaUnit mediaUnitForUrl(String url) {
        String sanitized = VPUtilities.sanitizeUnitUrl(url);
        if (sanitized == null) {
            return null;
        }
        APSMediaUnit unit = new APSMediaUnit();
        unit.url = sanitized;
        unit.shouldAutoplay = true;
        return unit;
    }

    /** The controls adapter's parameters: the controls configuration without its "position" key. */
    public static HashMap<String, Object> controlsParametersFromDictionary(HashMap<String, Object> controls) {
        HashMap<String, Object> parameters = new HashMap<String, Object>(controls);
        parameters.remove("position");
        return parameters;
    }

    /** "bottomRight", "bottom-right", "fullscreen"... (any case); Unspecified for anything else. */
    public static APSMediaOverlayPosition positionFromString(String position) {
        String key = position == null ? "" : position.replaceAll("[-_ ]", "").toLowerCase(Locale.US);
        for (APSMediaOverlayPosition value : APSMediaOverlayPosition.values()) {
            if (value.name().substring("kAPSMediaOverlayPosition".length()).toLowerCase(Locale.US).equals(key)) {
                return value;
            }
        }
        return APSMediaOverlayPosition.kAPSMediaOverlayPositionUnspecified;
    }

    /**
     * Downloads a URL and returns the body as a String; "" when the request fails. Callers wait
     * with get(), so run them off the main thread and outside another AsyncTask.
     */
    public static class GetDataAsync extends AsyncTask<URL, Void, String> {
        @Override
        protected String doInBackground(URL... urls) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) urls[0].openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() >= 400) {
                    return "";
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                return out.toString("UTF-8");
            } catch (IOException e) {
                return "";
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
