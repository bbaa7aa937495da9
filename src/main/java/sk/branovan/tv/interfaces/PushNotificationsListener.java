package sk.branovan.tv.interfaces;

import io.telepat.sdk.models.TelepatBaseModel;

import java.util.List;

import sk.branovan.tv.models.PushNotification;

/**
 * Push notifications listener
 */
public interface PushNotificationsListener {

    /**
     * Invoked when the push notification object is subscribed to and available
     *
     * @param notifications
     */
    void onSubscribeComplete(List<TelepatBaseModel> notifications);


    /**
     * Invoked when a push notification object is added
     *
     * @param notification
     */
    void onPushNotificationAdded(PushNotification notification);

    /**
     * Invoked when the push notification is updated
     *
     * @param notification
     */
    void onPushNotificationUpdated(PushNotification notification);

    /**
     * Invoked when the push notification is removed
     *
     * @param notificationId
     */
    void onPushNotificationRemoved(String notificationId);
}
