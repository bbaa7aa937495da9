/*
 * Shows an edition's timeline as a list of poll and activity-points tiles, with a banner above it
 * that counts the user's pending quiz invitations. A subscription starts from onCreate, directly
 * or after a Facebook friends request when the user is logged in, and again from onViewCreated.
 * subscribeToTimeline drops the earlier subscriber each time. onSubscribeComplete filters the
 * first object list, sorts it newest first and builds the adapter. After that, the listener's add,
 * update and remove events edit the adapter on the UI thread. The subscriberIsInitialized flag
 * makes adds and removes that arrive before the first list do nothing, and quiz and show manager
 * callbacks redraw the banner.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.models.TelepatContext;
import io.telepat.sdk.models.TelepatRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.adapters.TimelineAdapter;
import sk.branovan.tv.adapters.viewHolders.timeline.BaseInteractionResultViewHolder;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.interfaces.QuizzesManagerEventListener;
import sk.branovan.tv.interfaces.ShowManagerEventListener;
import sk.branovan.tv.interfaces.TimelineListener;
import sk.branovan.tv.models.ActivityPoints;
import sk.branovan.tv.models.EmptyTimeline;
import sk.branovan.tv.models.FacebookFriend;
import sk.branovan.tv.models.Poll;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.models.QuizChallengeOperation;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.telepat.TimelineSubscriber;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.PollResultsUpdateTimers;
import sk.branovan.tv.utils.SpacesItemDecoration;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

/**
 * Listens to the quizzes and shows manager singletons from onCreate until onDestroy, so their
 * callbacks can outlive the view between onDestroyView and onDestroy.
 */
public class TimelineFragment extends BaseFragment implements QuizzesManagerEventListener, ShowManagerEventListener {

    private static final String TAG = TimelineFragment.class.getSimpleName();

    @BindView(R.id.loading_indicator)
    ProgressBar mProgressBar;

    @BindView(R.id.tile_sticky_pending_invites)
    RelativeLayout mTileStickyPendingInvites;

    @BindView(R.id.tile_sticky_notification_number_of_invites)
    Roboto_Bold_Text_View mTileStickyPendingInvitesNumberText;

    @BindView(R.id.tile_sticky_notification_number_of_invites_right)
    Roboto_Regular_Text_View mTileStickyPendingInvitesRightText;

    @BindView(R.id.timeline_image_view)
    ImageView timelineImageView;

    /**
     * Looked up by id in onCreateView rather than bound, and null until then.
     */
    private RecyclerView mRecyclerView;
    /**
     * Created only in onSubscribeComplete, so it is null until the first subscription result
     * arrives. A resubscription replaces it with a new adapter.
     */
    private TimelineAdapter timelineAdapter;
    /**
     * Holds only the newest subscriber, which onDestroyView and the next subscribeToTimeline call
     * unsubscribe.
     */
    private TimelineSubscriber timelineSubscriber;
    /**
     * Set by newInstance, or restored from the arguments in onCreate after the system recreates
     * the fragment. It goes to both the subscriber and the adapter.
     */
    private TelepatContext edition;
    /**
     * Taken from the shows manager's current edition in onViewCreated, not from the edition field.
     * The toolbar, the banner colour and the empty tile all use it.
     */
    private Show show;
    /**
     * Saved in onAttach and used to post work to the UI thread and to read resources from
     * callbacks.
     */
    private Activity activity;
    /**
     * Set to true in onSubscribeComplete and never reset here. While false, object adds and
     * removes are dropped.
     */
    private boolean subscriberIsInitialized = false;
    /**
     * Placeholder tile built in onViewCreated. It is inserted whenever the list would be empty and
     * taken out by removeEmptyTimeline when an object arrives.
     */
    EmptyTimeline emptyTimeline;

    /**
     * Callback for <b>Close</b> button from top banner (pending invites)
     */
    @OnClick(R.id.tile_sticky_notification_close_button)
    public void closeTileStickyPendingInvites() {
        // close and hide the sticky
        mTileStickyPendingInvites.setVisibility(View.GONE);
    }

