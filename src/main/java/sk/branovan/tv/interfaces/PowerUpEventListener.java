package sk.branovan.tv.interfaces;

/**
 * Power up event listener
 */
public interface PowerUpEventListener    {

    /**
     * The points value being used in game have changed
     */
    void onPowerUpUpdated();
}
