/*
 * A Telepat user record whose first name is picked from whichever of several name fields is
 * filled.
 */
package sk.branovan.tv.models;

import io.telepat.sdk.models.TelepatBaseModel;

import sk.branovan.tv.utils.Utils;

public class TelepatUser extends TelepatBaseModel {
    String first_name;
    String firstName;
    String name;
    String picture;
    String username;

    public TelepatUser() {
    }

    /**
     * The name goes into first_name, the field getFirstName checks first.
     */
    public TelepatUser(String firstName, String picture) {
        this.first_name = firstName;
        this.picture = picture;
    }

    public TelepatUser(String id, String name, String picture) {
        this(name, picture);
        this.id = id;
    }

    /**
     * Checks first_name, then firstName, then the first part of name via Utils, then username.
     * Empty strings count as missing, and "" is returned when all four are missing.
     */
    public String getFirstName() {
        if (first_name != null && !first_name.isEmpty()) {
            return first_name;
        } else if (firstName != null && !firstName.isEmpty()) {
            return firstName;
        } else if (name != null && !name.isEmpty()) {
            return Utils.getInstance().getFirstName(name);
        } else if (username != null && !username.isEmpty()) {
            return username;
        } else {
            return "";
        }
    }

    public String getPicture() {
        return picture;
    }

}
