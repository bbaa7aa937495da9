package com.minevel.media;

/** Kinds of tracked events, passed along with fired tracking URLs. */
public class APSMediaTrackingEvents {
    public enum MediaEventType {
        IMPRESSION,
        LAUNCH,
        FINISH,
        ERROR
    }
}
