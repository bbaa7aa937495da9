package sk.branovan.tv.interfaces;

/**
 * User manager points event listener
 */
public interface UserManagerPointsEventListener {

    /**
     * Invoked when the points value changed
     */
    void onPointsUpdated();
}
