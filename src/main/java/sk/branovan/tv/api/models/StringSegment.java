/*
 * Plain text run between media tags; the initializer marks it as a stringSegment before the
 * constructor stores its text.
 */
package sk.branovan.tv.api.models;

public class StringSegment extends ContentSegment {
    {
        segmentType = SegmentType.stringSegment;
    }
    private String segmentContent;

    public StringSegment(String segmentContent) {
        this.segmentContent = segmentContent;
    }

    public String getSegmentContent() {
        return segmentContent;
    }
}
