package sk.branovan.tv.interfaces;

/**
 * My Account Updates Listener
 */

public interface MyAccountUpdatesListener{
    /**
     * Invoked when the profile info of the logged in user is updated
     */
    void onProfileInfoUpdated();
}
