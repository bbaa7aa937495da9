/*
 * Opens a Telepat channel on the "breakingnews" model in the given context and relays its add,
 * modify and remove events to a BreakingNewsListener. The initial list of channel objects is
 * passed on through onSubscribeComplete only once both subscribeComplete and savedObjectsNotified
 * are set. That happens at whichever comes last: the SDK completion callback or the end of
 * subscribe.
 */
package sk.branovan.tv.telepat;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.Channel;
import io.telepat.sdk.models.OnChannelEventListener;
import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.models.TelepatContext;
import io.telepat.sdk.utilities.TelepatLogger;

import sk.branovan.tv.interfaces.BreakingNewsListener;
import sk.branovan.tv.interfaces.ChannelActions;
import sk.branovan.tv.models.BreakingNews;
import sk.branovan.tv.utils.Logger;

public class BreakingNewsSubscriber implements ChannelActions {
    private final String TAG = BreakingNewsSubscriber.class.getSimpleName();
    private BreakingNewsListener breakingNewsListener;
    private Channel breakingNewsChannel;
    private TelepatContext breakingNewsContext;
    private boolean subscribeComplete = false;
    private boolean savedObjectsNotified = false;

    public BreakingNewsSubscriber(TelepatContext breakingNewsContext,
                                  BreakingNewsListener breakingNewsListener) {
        this.breakingNewsContext = breakingNewsContext;
        this.breakingNewsListener = breakingNewsListener;
    }

    @Override
    public void subscribe() {
        if (Telepat.getInstance().getContexts() != null) {
            breakingNewsChannel = new Channel.Builder()
                    .setContext(breakingNewsContext)
                    .setChannelEventListener(breakingNewsChannelEventListener)
                    .setModelName("breakingnews")
                    .setObjectType(BreakingNews.class)
                    .build();
            // Needs the channel built above, because the stored objects are deleted by its
            // subscription identifier before the subscription starts.
            Telepat.getInstance().getDBInstance().deleteChannelObjects(
                    breakingNewsChannel.getSubscriptionIdentifier());
            breakingNewsChannel.subscribe();
            // Set after subscribe returns; if the SDK completion callback already fired during
            // subscribe, the call below is the one that delivers the snapshot.
            savedObjectsNotified = true;
            maybeNotifySubscribeFinished();
        }
    }

    @Override
    public void unsubscribe() {

    }

    /**
     * Created by a field initializer, so it exists before the constructor body runs and before
     * subscribe passes it to the builder.
     */
    private OnChannelEventListener breakingNewsChannelEventListener = new OnChannelEventListener() {
        @Override
        public void onObjectAdded(TelepatBaseModel toAdd) {
            Logger.getInstance().info(TAG, "onObjectAdded " + toAdd.getId());
            breakingNewsListener.onBreakingNewsAdded((BreakingNews) toAdd);
        }

        @Override
        public void onObjectCreateSuccess(TelepatBaseModel toAdd) {
        }

        @Override
        public void onObjectRemoved(TelepatBaseModel toRemove, String objectId) {
            Logger.getInstance().info(TAG, "onObjectRemoved " + objectId);
            // Removals are forwarded only when the SDK supplies the removed object; with a null
            // object the listener never hears of that id.
            if (toRemove != null) {
                breakingNewsListener.onBreakingNewsRemoved(objectId);
            }
        }

        @Override
        public void onObjectModified(TelepatBaseModel target, String propertyName, String newValue) {
            Logger.getInstance().info(TAG, "onObjectModified " + target.getId());
            breakingNewsListener.onBreakingNewsUpdated((BreakingNews) target);
        }

        @Override
        public void onError(Integer statusCode, String message) {
            TelepatLogger.log("Error received. Status: " + statusCode
                    + " message: " + message);
        }

        @Override
        public void onSubscribeComplete() {
            Logger.getInstance().info(TAG, "onSubscribeComplete");
            subscribeComplete = true;
            maybeNotifySubscribeFinished();
        }
    };

    /**
     * Example: if the completion callback comes after subscribe returns, the call from subscribe
     * sees subscribeComplete false and does nothing, and the callback's call delivers the list; in
     * the opposite order the call from subscribe delivers it.
     */
    private void maybeNotifySubscribeFinished() {
        if (subscribeComplete && savedObjectsNotified) {
            breakingNewsListener.onSubscribeComplete(breakingNewsChannel.getChannelObjects());
        }
    }
}
