package sk.branovan.tv.models;

import android.net.Uri;

import java.io.Serializable;

/**
 * A Facebook friend who uses the app. Serializable, since friend lists go into Bundles and
 * Parcels; the avatar is kept as a String because Uri is not Serializable.
 */
public class FacebookFriend implements Serializable {
    /**
     * The Facebook user id (a user's fid).
     */
    private String id;
    private String firstName;
    private String last_name;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public Uri getAvatar() {
        return avatar != null ? Uri.parse(avatar) : null;
    }

    public void setAvatar(Uri avatar) {
        this.avatar = avatar != null ? avatar.toString() : null;
    }
}
