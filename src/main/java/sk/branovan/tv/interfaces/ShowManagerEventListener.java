package sk.branovan.tv.interfaces;

/**
 * Show manager event listener
 */
public interface ShowManagerEventListener {

    /**
     * Shows have not been retrieved by using subscribe() method
     */
    void onError();

    /**
     * Shows have been retrieved by using subscribe() method
     *
     * This method should be invoked by the caller when the shows have
     * been retrieved after using subscription
     */
    void onReady();

    /**
     * ShowManager will be updated its values
     */
    void onUpdate();
}
