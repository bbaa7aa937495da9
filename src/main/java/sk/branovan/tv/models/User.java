/*
 * A Parcelable user profile, built either from a loose key/value map by newUserFromHash or from a
 * Parcel. Its getters mostly turn null into an empty value. The map factory accepts both
 * snake_case and camelCase name keys. getName builds a display name from the split name fields
 * before falling back to name. writeToParcel and the Parcel constructor share one fixed field
 * order and cover only part of the fields.
 */
package sk.branovan.tv.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import sk.branovan.tv.utils.Utils;

public class User implements Parcelable {
    private String id;
    private String name;
    private String firstName;
    /**
     * first_name and last_name have no setter in this class, yet getName checks them ahead of
     * firstName and lastName.
     */
    private String first_name;
    private String lastName;
    private String last_name;
    private String username;
    private String email;
    private String fid;
    private Uri avatar;
    private int points;
    private HashMap<PowerUp.PowerUpType, Integer> powerUps;

    private String metaId;
    private HashSet<Integer> premiumContentIds;
    private ArrayList<FacebookFriend> facebookFriends;

    /**
     * Each field it sets gets a non-null value: missing string keys become "", the avatar is a Uri
     * parsed from "", and points go through Utils.convertToInteger. Values are read with
     * toString(), so any value type is accepted.
     */
    public static User newUserFromHash(Map<String, Object> userInfo) {
        User user = new User();
        user.setId(userInfo.get("id") != null ? userInfo.get("id").toString() : "");
        String name = "", firstName = "", lastName = "";
        // The full name comes from the first usable source in this order: name,
        // first_name/last_name, firstName/lastName, then username. For example, {first_name:
        // "Ján", last_name: "Novák"} gives "Ján Novák".
        if ((userInfo.containsKey("name")) && (userInfo.get("name") != null) && (!userInfo.get("name").toString().isEmpty())) {
            name = userInfo.get("name").toString();
        } else if (((userInfo.containsKey("first_name")) && (userInfo.get("first_name") != null))) {
            if (userInfo.get("first_name").toString().isEmpty() == false) {
                name += userInfo.get("first_name") + " ";
            }
            if (userInfo.get("last_name") != null && userInfo.get("last_name").toString().isEmpty() == false) {
                name += userInfo.get("last_name");
            }
        } else if (((userInfo.containsKey("last_name")) && (userInfo.get("last_name") != null))) {
            if (userInfo.get("first_name") != null && userInfo.get("first_name").toString().isEmpty() == false) {
                name += userInfo.get("first_name") + " ";
            }
            if (userInfo.get("last_name").toString().isEmpty() == false) {
                name += userInfo.get("last_name");
            }
        } else if (((userInfo.containsKey("firstName")) && (userInfo.get("firstName") != null))) {
            if (userInfo.get("firstName").toString().isEmpty() == false) {
                name += userInfo.get("firstName") + " ";
            }
            if (userInfo.get("lastName") != null && userInfo.get("lastName").toString().isEmpty() == false) {
                name += userInfo.get("lastName");
            }
        } else if (((userInfo.containsKey("lastName")) && (userInfo.get("lastName") != null))) {
            if (userInfo.get("firstName") != null && userInfo.get("firstName").toString().isEmpty() == false) {
                name += userInfo.get("firstName") + " ";
            }
            if (userInfo.get("lastName").toString().isEmpty() == false) {
                name += userInfo.get("lastName");
            }
        } else if ((userInfo.containsKey("username")) && (userInfo.get("username") != null) && (!userInfo.get("username").toString().isEmpty())) {
            name = userInfo.get("username").toString();
        }
        // An explicit first name wins over splitting. For a map holding only name "Ján Novák",
        // firstName and lastName come from Utils.getFirstName and Utils.getLastName applied to
        // that string.
        if ((userInfo.containsKey("first_name")) && (userInfo.get("first_name") != null) && (!userInfo.get("first_name").toString().isEmpty())) {
            firstName = userInfo.get("first_name").toString();
        } else if ((userInfo.get("firstName") != null) && (!userInfo.get("firstName").toString().isEmpty())) {
            firstName = userInfo.get("firstName").toString();

        } else if (!name.isEmpty()) {
            firstName = Utils.getInstance().getFirstName(name);
        }
        if ((userInfo.containsKey("last_name")) && (userInfo.get("last_name") != null) && (!userInfo.get("last_name").toString().isEmpty())) {
            lastName = userInfo.get("last_name").toString();
        } else if ((userInfo.get("lastName") != null) && (!userInfo.get("lastName").toString().isEmpty())) {
            lastName = userInfo.get("lastName").toString();
        } else if (!name.isEmpty()) {
            lastName = Utils.getInstance().getLastName(name);
        }
        user.setName(name);
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setUsername(userInfo.get("username") != null ? userInfo.get("username").toString() : "");
        user.setEmail(userInfo.get("email") != null ? userInfo.get("email").toString() : "");
        user.setFid(userInfo.get("fid") != null ? userInfo.get("fid").toString() : "");
        // A missing picture still yields a Uri parsed from the empty string, so the Uri.EMPTY
        // fallback in getAvatar is never reached for users built here.
        user.setAvatar(Uri.parse(userInfo.get("picture") != null ? userInfo.get("picture").toString() : ""));
        user.setPoints(Utils.getInstance().convertToInteger(userInfo.get("points")));
        user.setMetaId(userInfo.get("meta_id") != null ? userInfo.get("meta_id").toString() : "");

        return user;
    }


