package com.minevel.media.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.minevel.media.APSMediaTrackableObject;

/**
 * Something the player schedules on a unit's timeline. The player calls onPreload, onTrigger
 * (at the start point) and onUnload; subclasses do the work and report through updateState.
 */
public class APSMediaEvent extends APSMediaTrackableObject implements Parcelable {
    public enum APSMediaEventState {
        APSMediaEventStateIdle,
        APSMediaEventStatePreloading,
        APSMediaEventStatePreloaded,
        APSMediaEventStateTriggered,
        APSMediaEventStateFailed,
        APSMediaEventStateUnloaded
    }

    /** Seconds after which the event repeats; -1 for never. */
    public int repeatAfter = -1;
    private volatile APSMediaEventState state = APSMediaEventState.APSMediaEventStateIdle;
    private String startPoint = "0";
    private String endPoint;

    public APSMediaEvent() {
    }

    protected APSMediaEvent(Parcel in) {
        trackingURLs = in.readHashMap(getClass().getClassLoader());
        repeatAfter = in.readInt();
        state = APSMediaEventState.values()[in.readInt()];
        startPoint = in.readString();
        endPoint = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(trackingURLs);
        dest.writeInt(repeatAfter);
        dest.writeInt(state.ordinal());
        dest.writeString(startPoint);
        dest.writeString(endPoint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void onPreload() {
    }

    public void onTrigger() {
    }

    public void onUnload() {
    }

    public void onUpdate() {
    }

    public void updateState(APSMediaEventState state) {
        this.state = state;
    }

    public APSMediaEventState getState() {
        return state;
    }

    /** Start as seconds ("12"), a percentage of the unit ("50%") or a time after the start ("+10"). */
    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * The start in seconds. A percentage needs the unit's length, which is only known while
     * playing: -1 here.
     */
    public float startPoint() {
        try {
            return Float.parseFloat(startPoint.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
