package sk.branovan.tv.interfaces;

import android.widget.TextView;

/**
 * Defines an interface for setting start time of a show
 */
public interface EditionStartTimeSetter {

    /**
     * Sets the start time
     *
     * @param textView
     */
    void setStartTime(TextView textView);
}
