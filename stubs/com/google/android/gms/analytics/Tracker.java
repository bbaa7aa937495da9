// Stand-in for Google Analytics' Tracker: keeps the hits it is sent (getHits) instead of sending them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String mTrackingId;
    private final List<Map<String, String>> mHits = new ArrayList<>();
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public synchronized void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /** Keeps the hit with the tracking id and the current screen name ("&tid", "&cd"). */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        kept.put("&tid", mTrackingId);
        if (mScreenName != null) {
            kept.put("&cd", mScreenName);
        }
        mHits.add(kept);
    }

    /** Stand-in: the hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(mHits);
    }
}
