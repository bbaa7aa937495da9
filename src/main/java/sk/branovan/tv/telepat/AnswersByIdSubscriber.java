/*
 * Subscribes to the "answers" objects whose parent is the "polls" object with the given id, within
 * the current show edition of ShowsManager, and forwards each added answer to the listener. Other
 * channel events are ignored, errors are only logged, and unsubscribe ends the channel that
 * subscribe created.
 */
package sk.branovan.tv.telepat;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.Channel;
import io.telepat.sdk.models.OnChannelEventListener;
import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.utilities.TelepatLogger;

import sk.branovan.tv.interfaces.AnswersListener;
import sk.branovan.tv.interfaces.ChannelActions;
import sk.branovan.tv.models.Answer;

public class AnswersByIdSubscriber implements ChannelActions {

    private AnswersListener answersListener;
    private Channel answersChannel;
    private String parentId;

    /**
     * The parent id and listener are only stored here; nothing is subscribed until subscribe is
     * called.
     */
    public AnswersByIdSubscriber(String parentId, AnswersListener answersListener) {
        this.answersListener = answersListener;
        this.parentId = parentId;
    }

    @Override
    public void subscribe() {
        // With no Telepat contexts loaded nothing is subscribed and answersChannel stays null.
        if (Telepat.getInstance().getContexts() != null) {
            // The subscription is scoped by the current edition, so ShowsManager must already have
            // an edition when this runs; the returned channel is kept for unsubscribe.
            answersChannel = Telepat.getInstance()
                    .subscribe(ShowsManager.getInstance().getCurrentEdition().getShowEdition(),
                            "answers", null, null, "polls", parentId, null,
                            Answer.class, new OnChannelEventListener() {
                        @Override
                        public void onObjectAdded(TelepatBaseModel toAdd) {
                            // The SDK base model is cast to Answer, matching the Answer.class
                            // object type passed to subscribe.
                            answersListener.onAnswerAdded((Answer) toAdd);
                        }

                        @Override
                        public void onObjectCreateSuccess(TelepatBaseModel toAdd) {
                        }

                        @Override
                        public void onObjectRemoved(TelepatBaseModel toRemove, String objectId) {
                        }

                        @Override
                        public void onObjectModified(TelepatBaseModel target, String propertyName,
                                                     String newValue) {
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
        }
    }

    @Override
    public void unsubscribe() {
        // If subscribe was never called or found no contexts, there is no channel and this does
        // nothing.
        if (answersChannel != null) {
            answersChannel.unsubscribe();
        }
    }
}
