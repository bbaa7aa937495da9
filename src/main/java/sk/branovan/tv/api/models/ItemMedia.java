package sk.branovan.tv.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image of a wall item (ItemVideo extends it for videos). Serializable, since it travels inside
 * BranovanWallItem and in Bundles.
 */
public class ItemMedia implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("url")
    private String url;

    @SerializedName("thumb_url")
    private String thumbUrl;

    @SerializedName("text")
    private String text;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getText() {
        return text;
    }
}
