package sk.branovan.tv.interfaces;

/**
 * Breaking news manager event listener
 */
public interface BreakingNewsManagerEventListener {

    /**
     * If the list of breaking news updated, the listener should invoke this method
     * to notify other listeners of this update
     */
    void onBreakingNewsUpdate();

    /**
     * If the list of breaking news items is ready, the listener should invoke this method
     * to notify other listeners that the list of breaking news items is ready
     */
    void onBreakingNewsReady();
}
