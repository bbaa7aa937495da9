package sk.branovan.tv.models;

/**
 * A comment of the "comments" model. The parent key is added by subclasses (CommentPoll).
 */
public class Comment extends BaseModel {
    /**
     * The Telepat model name of the object.
     */
    private String type;
    private String user_name;
    private String user_image;
    private String text;

    public String getType() {
        return type;
    }

    public String getUserName() {
        return user_name;
    }

    public String getUserImage() {
        return user_image;
    }

    public String getText() {
        return text;
    }
}
