package sk.branovan.tv.models;

/**
 * One option of a poll, also used for the poll subject. A null label marks an invalid option.
 */
public class PollOption {
    private String label;
    private String image;

    public String getLabel() {
        return label;
    }

    public String getImage() {
        return image;
    }
}
