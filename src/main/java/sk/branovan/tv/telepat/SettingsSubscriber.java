/*
 * Opens a Telepat channel on the "settings" model in the given context, with objects read as
 * PointsSystem. Channel events go to one SettingsListener. Additions, updates, errors and
 * subscription completion are forwarded; removals are only logged. subscribe creates the channel
 * and unsubscribe closes it if it exists.
 */
package sk.branovan.tv.telepat;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.Channel;
import io.telepat.sdk.models.OnChannelEventListener;
import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.models.TelepatContext;

import sk.branovan.tv.interfaces.ChannelActions;
import sk.branovan.tv.interfaces.SettingsListener;
import sk.branovan.tv.models.PointsSystem;
import sk.branovan.tv.utils.Logger;

/**
 * Subscribes to the "settings" model (the points values) in the given context and relays the
 * initial list, additions, updates and errors to the listener.
 */
public class SettingsSubscriber implements ChannelActions {
    /**
     * The log tag used for removals and errors.
     */
    private final String TAG = SettingsSubscriber.class.getSimpleName();
    private SettingsListener settingsListener;
    private Channel settingsChannel;
    private TelepatContext settingsContext;

    public SettingsSubscriber(TelepatContext settingsContext, SettingsListener settingsListener) {
        this.settingsContext = settingsContext;
        this.settingsListener = settingsListener;
    }

    @Override
    public void subscribe() {
        // If Telepat has no contexts, no channel is built, so later unsubscribe calls do nothing.
        if (Telepat.getInstance().getContexts() != null) {
            // The PointsSystem object type is what lets the callbacks cast each object safely.
            settingsChannel = new Channel.Builder()
                    .setContext(settingsContext)
                    .setChannelEventListener(settingsChannelEventListener)
                    .setModelName("settings")
                    .setObjectType(PointsSystem.class)
                    .build();
            // The channel field is set before subscribing, so onSubscribeComplete can use it.
            settingsChannel.subscribe();
        }
    }

    @Override
    public void unsubscribe() {
        if (settingsChannel != null) {
            settingsChannel.unsubscribe();
        }
    }

    private OnChannelEventListener settingsChannelEventListener = new OnChannelEventListener() {
        @Override
        public void onObjectAdded(TelepatBaseModel toAdd) {
            settingsListener.onSettingAdded((PointsSystem) toAdd);
        }

        // Objects this client created are not reported to the listener.
        @Override
        public void onObjectCreateSuccess(TelepatBaseModel toAdd) {
        }

        @Override
        public void onObjectRemoved(TelepatBaseModel toRemove, String objectId) {
            // The listener is never told about removals; they appear only in the log.
            Logger.getInstance().info(TAG, "onObjectRemoved " + objectId);
        }

        @Override
        public void onObjectModified(TelepatBaseModel target, String propertyName, String newValue) {
            // Only the updated object is passed on; the property name and new value are dropped.
            settingsListener.onSettingUpdated((PointsSystem) target);
        }

        @Override
        public void onError(Integer statusCode, String message) {
            // Logs the status and message together before the listener is notified.
            Logger.getInstance().info(TAG, "onError " + statusCode + " " + message);
            // The listener unboxes the status, so it must not be null.
            settingsListener.onSubscribeError(statusCode != null ? statusCode : 0);
        }

        @Override
        public void onSubscribeComplete() {
            // Delivers every object the channel holds once the subscription completes.
            settingsListener.onSubscribeComplete(settingsChannel.getChannelObjects());
        }
    };
}
