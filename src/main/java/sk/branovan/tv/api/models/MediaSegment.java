/*
 * Represents one media tag: the constructor maps the provider name to an enum and keeps the
 * identifier and the item that holds it.
 */
package sk.branovan.tv.api.models;

public class MediaSegment extends ContentSegment {
    {
        segmentType = SegmentType.mediaSegment;
    }
    private MediaProviderType mediaProvider;
    private String mediaIdentifier;
    /**
     * This field is not transient, so serializing a segment also serializes its whole parent item.
     */
    private BranovanWallItem parentItem;

    public MediaSegment(String providerType, String identifier, BranovanWallItem parentItem) {
        // There is no default case, so an unlisted name would leave mediaProvider null; names that
        // come from getContentSegments' pattern are always one of the four.
        switch (providerType) {
            case "image":
                mediaProvider = MediaProviderType.image;
                break;
            case "video":
                mediaProvider = MediaProviderType.video;
                break;
            case "instagram":
                mediaProvider = MediaProviderType.instagram;
                break;
            case "youtube":
                mediaProvider = MediaProviderType.youtube;
                break;
        }
        mediaIdentifier = identifier;
        this.parentItem = parentItem;
    }

    public MediaProviderType getMediaProvider() {
        return mediaProvider;
    }

    public String getMediaIdentifier() {
        return mediaIdentifier;
    }

    public BranovanWallItem getParentItem() {
        return parentItem;
    }

    public enum MediaProviderType {
        instagram, youtube, image, video
    }
}
