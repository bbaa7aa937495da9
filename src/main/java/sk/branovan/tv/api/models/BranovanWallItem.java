/*
 * Gson-mapped wall item from the content API, holding text, media lists and type information. Its
 * body text embeds tags such as {image:5}. getContentSegments splits that text into ordered text
 * and media segments, and each media segment keeps a reference back to this item. getImage and
 * getVideo look up entries by the numeric identifier such a tag carries. getType and isPremium
 * both work from the raw type string.
 */
package sk.branovan.tv.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BranovanWallItem implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("show_id")
    private long showId;

    @SerializedName("title")
    private String title;

    @SerializedName("short_text")
    private String shortText;

    @SerializedName("text")
    private String text;

    @SerializedName("cover_url")
    private String coverUrl;

    @SerializedName("url")
    private String url;

    @SerializedName("type")
    private String type;

    @SerializedName("images")
    private List<ItemMedia> images;

    @SerializedName("videos")
    private ArrayList<ItemVideo> videos;

    @SerializedName("premium")
    private boolean premium;

    @SerializedName("datetime_publish")
    private String datetimePublish;

    @SerializedName("banner_id")
    private String bannerId;

    public BranovanWallItem() {

    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getShowId() {
        return showId;
    }

    public String getTitle() {
        return title;
    }

    public String getShortText() {
        // Removes every {...} run and then all newlines. The lazy "+?" ends a run at its first
        // closing brace, so "Hi {image:5} and {video:7}!" gives "Hi  and !". The short_text value
        // must not be null.
        return shortText.replaceAll("\\{.+?\\}", "").replaceAll("(\n)", "");
    }

    public String getContent() {
        return text;
    }

    // This method splits the BranovanWallItem content in multiple ContentSegment
    public ArrayList<ContentSegment> getContentSegments() {
        ArrayList<ContentSegment> contentSegments = new ArrayList<>();
        // Turns literal two-character backslash-n sequences into real newlines before matching, so
        // text segments carry real line breaks; text must not be null.
        String cleanText = text.replace("\\n", "\n");
        // Only these four provider names count as tags, and other braced runs stay in the text;
        // the lazy .+? stops at the first closing brace, so {image:12} yields provider image and
        // identifier 12.
        Pattern mediaTagPattern = Pattern.compile("\\{(image|video|instagram|youtube):(.+?)\\}");
        Matcher mediaTagMatcher = mediaTagPattern.matcher(cleanText);
        int nextStringSegmentStart = 0;
        // Example: "A{image:3}{video:4}B" gives text "A", media image/3, media video/4 and text
        // "B"; the empty run between the two adjacent tags is dropped by the isEmpty check.
        while (mediaTagMatcher.find()) {
            String mediaProvider = mediaTagMatcher.group(1);
            String mediaIdentifier = mediaTagMatcher.group(2);
            int currentMatchStart = mediaTagMatcher.start();
            int currentMatchEnd = mediaTagMatcher.end();
            StringSegment stringSegment = new StringSegment(cleanText.substring(nextStringSegmentStart, currentMatchStart));
            if (!stringSegment.getSegmentContent().isEmpty()) {
                contentSegments.add(stringSegment);
            }
            nextStringSegmentStart = currentMatchEnd;
            contentSegments.add(new MediaSegment(mediaProvider, mediaIdentifier, this));
        }
        // Adds the remainder after the last tag only when it is non-empty, so text with no tags
        // becomes a single segment and empty text yields an empty list.
        if (nextStringSegmentStart != cleanText.length())
            contentSegments.add(new StringSegment(cleanText.substring(nextStringSegmentStart)));

        return contentSegments;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<ItemVideo> getVideos() {
        return videos;
    }

    /**
     * Returns the first video whose id equals the identifier parsed as an int, or null if none
     * matches; the identifier must be a decimal integer, or Integer.valueOf throws
     * NumberFormatException.
     */
    public ItemVideo getVideo(String identifier) {
        ItemVideo video = null;
        for (ItemVideo itemVideo : videos) {
            if (itemVideo.getId() == Integer.valueOf(identifier).intValue()) {
                video = itemVideo;
                break;
            }
        }
        return video;
    }

    public boolean hasVideos() {
        // Null-safe check, unlike getVideo, which iterates videos directly.
        return videos != null && videos.size() > 0;
    }

    public boolean getPremium() {
        return premium;
    }

    public String getDatetimePublish() {
        return datetimePublish;
    }

    /**
     * Any unrecognized type string maps to article; a null type makes the string switch throw.
     */
    public ItemType getType() {
        ItemType itemType;
        switch (type) {
            case "article":
                itemType = ItemType.article;
                break;
            case "article_premium":
                itemType = ItemType.article_premium;
                break;
            case "video":
                itemType = ItemType.video;
                break;
            case "video_premium":
                itemType = ItemType.video_premium;
                break;
            case "banner":
                itemType = ItemType.banner;
                break;
            default:
                itemType = ItemType.article;
        }
        return itemType;
    }

    public boolean isPremium() {
        // Decided by the type string alone, independently of the premium field that getPremium
        // returns.
        switch (type) {
            case "article_premium":
            case "video_premium":
                return true;
        }
        return false;
    }

    public List<ItemMedia> getImages() {
        return images;
    }

    /**
     * Same lookup as getVideo, but over the images list.
     */
    public ItemMedia getImage(String identifier) {
        ItemMedia image = null;
        for (ItemMedia itemMedia : images) {
            if (itemMedia.getId() == Integer.valueOf(identifier).intValue()) {
                image = itemMedia;
                break;
            }
        }
        return image;
    }

    public String getBannerId() {
        return bannerId;
    }

    public enum ItemType {
        article, article_premium, video, video_premium, banner
    }

}
