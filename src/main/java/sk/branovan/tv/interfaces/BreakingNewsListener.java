package sk.branovan.tv.interfaces;

import io.telepat.sdk.models.TelepatBaseModel;

import java.util.List;

import sk.branovan.tv.models.BreakingNews;

/**
 * Breaking news listener
 */

public interface BreakingNewsListener {
    /**
     * Invoked once subscription is complete
     *
     * @param breakingNewses
     */
    void onSubscribeComplete(List<TelepatBaseModel> breakingNewses);

    /**
     * Invoked when a breakingNews is added
     *
     * @param breakingNews
     */
    void onBreakingNewsAdded(BreakingNews breakingNews);

    /**
     * Invoked when a breakingNews is updated
     *
     * @param breakingNews
     */
    void onBreakingNewsUpdated(BreakingNews breakingNews);

    /**
     * Invoked when a breakingNews is removed
     *
     * @param breakingNewsId
     */
    void onBreakingNewsRemoved(String breakingNewsId);
}
