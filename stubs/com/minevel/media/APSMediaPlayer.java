// Stand-in for the player SDK (com.minevel.media.APSMediaPlayer): no decoding, renders a plain
// placeholder view for the playing unit. The playlist, current unit and time, overlays and
// tracking-pixel firing are kept for real.
package com.minevel.media;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.minevel.media.APSMediaTrackingEvents.MediaEventType;
import com.minevel.media.events.APSMediaEvent;
import com.minevel.media.events.APSMediaOverlay;
import com.minevel.media.events.APSMediaUnit;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class APSMediaPlayer {
    private static final String TAG = "APSMediaPlayer";
    private static final APSMediaPlayer INSTANCE = new APSMediaPlayer();

    public String advertisingIdentifier;

    private final ArrayList<APSMediaUnit> playlist = new ArrayList<APSMediaUnit>();
    private final ArrayList<APSMediaOverlay> overlays = new ArrayList<APSMediaOverlay>();
    // Index of the current entry; -1 before the first. current is null when nothing plays.
    private int position = -1;
    private APSMediaUnit current;
    private long currentStartedAt;
    private ViewGroup container;
    private View placeholder;   // touched on the main thread only
    private final ExecutorService pixels = Executors.newSingleThreadExecutor();

    public static APSMediaPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Stops what plays and plays unit alone in container, shown as a plain placeholder view
     * filling it (a null container shows nothing). Returns false (and plays nothing) when unit is null.
     */
    public synchronized boolean playMediaUnit(APSMediaUnit unit, ViewGroup container) {
        finish();
        if (unit == null) {
            return false;
        }
        this.container = container;
        playlist.add(unit);
        step();
        return true;
    }

    /** Stops playback, empties the playlist and overlays, and removes the placeholder view. */
    public synchronized void finish() {
        leaveCurrent();
        playlist.clear();
        overlays.clear();
        position = -1;
        container = null;
        render();
    }

    /** Leaves the current unit and plays the next entry of the playlist, if any. */
    public synchronized void step() {
        leaveCurrent();
        if (position < playlist.size()) {
            position++;
        }
        current = position < playlist.size() ? playlist.get(position) : null;
        currentStartedAt = System.currentTimeMillis();
        if (current != null) {
            log("Playing " + current.url);
            track(current, "impression", MediaEventType.IMPRESSION);
            track(current, "launch", MediaEventType.LAUNCH);
        }
        render();
    }

    public synchronized APSMediaUnit currentUnit() {
        return current;
    }

    /** Seconds since the current unit started; 0 when nothing plays. */
    public synchronized int currentPlaybackTime() {
        return current == null ? 0 : (int) ((System.currentTimeMillis() - currentStartedAt) / 1000);
    }

    public synchronized ArrayList<APSMediaUnit> getPlaylist() {
        return new ArrayList<APSMediaUnit>(playlist);
    }

    /** Inserts units right after the current entry, so the next step() plays the first of them. */
    public synchronized void insertMediaUnits(List<APSMediaUnit> units) {
        playlist.addAll(Math.min(position + 1, playlist.size()), units);
    }

    /** Puts units in the current unit's place (without finishing it); the next step() plays the first. */
    public synchronized void replaceCurrentUnitWithUnits(List<APSMediaUnit> units) {
        if (current == null) {
            insertMediaUnits(units);
            return;
        }
        playlist.remove(position);
        playlist.addAll(position, units);
        position--;
        current = null;
    }

    /** Removes the entries; if the playing unit is among them, playback moves on to the next entry. */
    public synchronized void removeMediaUnits(List<? extends APSMediaEvent> units) {
        boolean removedCurrent = false;
        for (APSMediaEvent unit : units) {
            int index = playlist.indexOf(unit);
            if (index < 0) {
                continue;
            }
            playlist.remove(index);
            if (index == position && unit == current) {
                current = null;
                removedCurrent = true;
            }
            if (index <= position) {
                position--;
            }
        }
        if (removedCurrent) {
            step();
        }
    }

    /** Overlays shown over whatever unit plays (e.g. non-linear ad banners). */
    public synchronized void addOverlays(List<APSMediaOverlay> newOverlays) {
        overlays.addAll(newOverlays);
    }

    public synchronized ArrayList<APSMediaOverlay> getOverlays() {
        return new ArrayList<APSMediaOverlay>(overlays);
    }

    /** Fires the tracking pixels (HTTP GET, in the background). */
    public void trackforEvent(ArrayList<String> urls, String eventName, MediaEventType type, APSMediaEvent source) {
        if (urls == null) {
            return;
        }
        for (final String url : new ArrayList<String>(urls)) {
            log("Tracking " + type + " (" + eventName + "): " + url);
            pixels.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.getResponseCode();
                        connection.disconnect();
                    } catch (IOException | RuntimeException e) {
                        log("Tracking failed: " + url);
                    }
                }
            });
        }
    }

    /** An extension instance: the class named type if the app ships it, else null. group is not used. */
    public Object adapterForTypeInGroup(String type, String group) {
        try {
            return Class.forName(type).newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    private void leaveCurrent() {
        if (current != null) {
            track(current, "finish", MediaEventType.FINISH);
            current = null;
        }
    }

    private void track(APSMediaUnit unit, String event, MediaEventType type) {
        if (unit.trackingURLs != null) {
            trackforEvent(unit.trackingURLs.get(event), event, type, unit);
        }
    }

    /** Shows the placeholder for the current unit in the container (or removes it), on the main thread. */
    private void render() {
        Runnable update = new Runnable() {
            @Override
            public void run() {
                APSMediaUnit unit;
                ViewGroup target;
                synchronized (APSMediaPlayer.this) {
                    unit = current;
                    target = container;
                }
                if (placeholder != null && placeholder.getParent() instanceof ViewGroup) {
                    ((ViewGroup) placeholder.getParent()).removeView(placeholder);
                }
                placeholder = null;
                if (unit != null && target != null) {
                    placeholder = new View(target.getContext());
                    placeholder.setBackgroundColor(Color.BLACK);
                    placeholder.setContentDescription(unit.url);
                    target.addView(placeholder, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            update.run();
        } else {
            new Handler(Looper.getMainLooper()).post(update);
        }
    }
}
