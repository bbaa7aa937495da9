/*
 * Describes one overlay event: where it sits, its size, stacking order, the controller type and
 * its parameters, plus removal and fade-in state. It can be sent through a Parcel. The Parcel
 * constructor and writeToParcel mirror each other: APSMediaEvent's fields go first through super,
 * then this class's fields in one fixed order. A new field must be added at the same place in
 * both.
 */
package com.minevel.media.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A layer shown over a unit between its start and end points. type names the controller that
 * draws it (button, com.minevel.mp.overlays.text/image/html/skip, ...), parameters configure it.
 */
public class APSMediaOverlay extends APSMediaEvent {
    /**
     * positionFromString matches a string against these names with the "kAPSMediaOverlayPosition"
     * prefix dropped, lowercased, so "bottom-right" becomes "bottomright" and gives BottomRight.
     * The ordinal is what gets parcelled, so reordering constants changes what parcelled values
     * mean.
     */
    public enum APSMediaOverlayPosition {
        kAPSMediaOverlayPositionUnspecified,
        kAPSMediaOverlayPositionFullscreen,
        kAPSMediaOverlayPositionTop,
        kAPSMediaOverlayPositionBottom,
        kAPSMediaOverlayPositionLeft,
        kAPSMediaOverlayPositionRight,
        kAPSMediaOverlayPositionCenter,
        kAPSMediaOverlayPositionTopLeft,
        kAPSMediaOverlayPositionTopRight,
        kAPSMediaOverlayPositionBottomLeft,
        kAPSMediaOverlayPositionBottomRight
    }

    public String type;
    public APSMediaOverlayPosition position = APSMediaOverlayPosition.kAPSMediaOverlayPositionUnspecified;
    /** Sizes and offsets: points ("30"), percent of the player ("64%") or multiples of the height ("3.00h"). */
    public String width;
    public String height;
    public String absoluteOffsetX;
    public String absoluteOffsetY;
    public int zIndex;
    public HashMap<String, Object> parameters = new HashMap<String, Object>();
    public HashMap<String, Object> metadata = new HashMap<String, Object>();
    public boolean shouldBeRemoved;
    public float fadeInDuration;

    public APSMediaOverlay() {
    }

    protected APSMediaOverlay(Parcel in) {
        super(in);
        ClassLoader loader = getClass().getClassLoader();
        type = in.readString();
        int tmpPosition = in.readInt();
        // -1 stands for a null position, written that way below; any other number indexes
        // values(), so both sides must use the same enum order.
        position = tmpPosition == -1 ? null : APSMediaOverlayPosition.values()[tmpPosition];
        width = in.readString();
        height = in.readString();
        absoluteOffsetX = in.readString();
        absoluteOffsetY = in.readString();
        zIndex = in.readInt();
        // Both maps are rebuilt with this class's loader so that their values can be read back.
        parameters = in.readHashMap(loader);
        metadata = in.readHashMap(loader);
        // The boolean travels as one byte: 1 for true, 0 for false.
        shouldBeRemoved = in.readByte() != 0;
        fadeInDuration = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeInt(position == null ? -1 : position.ordinal());
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(absoluteOffsetX);
        dest.writeString(absoluteOffsetY);
        dest.writeInt(zIndex);
        dest.writeMap(parameters);
        dest.writeMap(metadata);
        dest.writeByte((byte) (shouldBeRemoved ? 1 : 0));
        dest.writeFloat(fadeInDuration);
    }

    /**
     * Parcel uses this creator to rebuild overlays, including those in APSMediaUnit's typed
     * overlay list.
     */
    public static final Parcelable.Creator<APSMediaOverlay> CREATOR = new Parcelable.Creator<APSMediaOverlay>() {
        public APSMediaOverlay createFromParcel(Parcel in) {
            return new APSMediaOverlay(in);
        }

        public APSMediaOverlay[] newArray(int size) {
            return new APSMediaOverlay[size];
        }
    };
}
