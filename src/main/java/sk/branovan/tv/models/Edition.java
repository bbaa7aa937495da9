package sk.branovan.tv.models;

import io.telepat.sdk.models.TelepatContext;

import java.util.Date;

/**
 * A Show with its current edition
 */

public class Edition {
    /**
     * The show for which this edition occured
     */
    private Show show;

    /**
     * This edition of the show
     */
    private TelepatContext showEdition;

    /**
     * Enum to define all the states a show can have
     */
    public enum EditionState {
        live, /* Show is live */
        delayed, /* Show was scheduled to start, but it is delayed */
        upcoming /* Show is upcoming, scheduled for a certain future time */
    }

    /**
     * @param show
     * @param showEdition
     */
    public Edition(Show show, TelepatContext showEdition) {
        this.show = show;
        this.showEdition = showEdition;
    }

    /**
     * The show for which this edition occured
     *
     * @return
     */
    public Show getShow() {
        return show;
    }

    /**
     * This edition of the show
     *
     * @return
     */
    public TelepatContext getShowEdition() {
        return showEdition;
    }

    /**
     * Get the edition state
     *
     * @return
     */
    public EditionState getState() {
        EditionState state = EditionState.live;
        // Meta must contain a state entry, and only the exact string live counts as live.
        if (showEdition.getMeta().get("state").equals("live")) {
            state = EditionState.live;
        } else {
            // When the edition is not live, start_time must exist and hold a Double, which is
            // truncated to whole seconds.
            double start_time = (Double) showEdition.getMeta().get("start_time");
            long time_delay = getTimeDifference((long) start_time);

            // A negative difference means the start time has passed without the show going live.
            if (time_delay < 0) {
                state = EditionState.delayed;
            } else {
                state = EditionState.upcoming;
            }
        }

        return state;
    }

    /**
     * Get the amount of time (in seconds) left
     * until Edition's start_time
     *
     * @return
     */
    public long getTimeDifference(long startTime) {
        Date currentTimeDate = new Date();
        // Seconds from now until startTime. Integer division truncates toward zero, so a start 500
        // ms in the past gives -500 / 1000 = 0 and counts as upcoming.
        return ((startTime * 1000) - currentTimeDate.getTime()) / 1000;
    }
}
