package sk.branovan.tv.interfaces;

/**
 * Defines basic actions which each channel has
 */

public interface ChannelActions {

    /**
     * Subscribe to Channel
     */
    void subscribe();

    /**
     * Unsubscribe from Channel
     */
    void unsubscribe();
}
