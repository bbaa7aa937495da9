package sk.branovan.tv.interfaces;

/**
 * Points System Manager event listener
 */
public interface PointsSystemManagerEventListener    {

    /**
     * Invoked when an error occurred while getting the points settings
     */
    void onSettingsError();

    /**
     * Invoked when the settings updated
     */
    void onSettingsUpdate();

    /**
     * Invoked when the settings are ready
     */
    void onSettingsReady();
}
