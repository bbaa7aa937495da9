package sk.branovan.tv.models;

/**
 * Placeholder tile of a timeline with no items. Its holder reads the show from ShowsManager, so
 * the name and logo are only kept here.
 */
public class EmptyTimeline {
    private String showName;
    private String showLogo;

    public EmptyTimeline(String showName, String showLogo) {
        this.showName = showName;
        this.showLogo = showLogo;
    }
}
