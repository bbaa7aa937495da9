/*
 * Subscribes to "comments" objects under a parent of the given model name and id, within the
 * current show edition, and hands new comments to a CommentsListener on the UI thread of the
 * Activity passed in as context. Objects reported through onObjectAdded and onObjectCreateSuccess
 * both go to onCommentAdded, while removals, modifications and errors are only logged. The first
 * subscribe on an instance also calls notifyStoredObjects on the channel.
 */
package sk.branovan.tv.telepat;

import android.app.Activity;
import android.content.Context;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.Channel;
import io.telepat.sdk.models.OnChannelEventListener;
import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.utilities.TelepatLogger;

import sk.branovan.tv.interfaces.ChannelActions;
import sk.branovan.tv.interfaces.CommentsListener;
import sk.branovan.tv.models.Comment;

public class CommentsByIdSubscriber implements ChannelActions {
    private CommentsListener commentsListener;
    private Channel commentsChannel;
    private Context context;
    private Class classType;
    private String parentId;
    private String parentModelName;
    private boolean initialized;

    /**
     * The context must be an Activity and classType must be Comment or a subclass of it, since the
     * callbacks cast to both.
     */
    public CommentsByIdSubscriber(Context context, String parentModelName, String parentId,
                                  Class classType, CommentsListener commentsListener) {
        this.commentsListener = commentsListener;
        this.context = context;
        this.classType = classType;
        this.parentId = parentId;
        this.parentModelName = parentModelName;
    }

    @Override
    public void subscribe() {
        if (Telepat.getInstance().getContexts() != null) {
            commentsChannel = Telepat.getInstance()
                    .subscribe(ShowsManager.getInstance().getCurrentEdition().getShowEdition(),
                            "comments", null, null, parentModelName, parentId, null,
                            classType, new OnChannelEventListener() {
                        @Override
                        public void onObjectAdded(final TelepatBaseModel toAdd) {
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    commentsListener.onCommentAdded(
                                            (Comment)classType.cast(toAdd));
                                }
                            });
                        }

                        @Override
                        public void onObjectCreateSuccess(final TelepatBaseModel toAdd) {
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    commentsListener.onCommentAdded(
                                            (Comment)classType.cast(toAdd));
                                }
                            });
                            TelepatLogger.log("Comment created");
                        }

                        @Override
                        public void onObjectRemoved(TelepatBaseModel toRemove, String objectId) {
                            TelepatLogger.log("Comment with ID " + objectId + " deleted");
                        }

                        @Override
                        public void onObjectModified(TelepatBaseModel target, String propertyName,
                                                     String newValue) {
                            TelepatLogger.log("Update fired!");
                            // Only logs; the listener is not told about modified comments.
                            Comment updateTarget = (Comment)target;
                            TelepatLogger.log("New value of " + propertyName + ": "
                                    + updateTarget.getType());
                        }

                        @Override
                        public void onError(Integer statusCode, String message) {
                            TelepatLogger.log("Error received. Status: " + statusCode
                                    + " message: " + message);
                        }

                        @Override
                        public void onSubscribeComplete() {

                        }
                    }
            );
            // The flag limits notifyStoredObjects to the first subscribe call on this instance, so
            // later subscribe calls do not repeat it.
            if (!initialized) {
                commentsChannel.notifyStoredObjects();
                initialized = true;
            }
        }
    }

    @Override
    public void unsubscribe() {
        // No channel exists if subscribe never ran or found no contexts.
        if (commentsChannel != null ) {
            commentsChannel.unsubscribe();
        }
    }
}