    /**
     * Callback for <b>Show</b> button from top banner (pending invites)
     */
    @OnClick(R.id.tile_sticky_notification_show_button)
    public void openQuizChallengeFragment() {
        // show quiz challenge fragment
        ((MainActivity) activity).navigateToQuizChallenge();
    }

    /**
     * The context is stored in a field and in the arguments Bundle, from which onCreate takes it
     * when the system recreates the fragment itself.
     */
    public static TimelineFragment newInstance(TelepatContext edition) {
        TimelineFragment fragment = new TimelineFragment();
        fragment.edition = edition;
        Bundle arguments = new Bundle();
        // The key must match the one onCreate reads back, and putSerializable requires
        // TelepatContext to be Serializable.
        arguments.putSerializable("edition", edition);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Listener for Timeline Subscriber
     */
    private TimelineListener timelineListener = new TimelineListener() {
        @Override
        public void onTimelineObjectAdded(TelepatBaseModel object) {
            // Drops adds until the first full list has been shown. Only polls are state-checked
            // here; any other object type is appended unchecked, unlike in onSubscribeComplete.
            if (subscriberIsInitialized) {
                if (!(object instanceof Poll) || isValidPoll((Poll) object)) {
                    // Both calls post to the UI thread in order. With [EmptyTimeline], appending X
                    // gives [X, EmptyTimeline], and the removal then leaves [X].
                    appendTimelineObjectTile(object);
                    removeEmptyTimeline();
                }
            }
        }

        @Override
        public void onTimelineObjectUpdated(TelepatBaseModel object, String propertyName, String propertyNewValue) {

            if (object instanceof Poll) {
                // A state change to published or active inserts the poll as new, or redraws its
                // tile when it is already shown (published -> active). A change to ended
                // redraws its tile. Any other state value changes nothing.
                if (propertyName != null && propertyName.equals("state")) {
                    if (propertyNewValue != null && (propertyNewValue.equals("published") || propertyNewValue.equals("active"))) {
                        // Checks the adapter for the poll, so a poll moving from published to
                        // active redraws in place instead of being added twice.
                        if (subscriberIsInitialized && timelineAdapter.contains(object)) {
                            replacePollTile((Poll) object);
                        } else {
                        // Goes through the add path, which still drops the poll if the first list
                        // has not arrived or its state is not accepted.
                        onTimelineObjectAdded(object);
                        removeEmptyTimeline();
                        }
                    }
                    // An ended poll is only redrawn, never inserted.
                    if (propertyNewValue != null && propertyNewValue.equals("ended")) {
                        replacePollTile((Poll) object);
                        removeEmptyTimeline();
                    }
                } else {
                    // A change to any property other than state redraws the poll's tile with the
                    // updated object.
                    replacePollTile((Poll) object);
                }
            }

            // Updates to activity points are only logged, and their tiles stay as they are.
            if (object instanceof ActivityPoints) {
                Logger.getInstance().info("TimelineFRAGMENT - ActivityPoints", "onTimelineObjectUpdated");
            }

        }

        @Override
        public void onTimelineObjectRemoved(String objectId) {
            // Like adds, removals before the initial list has been loaded are ignored.
            if (subscriberIsInitialized) {
                // The removal runs on the UI thread, where the placeholder is also added if the
                // list ends up empty.
                removeTimelineObjectTile(objectId);
                if (timelineAdapter.getItemCount() == 0) {
                    timelineAdapter.appendObjectToBeginning(emptyTimeline);
                }
            }
        }

        @Override
        public void onSubscribeError(Integer errorStatus) {
            // Only status 400 triggers a token refresh and a resubscription. Every other status is
            // ignored.
            if (errorStatus == 400) {
                // Refresh token and try subscribe again
                Telepat.getInstance().refreshToken(new TelepatRequestListener() {
                    @Override
                    public void onSuccess() {

                        // Replaces the failed subscriber with a new one created with the refreshed
                        // token.
                        subscribeToTimeline();

                        Logger.getInstance().debug("TimelineFragment", "refreshToken success");
                    }

                    @Override
                    public void onError(RetrofitError error) {

                        // The error toast is posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.getInstance().showToastFromStringId(R.string.telepat_error);
                            }
                        });
                    }
                });
            }
        }

        @Override
        public void onSubscribeComplete(List<TelepatBaseModel> objectList) {

            // Hides the progress bar shown in onCreateView once the first list arrives.
            mProgressBar.setVisibility(View.GONE);

            ArrayList<TelepatBaseModel> timelineObjectsList = new ArrayList<>();
            // Keeps only polls in an accepted state and activity points with a type, points and a
            // non-zero date. Objects of any other type are dropped.
            for (TelepatBaseModel object : objectList) {
                if (object instanceof Poll) {
                    Poll poll = (Poll) object;
                    if (isValidPoll(poll)) {
                        timelineObjectsList.add(poll);
                    }
                }
                if (object instanceof ActivityPoints) {
                    ActivityPoints activityPoints = (ActivityPoints) object;
                    if (isValidActivityPoint(activityPoints)) {
                        timelineObjectsList.add(activityPoints);
                    }
                }
            }

            ArrayList<Object> timelineObjects = new ArrayList<>();
            if (timelineObjectsList.size() > 0) {
                // Sorts newest first. A poll with no publish date counts as 0 and goes last. For
                // example, dates 150, null and 200 sort as 200, 150, then the dateless poll.
                Collections.sort(timelineObjectsList, new Comparator<TelepatBaseModel>() {
                    @Override
                    public int compare(TelepatBaseModel o1, TelepatBaseModel o2) {

                        long dateObject1 = 0;

                        if (o1 instanceof Poll && ((Poll) o1).getPublishDate() != null) {
                            dateObject1 = ((Poll) o1).getPublishDate();
                        }
                        if (o1 instanceof ActivityPoints) {
                            dateObject1 = ((ActivityPoints) o1).getPublishDate();
                        }

                        long dateObject2 = 0;

                        if (o2 instanceof Poll && ((Poll) o2).getPublishDate() != null) {
                            dateObject2 = ((Poll) o2).getPublishDate();
                        }
                        if (o2 instanceof ActivityPoints) {
                            dateObject2 = ((ActivityPoints) o2).getPublishDate();
                        }

                        // Comparing explicitly, rather than subtracting, keeps long dates from
                        // overflowing an int result.
                        return (dateObject1 > dateObject2 ? -1 //bigger date goes first
                                : (dateObject1 < dateObject2 ? 1 : 0));
                    }
                });

                timelineObjects.addAll(timelineObjectsList);
            }
            // If nothing passed the filters, the list holds only the placeholder, so emptyTimeline
            // must already exist here.
            if (timelineObjectsList.size() == 0) {
                timelineObjects.add(emptyTimeline);
            }
            subscriberIsInitialized = true;

            mRecyclerView.setVisibility(View.VISIBLE);
            // Each completion builds a new adapter, so a resubscription after a token refresh
            // rebuilds the whole list.
            timelineAdapter = new TimelineAdapter(getActivity(), timelineObjects, edition);
            mRecyclerView.setAdapter(timelineAdapter);

            // set recycler listener to unsubscribe recycled poll holder
            mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
                @Override
                public void onViewRecycled(RecyclerView.ViewHolder holder) {
                    // When a result view holder is recycled, its own subscription is ended through
                    // unsubscribe.
                    if (holder instanceof BaseInteractionResultViewHolder)
                        ((BaseInteractionResultViewHolder) holder).unsubscribe();

                }
            });
        }

        private boolean isValidPoll(Poll poll) {
            // Accepts only the states published, active and ended, and expects a non-null poll
            // state.
            return poll.getPollState().equals("published") || poll.getPollState().equals("active") || poll.getPollState().equals("ended");
        }

        private boolean isValidActivityPoint(ActivityPoints activityPoints) {
            // A publish date of 0 counts as missing, so in the sort the 0 default only ever
            // applies to polls.
            return activityPoints.getActivityType() != null
                    && !activityPoints.getActivityType().isEmpty()
                    && activityPoints.getPoints() != null
                    && !activityPoints.getPoints().isEmpty()
                    && activityPoints.getPublishDate() != 0;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Either subscribes directly or after the Facebook friends response, and onViewCreated
        // subscribes again. Each call to subscribeToTimeline discards the earlier subscriber.
        super.onCreate(savedInstanceState);
        ((BranovanApplication) getActivity().getApplication()).sendGoogleAnalyticsScreenView(getResources().getString(R.string.google_analytics_tracking_screen_timeline_fragment));
        // Null when the system recreated the fragment without newInstance, so the edition is read
        // back from the arguments.
        if (edition == null) {
            edition = (TelepatContext) getArguments().getSerializable("edition");
        }

        // register listener for events from quiz manager
        QuizzesManager.getInstance().registerListener(this);

        // register listener for events from show manager
        ShowsManager.getInstance().registerListener(this);

        // if the user is logged in -> we need the list of FB friends before we subscribe to the Timeline
        if (UserManager.getInstance().isUserLoggedIn()) {
            // make FB call
            makeFacebookFriendsRequest();
        } else {
            // if the user is logged out subscribe to timeline directly
            subscribeToTimeline();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for posting to the UI thread and reading resources from the listener and manager
        // callbacks.
        this.activity = activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops timeline events once the views they update are gone. The manager listeners stay
        // registered until onDestroy.
        if (timelineSubscriber != null) {
            timelineSubscriber.unsubscribe();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // Fills the bound fields and click handlers through TimelineFragment_ViewBinding, and must
        // run before mProgressBar is used on the next lines.
        ButterKnife.bind(this, rootView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.cards_recycler);
        // Stays visible until onSubscribeComplete hides it.
        mProgressBar.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The timeline image is shown only on tablets.
        if (BranovanApplication.getInstance().isTablet()) {
            timelineImageView.setVisibility(View.VISIBLE);
        }
        setupAdapterView(mRecyclerView);
        // getDimension returns pixels as a float, which is truncated to an int for the same left
        // and right spacing.
        int margin = (int) getResources().getDimension(R.dimen.tile_horizontal_margin);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(getActivity(), margin, margin, 0, 0, true, true));
        show = ShowsManager.getInstance().getCurrentEdition().getShow();

        updateToolbar();
        // Fills the banner from the current quiz manager state. The manager callbacks later
        // recount it.
        setTileStickyPendingInvites();

        // Must be built before subscribing, since onSubscribeComplete and later removals insert
        // this placeholder.
        emptyTimeline = new EmptyTimeline(show.getName(), show.getLogo());
        // subscribe to timeline
        subscribeToTimeline();
    }

    @Override
    public void onDestroy() {
        // cancel timers from the Poll tiles
        PollResultsUpdateTimers.cancelAllTimers();
        // Undoes the two registrations made in onCreate.
        QuizzesManager.getInstance().unregisterListener(this);
        ShowsManager.getInstance().unregisterListener(this);
        super.onDestroy();
    }

    /**
     * Redraws every tile without changing its data, and does nothing before the first subscription
     * result has created the adapter.
     */
    public void refresh() {
        // redraw the tiles by notifying the adapter
        if (timelineAdapter != null) {
            timelineAdapter.notifyDataSetChanged();
        }
    }

    public void updateToolbar() {
        ((MainActivity) activity).customizeToolbar(show,
                R.drawable.empty,
                activity.getResources().getString(R.string.tile_timeline_header_timeline_button_text),
                true
        );
    }


    /**
     * Like the three helpers below, it posts to the UI thread through the saved activity and only
     * logs when no activity is attached.
     */
    private void removeTimelineObjectTile(final String objectId) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // remove the tile of the given object, show the empty timeline if nothing is left
                    timelineAdapter.removeTimelineObjectTile(objectId);
                    // Checked on the UI thread after the removal. Removing the only tile leaves 0
                    // items, so the placeholder is put back.
                    if (timelineAdapter.getItemCount() == 0) {
                        timelineAdapter.appendObjectToBeginning(emptyTimeline);
                    }
                }
            });
        } else
            Logger.getInstance().error("Cannot remove poll tile, activity reference is null");
    }

    /**
     * The tile is found by poll id, and the updated poll object replaces the old one.
     */
    private void replacePollTile(final Poll poll) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // replace the tile that has the same poll id with the updated poll
                    timelineAdapter.replacePollTile(poll.getId(), poll);
                }
            });
        } else
            Logger.getInstance().error("Cannot replace poll tile, activity reference is null");
    }

    /**
     * New objects go to the top, which keeps the newest-first order from the initial sort.
     */
    private void appendTimelineObjectTile(final Object object) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timelineAdapter.appendObjectToBeginning(object);
                }
            });
        } else
            Logger.getInstance().error("Cannot add poll tile, activity reference is null");
    }

    /**
     * Removes at most one placeholder, the first one found, and stops there.
     */
    private void removeEmptyTimeline() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < timelineAdapter.getItemCount(); i++) {
                        if (timelineAdapter.getObjectAtPosition(i) instanceof EmptyTimeline) {
                            timelineAdapter.removeObjectAtPosition(i);
                            break;
                        }
                    }
                }
            });
        } else
            Logger.getInstance().error("Cannot add poll tile, activity reference is null");
    }

    /**
     * Runs only while the fragment is attached, because it reads resources and strings and is also
     * called from manager callbacks.
     */
    private void setTileStickyPendingInvites() {
        if (isAdded()) {
            // update information about top banner (statistic about pending invites)
            int pendingInvitesNumber = QuizzesManager.getInstance().getInvitesListByStateTypeAndReceiverId(QuizChallengeInvitation.StateType.invited, UserManager.getInstance().getId()).size();
            // Counts invitations in the invited state whose receiver is the current user. A count
            // of 0 hides the banner.
            if (pendingInvitesNumber > 0) {
                // show and populate banner
                mTileStickyPendingInvites.setVisibility(View.VISIBLE);

                String numberOfInvites;
                String rightText;

                // Picks the singular or plural strings. A count of 1 uses the _1 pair, while 3
                // uses the multiple pair with 3 formatted into the middle text.
                if (pendingInvitesNumber == 1) {
                    // 1 invitation
                    numberOfInvites = String.format(activity.getResources().getString(R.string.you_have_invites_pending_middle_1), String.valueOf(pendingInvitesNumber));
                    rightText = getString(R.string.you_have_invites_pending_right_1);
                } else {
                    // more than 1 invitations
                    numberOfInvites = String.format(activity.getResources().getString(R.string.you_have_invites_pending_middle_multiple), String.valueOf(pendingInvitesNumber));
                    rightText = getString(R.string.you_have_invites_pending_right_multiple);
                }

                mTileStickyPendingInvitesNumberText.setText(numberOfInvites);
                mTileStickyPendingInvitesRightText.setText(rightText);

                // Colours the count with the current show's secondary colour.
                mTileStickyPendingInvitesNumberText.setTextColor(Utils.getInstance().getSecondaryColor(show));

            } else {
                // hide banner
                mTileStickyPendingInvites.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Callback from QuizManger (invites)
     * ON READY
     */
    @Override
    public void onQuizzesManagerReady(List<QuizChallengeInvitation> invitations) {
        // Ignores the passed invitations and recounts them from the quizzes manager.
        Logger.getInstance().debug(TAG, "onQuizzesManagerReady: ");
        // Posted to the UI thread because the banner update changes views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // update sticky banner
                setTileStickyPendingInvites();
            }
        });
    }

    /**
     * Callback from QuizManger (invites)
     * ON UPDATED
     */
    @Override
    public void onQuizzesManagerUpdate(QuizChallengeInvitation invitation, QuizChallengeOperation operation) {
        // The invitation and operation are not used; any change triggers a full recount.
        Logger.getInstance().debug(TAG, "onQuizzesManagerUpdate: ");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // update sticky banner
                setTileStickyPendingInvites();
            }
        });
    }

    /**
     * Callback from QuizManger (invites)
     * ON ERROR
     */
    @Override
    public void onQuizzesManagerError(Integer errorStatus) {
        // Errors are only logged, and the banner keeps its last state.
        Logger.getInstance().debug(TAG, "onQuizzesManagerError: ");
    }

    /**
     * Callback from ShowManager
     * ON READY
     */
    @Override
    public void onReady() {
        // Only logged; the banner is first filled in onViewCreated.
        Logger.getInstance().debug(TAG, "onReady: ");
    }

    /**
     * Callback from ShowManager
     * ON UPDATED
     */
    @Override
    public void onUpdate() {
        // A show update recounts the invitations. The colour still comes from the show read in
        // onViewCreated.
        Logger.getInstance().debug(TAG, "onUpdate: ");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // update sticky banner
                setTileStickyPendingInvites();
            }
        });
    }

    /**
     * Callback from ShowManager
     * ON ERROR
     */
    @Override
    public void onError() {
        // Only logged, with no change to the view.
        Logger.getInstance().debug(TAG, "onError: ");
    }

    private void subscribeToTimeline() {

        // Each call creates a new subscriber and keeps only the newest one, which is the one
        // onDestroyView unsubscribes; an earlier one is unsubscribed here. The second context is
        // looked up in Telepat's contexts by a fixed key.
        if (timelineSubscriber != null) {
            timelineSubscriber.unsubscribe();
        }
        timelineSubscriber = new TimelineSubscriber(edition,
                Telepat.getInstance().getContexts().get("d5758c5f-8a1c-42f5-8c46-4c9631b7bbef"),
                timelineListener);
        // Results come back through timelineListener, beginning with onSubscribeComplete.
        timelineSubscriber.subscribe();
    }

    /* FACEBOOK */
    protected void makeFacebookFriendsRequest() {

        Bundle params = new Bundle();
        // The limit comes from Constants, and only the fields read below are requested.
        params.putString("limit", Constants.FACEBOOK_FRIENDS_LIMIT);
        params.putString("fields", "id,installed,first_name,last_name");

        // Queries the current user's friends with the current access token and handles the
        // response asynchronously.
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        JSONObject responseJSON = response.getJSONObject();
                        ArrayList<FacebookFriend> facebookFriends = new ArrayList<>();

                        // A response without JSON skips parsing, but the subscription below still
                        // starts.
                        if (responseJSON != null) {
                            try {
                                JSONArray data = responseJSON.getJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject jsonObject = data.getJSONObject(i);

                                        // A missing field throws JSONException, which stops the
                                        // loop and skips the store step, so no friends from this
                                        // response are kept.
                                        if (jsonObject.getBoolean("installed")) {
                                            FacebookFriend facebookFriend = new FacebookFriend();
                                            facebookFriend.setFirstName(jsonObject.getString("first_name"));
                                            facebookFriend.setLast_name(jsonObject.getString("last_name"));
                                            facebookFriend.setId(jsonObject.getString("id"));
                                            // The avatar is a Graph picture URL built from the
                                            // friend's id, at large size.
                                            facebookFriend.setAvatar(Uri.parse("https://graph.facebook.com/" + jsonObject.getString("id") + "/picture?type=large"));
                                            facebookFriends.add(facebookFriend);
                                        }
                                    }
                                }
                                // An empty result leaves the friends already stored in UserManager
                                // unchanged.
                                if (facebookFriends.size() > 0) {
                                    UserManager.getInstance().setFacebookFriends(facebookFriends);
                                }
                            } catch (JSONException exception) {
                                // A parse failure is only printed, and subscribing continues after
                                // it.
                                exception.printStackTrace();
                            }
                        }
                        // after we get all FB friends we can subscribe
                        subscribeToTimeline();
                    }
                }
        ).executeAsync();
    }
}
