package sk.branovan.tv.interfaces;

/**
 * Updatable, to be implemented by object that can be <b>partially</b> updated
 */

public interface Updatable {
    /**
     * Update this object
     */
    void update();
}
