/*
 * Opens a Telepat channel on the "quizzes" model in one context, filtered to invitations where the
 * current user is the sender or the receiver. Channel callbacks are cast to
 * QuizChallengeInvitation and passed to one QuizzesListener. subscribe must run first, because the
 * channel field stays null until then; unsubscribe and getInvitation check for that. getInvitation
 * searches the objects the channel holds.
 */
package sk.branovan.tv.telepat;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.Channel;
import io.telepat.sdk.models.OnChannelEventListener;
import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.models.TelepatContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sk.branovan.tv.interfaces.ChannelActions;
import sk.branovan.tv.interfaces.QuizzesListener;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.utils.UserManager;

/**
 * Subscribes to the "quizzes" of an edition that the logged-in user sent or received, and relays
 * the initial list and the live changes to the listener.
 */
public class QuizzesSubscriber implements ChannelActions {
    private TelepatContext quizzesContext;
    private QuizzesListener quizzesListener;
    /**
     * Set only by subscribe, and only when Telepat has contexts loaded.
     */
    private Channel quizzesChannel;

    public QuizzesSubscriber(TelepatContext quizzesContext, QuizzesListener quizzesListener) {
        this.quizzesContext = quizzesContext;
        this.quizzesListener = quizzesListener;
    }

    @Override
    public void subscribe() {
        // With no contexts loaded nothing is subscribed, and the listener gets no callback of any
        // kind.
        if (Telepat.getInstance().getContexts() != null) {
            // The same user id is used in both filters, so one subscription covers sent and
            // received invitations.
            String userId = UserManager.getInstance().getId();
            // Filter shape: {"or": [{"is": {"sender_id": me}}, {"is": {"receiver_id": me}}]}.
            List<Map<String, Object>> options = new ArrayList<>();
            options.add(isFilter("sender_id", userId));
            options.add(isFilter("receiver_id", userId));
            HashMap<String, Object> filters = new HashMap<>();
            filters.put("or", options);
            // The object type set here is what makes the QuizChallengeInvitation casts in the
            // callbacks hold.
            quizzesChannel = new Channel.Builder()
                    .setContext(quizzesContext)
                    .setModelName("quizzes")
                    .setObjectType(QuizChallengeInvitation.class)
                    .setFilters(filters)
                    .setChannelEventListener(quizzesChannelEventListener)
                    .build();
            // The field is assigned before subscribe is called, so onSubscribeComplete can read
            // the channel.
            quizzesChannel.subscribe();
        }
    }

    /**
     * For example, isFilter("sender_id", "u1") returns {"is": {"sender_id": "u1"}}.
     */
    private static Map<String, Object> isFilter(String field, Object value) {
        Map<String, Object> filter = new HashMap<>();
        filter.put(field, value);
        Map<String, Object> option = new HashMap<>();
        option.put("is", filter);
        return option;
    }

    @Override
    public void unsubscribe() {
        // Does nothing if subscribe never built a channel.
        if (quizzesChannel != null) {
            quizzesChannel.unsubscribe();
        }
    }

    /**
     * The invite object the channel holds (setters on it are sent to the server), or null when it
     * is unknown or nothing has been subscribed yet.
     */
    public QuizChallengeInvitation getInvitation(String id) {
        if (quizzesChannel != null && id != null) {
            // A linear scan of the channel's objects that returns the first one whose id matches.
            for (TelepatBaseModel object : quizzesChannel.getChannelObjects()) {
                // The equals call is made on the argument, so an object with a null id just fails
                // to match.
                if (id.equals(object.getId())) {
                    return (QuizChallengeInvitation) object;
                }
            }
        }
        return null;
    }

    private OnChannelEventListener quizzesChannelEventListener = new OnChannelEventListener() {
        @Override
        public void onObjectAdded(TelepatBaseModel toAdd) {
            // Called for each invitation the channel reports as added.
            quizzesListener.onQuizAdded((QuizChallengeInvitation) toAdd);
        }

        // Confirmations of objects this client created are ignored.
        @Override
        public void onObjectCreateSuccess(TelepatBaseModel toAdd) {
        }

        @Override
        public void onObjectRemoved(TelepatBaseModel toRemove, String objectId) {
            // Removals that arrive without an object are dropped, and objectId is not forwarded.
            if (toRemove != null) {
                quizzesListener.onQuizRemoved((QuizChallengeInvitation) toRemove);
            }
        }

        @Override
        public void onObjectModified(TelepatBaseModel target, String propertyName, String newValue) {
            // The changed property name and its new value are forwarded as strings, together with
            // the modified invitation.
            quizzesListener.onQuizUpdated((QuizChallengeInvitation) target, propertyName, newValue);
        }

        @Override
        public void onError(Integer statusCode, String message) {
            // Only the status code reaches the listener; the message is not passed on.
            quizzesListener.onSubscribeError(statusCode);
        }

        @Override
        public void onSubscribeComplete() {
            // Hands over all objects the channel holds once the subscription has finished.
            quizzesListener.onSubscribeComplete(quizzesChannel.getChannelObjects());
        }
    };
}
