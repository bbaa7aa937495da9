package sk.branovan.tv.models;

/**
 * A general notification of the "notification" model.
 */
public class PushNotification extends BaseModel {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
