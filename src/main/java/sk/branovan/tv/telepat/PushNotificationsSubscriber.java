/*
 * Wraps one Telepat subscription to the "notification" model type inside a given context and
 * forwards its events to a PushNotificationsListener. subscribe() opens the channel with
 * PushNotification as the model class, hands added objects to the listener, and reports the
 * channel's loaded objects when the initial subscription completes. Creation, removal,
 * modification and error events are only logged. unsubscribe() closes the channel if one was
 * opened.
 */
package sk.branovan.tv.telepat;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.Channel;
import io.telepat.sdk.models.OnChannelEventListener;
import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.models.TelepatContext;

import sk.branovan.tv.interfaces.ChannelActions;
import sk.branovan.tv.interfaces.PushNotificationsListener;
import sk.branovan.tv.models.PushNotification;
import sk.branovan.tv.utils.Logger;

public class PushNotificationsSubscriber implements ChannelActions {

    private final String TAG = PushNotificationsSubscriber.class.getSimpleName();
    private PushNotificationsListener pushNotificationsListener;
    private Channel pushNotificationsChannel;
    private TelepatContext pushNotificationsContext;

    public PushNotificationsSubscriber(TelepatContext context, PushNotificationsListener pushNotificationsListener) {
        this.pushNotificationsListener = pushNotificationsListener;
        this.pushNotificationsContext = context;
    }

    @Override
    public void subscribe() {

        // Without Telepat contexts nothing is subscribed and the channel stays null, which makes
        // unsubscribe() a no-op.
        if(Telepat.getInstance().getContexts() != null) {

            pushNotificationsChannel = Telepat.getInstance().subscribe(pushNotificationsContext, "notification",
                    new OnChannelEventListener() {
                        @Override
                        public void onObjectAdded(TelepatBaseModel toAdd) {
                            // The cast holds because the subscription registers
                            // PushNotification.class as the model type.
                            pushNotificationsListener.onPushNotificationAdded((PushNotification)toAdd);
                        }

                        @Override
                        public void onObjectCreateSuccess(TelepatBaseModel toAdd) {
                            Logger.getInstance().info(TAG, "onObjectCreateSuccess " + toAdd.getId());
                        }

                        @Override
                        public void onObjectRemoved(TelepatBaseModel toRemove, String objectId) {
                            Logger.getInstance().info(TAG, "onObjectRemoved " + objectId);
                        }

                        @Override
                        public void onObjectModified(TelepatBaseModel target, String propertyName, String newValue) {
                            Logger.getInstance().info(TAG, "onObjectModified " + target.getId());
                        }

                        @Override
                        public void onError(Integer statusCode, String message) {
                            Logger.getInstance().info(TAG, "onError - " +
                                    "Error received. Status: " + statusCode +
                                    " message: " + message);
                        }

                        @Override
                        public void onSubscribeComplete() {
                            // Hands the listener every object the channel holds at completion,
                            // read through the field assigned from subscribe's return value.
                            pushNotificationsListener.onSubscribeComplete(pushNotificationsChannel.getChannelObjects());
                        }
                    }, PushNotification.class);
        }
    }

    @Override
    public void unsubscribe() {
        if(pushNotificationsChannel != null) {
            pushNotificationsChannel.unsubscribe();
        }
    }
}