    public void setId(String id) {
        this.id = id;
    }

    /**
     * The id, username, email, fid and metaId getters all report a null field as "".
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The first_name/last_name pair is used if either is non-null, else firstName/lastName, else
     * name. Within a pair, the non-empty parts are joined with a space, and name is used when both
     * parts are empty. A user from newUserFromHash with firstName "Ján" and lastName "Novák"
     * therefore gives "Ján Novák", whatever name holds.
     */
    public String getName() {
        if ((first_name == null) && (last_name == null) && (firstName == null) && (lastName == null) && (name == null)) {
            return "";
        } else {
            String name = "";
            if ((first_name != null) || (last_name != null)) {
                if (first_name != null && !first_name.isEmpty()) {
                    name += first_name + " ";
                }
                if (last_name != null && !last_name.isEmpty()) {
                    name += last_name;
                }
                if (name.equals("") && this.name != null && !this.name.isEmpty()) {
                    name = this.name;
                }
            } else if ((firstName != null) || (lastName != null)) {
                if (firstName != null && !firstName.isEmpty()) {
                    name += firstName + " ";
                }
                if (lastName != null && !lastName.isEmpty()) {
                    name += lastName;
                }
                if (name.equals("") && this.name != null && !this.name.isEmpty()) {
                    name = this.name;
                }
            } else if (this.name != null) {
                name = this.name;
            }
            return name;
        }
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Unlike most getters here, this getter and getLastName return null when unset. That is the
     * case after a Parcel round trip, because neither field is written.
     */
    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFid() {
        return fid == null ? "" : fid;
    }

    public void setAvatar(Uri avatar) {
        this.avatar = avatar;
    }

    public Uri getAvatar() {
        return avatar == null ? Uri.EMPTY : avatar;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPoints() {
        return points;
    }

    public void setMetaId(String metaId) {
        this.metaId = metaId;
    }

    public String getMetaId() {
        return metaId == null ? "" : metaId;
    }

    public void setPremiumContentIds(HashSet<Integer> premiumContentIds) {
        this.premiumContentIds = premiumContentIds;
    }

    /**
     * A null set is answered with a new empty set that is not stored, so items added to it are
     * lost unless passed to setPremiumContentIds. getPowerUps behaves the same way.
     */
    public HashSet<Integer> getPremiumContentIds() {
        return premiumContentIds == null ? new HashSet<Integer>() : premiumContentIds;
    }

    public void setPowerUps(HashMap<PowerUp.PowerUpType, Integer> powerUps) {
        this.powerUps = powerUps;
    }

    public HashMap<PowerUp.PowerUpType, Integer> getPowerUps() {
        return powerUps == null ? new HashMap<PowerUp.PowerUpType, Integer>() : powerUps;
    }

    public void setFacebookFriends(ArrayList<FacebookFriend> facebookFriends) {
        this.facebookFriends = facebookFriends;
    }

    /**
     * Returned as stored, so it is null on a user from newUserFromHash, which never sets it.
     */
    public ArrayList<FacebookFriend> getFacebookFriends() {
        return facebookFriends;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.username);
        dest.writeString(this.email);
        dest.writeString(this.fid);
        dest.writeParcelable(this.avatar, flags);
        dest.writeInt(this.points);
        dest.writeString(this.metaId);
        // Both collections go through Java serialization; a null field is written as null and read
        // back as null.
        dest.writeSerializable(this.premiumContentIds);
        dest.writeSerializable(this.powerUps);
        dest.writeList(this.facebookFriends);
    }

    public User() {
    }

    protected User(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.username = in.readString();
        this.email = in.readString();
        this.fid = in.readString();
        this.avatar = in.readParcelable(Uri.class.getClassLoader());
        this.points = in.readInt();
        this.metaId = in.readString();
        this.premiumContentIds = (HashSet<Integer>) in.readSerializable();
        this.powerUps = (HashMap<PowerUp.PowerUpType, Integer>) in.readSerializable();
        // The list is recreated on every read, so an unparcelled user has a non-null list, which
        // is empty when the source list was null.
        this.facebookFriends = new ArrayList<>();
        in.readList(this.facebookFriends, User.class.getClassLoader());
    }

    /**
     * Parcelable requires this factory so Android can rebuild users, and arrays of users, from a
     * Parcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
