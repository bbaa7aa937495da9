package sk.branovan.tv.interfaces;

import io.telepat.sdk.models.TelepatBaseModel;

import java.util.List;

import sk.branovan.tv.models.Show;

/**
 * Shows listener
 */

public interface ShowsListener {

    /**
     * Invoked once subscription is complete
     *
     * @param shows
     */
    void onSubscribeComplete(List<TelepatBaseModel> shows);

    /**
     * Invoked once subscription error occurs
     *
     * @param errorCode
     */
    void onSubscribeError(Integer errorCode);

    /**
     * Invoked when a show is added
     *
     * @param show
     */
    void onShowAdded(Show show);

    /**
     * Invoked when a show is updated
     *
     * @param show
     */
    void onShowUpdated(Show show);

    /**
     * Invoked when a show is removed
     *
     * @param show
     */
    void onShowRemoved(Show show);
}
