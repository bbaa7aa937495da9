package sk.branovan.tv.api.models;

import java.io.Serializable;

// This class represents a content segment - each content split into multiple StringSegment-s and MediaSegment-s
public abstract class ContentSegment implements Serializable {
    protected SegmentType segmentType;

    public SegmentType getSegmentType() {
        return segmentType;
    }

    /**
     * Tells a renderer whether a segment holds text or a media reference.
     */
    public enum SegmentType {
        stringSegment, mediaSegment
    }
}
