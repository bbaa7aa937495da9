/*
 * Builds the channels behind one edition's timeline and merges their events into a single
 * TimelineListener. subscribe creates the polls channel and, when a user is logged in, an
 * activity-points channel filtered to this edition and user; each channel gets its own
 * TimelineChannelListener that knows which channel it serves. maybeNotifySubscribeComplete hands
 * the listener the combined objects, polls first, only once both completion flags are true. Added,
 * removed, modified and error events from either channel pass straight through.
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
import sk.branovan.tv.interfaces.TimelineListener;
import sk.branovan.tv.models.ActivityPoints;
import sk.branovan.tv.models.Poll;
import sk.branovan.tv.utils.UserManager;

/**
 * Subscribes to the "polls" of an edition and, for a logged-in user, to the user's own
 * "activity_points" of that edition. The listener gets one completion with the objects of both
 * channels, then the live changes of either.
 */
public class TimelineSubscriber implements ChannelActions {
    /**
     * Context of the polls channel; its id is also the edition_id value in the activity-points
     * filter.
     */
    private TelepatContext editionContext;
    /**
     * Used only as the context of the activity_points channel.
     */
    private TelepatContext activityPointsContext;
    private TimelineListener timelineListener;
    private Channel pollsChannel;
    private Channel activityPointsChannel;
    /**
     * Each flag is set by its own channel's completion; activityPointsComplete is set to true up
     * front when there is no user, so the polls completion alone can finish the combined
     * completion.
     */
    private boolean pollsComplete = false;
    private boolean activityPointsComplete = false;

    public TimelineSubscriber(TelepatContext editionContext, TelepatContext activityPointsContext,
                              TimelineListener timelineListener) {
        this.editionContext = editionContext;
        this.activityPointsContext = activityPointsContext;
        this.timelineListener = timelineListener;
    }

    @Override
    public void subscribe() {
        // Without loaded contexts no channel is built, and the listener gets neither a completion
        // nor an error.
        if (Telepat.getInstance().getContexts() == null) {
            return;
        }
        pollsChannel = new Channel.Builder()
                .setContext(editionContext)
                .setModelName("polls")
                .setObjectType(Poll.class)
                .setChannelEventListener(new TimelineChannelListener(true))
                .build();
        // Without a user there are no activity points to show.
        activityPointsComplete = !UserManager.getInstance().isUserLoggedIn();
        // The no-user check runs on each subscribe, so a login only changes which channels exist
        // when subscribe runs again.
        if (!activityPointsComplete) {
            List<Map<String, Object>> options = new ArrayList<>();
            // The filters map becomes {and: [{is: {edition_id: …}}, {is: {user_id: …}}]}, so only
            // this user's points for this edition are delivered.
            options.add(isFilter("edition_id", editionContext.getId()));
            options.add(isFilter("user_id", UserManager.getInstance().getId()));
            HashMap<String, Object> filters = new HashMap<>();
            filters.put("and", options);
            activityPointsChannel = new Channel.Builder()
                    .setContext(activityPointsContext)
                    .setModelName("activity_points")
                    .setObjectType(ActivityPoints.class)
                    .setFilters(filters)
                    .setChannelEventListener(new TimelineChannelListener(false))
                    .build();
            // Either channel may complete first, because the combined completion waits for both
            // flags.
            activityPointsChannel.subscribe();
        }
        pollsChannel.subscribe();
    }

    /**
     * Wraps a single equality condition in the {is: {field: value}} shape used inside the and
     * list.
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
        // The null checks cover calling unsubscribe before subscribe, a subscribe that returned
        // early, and the no-user case where no activity channel was built.
        if (pollsChannel != null) {
            pollsChannel.unsubscribe();
        }
        if (activityPointsChannel != null) {
            activityPointsChannel.unsubscribe();
        }
    }

    private void maybeNotifySubscribeComplete() {
        if (pollsComplete && activityPointsComplete) {
            // The channel's objects are copied into a new list, so adding the activity points does
            // not write into the polls channel's own list.
            List<TelepatBaseModel> objects = new ArrayList<>(pollsChannel.getChannelObjects());
            if (activityPointsChannel != null) {
                objects.addAll(activityPointsChannel.getChannelObjects());
            }
            // Polls come before activity points in this list; the listener has to tell them apart
            // by type.
            timelineListener.onSubscribeComplete(objects);
        }
    }

    private class TimelineChannelListener implements OnChannelEventListener {
        /**
         * True for the polls channel; only onSubscribeComplete reads it, to choose which flag to
         * set.
         */
        private final boolean polls;

        TimelineChannelListener(boolean polls) {
            this.polls = polls;
        }

        @Override
        public void onObjectAdded(TelepatBaseModel toAdd) {
            timelineListener.onTimelineObjectAdded(toAdd);
        }

        @Override
        public void onObjectCreateSuccess(TelepatBaseModel toAdd) {
        }

        @Override
        public void onObjectRemoved(TelepatBaseModel toRemove, String objectId) {
            // Only the id is forwarded, because a removal event can arrive without the object.
            timelineListener.onTimelineObjectRemoved(objectId);
        }

        @Override
        public void onObjectModified(TelepatBaseModel target, String propertyName, String newValue) {
            timelineListener.onTimelineObjectUpdated(target, propertyName, newValue);
        }

        @Override
        public void onError(Integer statusCode, String message) {
            // Errors from both channels reach the listener the same way, so the status code does
            // not show which channel failed.
            timelineListener.onSubscribeError(statusCode);
        }

        @Override
        public void onSubscribeComplete() {
            if (polls) {
                pollsComplete = true;
            } else {
                activityPointsComplete = true;
            }
            maybeNotifySubscribeComplete();
        }
    }
}
