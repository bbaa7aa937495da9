package sk.branovan.tv.interfaces;

import io.telepat.sdk.models.TelepatBaseModel;

import java.util.List;

/**
 * Timeline listener interface
 */


public interface TimelineListener {

    /**
     * Invoked once subscription is complete
     *
     * @param timelineObjects
     */
    void onSubscribeComplete(List<TelepatBaseModel> timelineObjects);

    /**
     * Invoked when a quiz is added to timeline
     *
     * @param object
     */
    void onTimelineObjectAdded(TelepatBaseModel object);

    /**
     * Invoked when a quiz is updated on timeline
     *
     * @param object
     * @param field
     * @param value
     */
    void onTimelineObjectUpdated(TelepatBaseModel object, String field, String value);

    /**
     * Invoked when a quiz is removed from timeline
     *
     * @param objectId
     */
    void onTimelineObjectRemoved(String objectId);

    /**
     * Invoked once subsribe error occurs
     *
     * @param errorCode
     */
    void onSubscribeError(Integer errorCode);
}
