/*
 * Describes one playable unit: its URL, playback flags, controls layout, spare units, overlays and
 * events. Like its superclass, it is sent through a Parcel. writeToParcel and the Parcel
 * constructor handle the same fields in the same order after APSMediaEvent's, so changes must
 * touch both. sourceAdBreak is the one field left out of the parcel.
 */
package com.minevel.media.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** One playable item (content or ad) with its overlays, events and tracking. */
public class APSMediaUnit extends APSMediaEvent {
    public enum APSMediaControlsDisplay {
        APSMediaControlsDisplayNone,
        APSMediaControlsDisplayTop,
        APSMediaControlsDisplayBottom
    }

    /**
     * mediaUnitForUrl sets this to the sanitized form, such as a trimmed URL with spaces as %20.
     */
    public String url;
    public HashMap<String, Object> metadata = new HashMap<String, Object>();
    /** The ad break that generated this unit (not parcelled). */
    public APSMediaEvent sourceAdBreak;
    public boolean shouldAutoplay;
    public boolean canReplay;
    public boolean debug;
    public APSMediaControlsDisplay controlsDisplay = APSMediaControlsDisplay.APSMediaControlsDisplayBottom;
    public HashMap<String, Object> controlsParameters;
    /** Spare ad units that may stand in for this one. */
    public ArrayList<APSMediaUnit> buffet;
    /**
     * Stays null until addOverlay adds the first overlay.
     */
    public List<APSMediaOverlay> _overlays;
    public List<APSMediaEvent> _events;

    public APSMediaUnit() {
    }

    /**
     * Creates the list on first use so that units without overlays keep a null list.
     */
    public void addOverlay(APSMediaOverlay overlay) {
        if (_overlays == null) {
            _overlays = new ArrayList<APSMediaOverlay>();
        }
        _overlays.add(overlay);
    }

    protected APSMediaUnit(Parcel in) {
        super(in);
        ClassLoader loader = getClass().getClassLoader();
        url = in.readString();
        metadata = in.readHashMap(loader);
        shouldAutoplay = in.readByte() != 0;
        canReplay = in.readByte() != 0;
        debug = in.readByte() != 0;
        int display = in.readInt();
        // -1 is the marker for a null controlsDisplay; any other value indexes values().
        controlsDisplay = display == -1 ? null : APSMediaControlsDisplay.values()[display];
        controlsParameters = in.readHashMap(loader);
        // Spare units are rebuilt with this class's own CREATOR, so each one brings back its own
        // overlays and spare units in turn.
        buffet = in.createTypedArrayList(CREATOR);
        _overlays = in.createTypedArrayList(APSMediaOverlay.CREATOR);
        // Events go through writeList and readArrayList with this class's loader, not a typed list
        // like the overlays, because the list holds APSMediaEvent values.
        _events = in.readArrayList(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeMap(metadata);
        dest.writeByte((byte) (shouldAutoplay ? 1 : 0));
        dest.writeByte((byte) (canReplay ? 1 : 0));
        dest.writeByte((byte) (debug ? 1 : 0));
        dest.writeInt(controlsDisplay == null ? -1 : controlsDisplay.ordinal());
        dest.writeMap(controlsParameters);
        dest.writeTypedList(buffet);
        dest.writeTypedList(_overlays);
        dest.writeList(_events);
    }

    public static final Parcelable.Creator<APSMediaUnit> CREATOR = new Parcelable.Creator<APSMediaUnit>() {
        public APSMediaUnit createFromParcel(Parcel in) {
            return new APSMediaUnit(in);
        }

        public APSMediaUnit[] newArray(int size) {
            return new APSMediaUnit[size];
        }
    };
}
