package sk.branovan.tv.models;

/**
 * A breaking news item of the "breakingnews" model.
 */
public class BreakingNews extends BaseModel {
    private String title;
    private String text;
    /**
     * "published" and "active" are shown; an absent state reads as "".
     */
    private String state;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getState() {
        return state != null ? state : "";
    }
}
