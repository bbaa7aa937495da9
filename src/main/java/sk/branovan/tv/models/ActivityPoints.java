package sk.branovan.tv.models;

/**
 * ActivityPoints is used in conjunction with ActivityPointsFragment to show activity points in the live show screen
 */

public class ActivityPoints extends BaseModel{
    private String user_name;
    private String user_image;
    private String activity_type;
    /**
     * Points are stored as the String that was set, and nothing in this class parses them as a
     * number.
     */
    private String points;
    private long publishDate;

    /**
     * Sets the user that won points
     *
     * @param user_name user's name
     */
    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Gets the user's name
     *
     * @return user_name - username
     */
    public String getUserName() {
        return user_name;
    }

    /**
     * Sets the user image url
     *
     * @param user_image user's image url
     */
    public void setUserImage(String user_image) {
        this.user_image = user_image;
    }

    /**
     * Gets the user image url
     *
     * @return user_image user's image url
     */
    public String getUserImage() {
        return user_image;
    }

    /**
     * Sets the activity type
     *
     * @param activity_type poll | quiz | vote
     */
    public void setActivityType(String activity_type) {
        this.activity_type = activity_type;
    }

    /**
     * Gets the activity type
     *
     * @return activity_type - poll | quiz | vote
     */
    public String getActivityType() {
        return activity_type;
    }

    /**
     * Sets the points won
     *
     * @param points points won
     */
    public void setPoints(String points) {
        this.points = points;
    }

    /**
     * Gets the points won
     *
     * @return points won
     */
    public String getPoints() {
        return points;
    }

    /**
     * Sets the publish date
     *
     * @param publishDate publish date
     */
    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * Gets the publish date
     *
     * @return publishDate publish date
     */
    public long getPublishDate() {
        // A publishDate of 0 counts as unset, so the getter falls back to dateCreated inherited
        // from BaseModel.
        return publishDate != 0 ? publishDate : dateCreated;
    }

    /**
     * Gets the interaction type
     *
     * @return interaction type
     */
    public Poll.InteractionType getInteractionType() {
        Poll.InteractionType interaction;
        // The activity type must be non-null, because a switch on a null String throws
        // NullPointerException. Any value other than quiz or vote maps to poll, the same mapping
        // Poll.getInteractionType uses.
        switch (getActivityType()) {
            case "poll":
                interaction = Poll.InteractionType.poll;
                break;
            case "quiz":
                interaction = Poll.InteractionType.quiz;
                break;
            case "vote":
                interaction = Poll.InteractionType.vote;
                break;
            default:
                interaction = Poll.InteractionType.poll;
        }
        return interaction;
    }

}
