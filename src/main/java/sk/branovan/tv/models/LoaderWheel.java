package sk.branovan.tv.models;

/**
 * loader wheel model
 */

public class LoaderWheel {
    /**
     * Both fields are protected, so subclasses can reach them without the setters. They stay 0
     * until set.
     */
    protected int color;
    protected long timestamp;

    /**
     * Sets the color of the loader wheel
     *
     * @param color the color of the loader wheel
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Gets the color of loader wheel
     *
     * @return color
     */
    public int getColor() {
        return color;
    }

    /**
     * sets the time at which this model was created/sent
     *
     * @param timestamp the time at which this model was created/sent
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Gets the time when this model was created/send
     *
     * @return
     */
    public long getTimestamp() {
        return timestamp;
    }
}
