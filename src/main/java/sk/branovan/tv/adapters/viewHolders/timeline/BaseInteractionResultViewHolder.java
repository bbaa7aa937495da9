/*
 * Shows the results of one poll, vote or quiz in a timeline tile: header, comment count,
 * per-option percentage bars and the avatars of Facebook friends who picked each option. bind
 * swaps in the new Poll and fills the header and footer. initializeVoteViews lays out up to six
 * option rows and starts counting answers, repeating every four seconds while the poll has not
 * ended. Each counting round sends one count request per option into a fresh optionCounts map, and
 * once every option has reported, the counts become whole percentages adjusted to total 100 and
 * are drawn as bar weights. While count requests are outstanding the holder marks itself
 * non-recyclable.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.internal.LinkedTreeMap;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatContext;
import io.telepat.sdk.networking.responses.GenericApiResponse;
import io.telepat.sdk.networking.responses.TelepatCountCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.CommentsActivity;
import sk.branovan.tv.adapters.TimelineAdapter;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Italic_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.interfaces.ShareOrchestratorListener;
import sk.branovan.tv.models.FacebookFriend;
import sk.branovan.tv.models.Poll;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.PollResultsUpdateTimers;
import sk.branovan.tv.utils.ShareClickListener;
import sk.branovan.tv.utils.ShareOrchestrator;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

/**
 * The count callbacks and the drawing code share state through optionCounts and totalAnswers.
 * Subclasses supply initializePollResultsUI.
 */
public abstract class BaseInteractionResultViewHolder extends BaseViewHolder implements ShareOrchestratorListener {

    private static final String TAG = BaseInteractionResultViewHolder.class.getSimpleName();
    @BindView(R.id.time_text)
    Roboto_Regular_Text_View mTimeText;
    @BindView(R.id.tile_poll_results_container)
    LinearLayout mTileContainer;
    @BindView(R.id.tile_poll_header)
    RelativeLayout mTileHeader;
    @BindView(R.id.tile_poll_header_text)
    Roboto_Bold_Text_View mTileTitle;
    @BindView(R.id.tile_poll_header_wait)
    Roboto_Regular_Text_View mWaitText;
    @BindView(R.id.tile_poll_header_share_icon)
    ImageView mShareIcon;
    @BindView(R.id.tile_poll_result_question_image)
    ImageView mQuestionImage;
    @BindView(R.id.tile_poll_results_question_image_holder)
    PercentRelativeLayout mQuestionImageContainer;
    @BindView(R.id.tile_poll_results_question_text)
    Roboto_Bold_Text_View mQuestionText;
    @BindView(R.id.tile_poll_footer_action_container)
    LinearLayout mCommentsButton;
    @BindView(R.id.tile_poll_footer_comments_number)
    Roboto_Medium_Text_View mCommentsNumber;

    @BindView(R.id.tile_poll_result_with__friends_0)
    LinearLayout mPollResultsFriends1;
    @BindView(R.id.tile_poll_result_with__friends_1)
    LinearLayout mPollResultsFriends2;
    @BindView(R.id.tile_poll_result_with__friends_2)
    LinearLayout mPollResultsFriends3;
    @BindView(R.id.tile_poll_result_with__friends_3)
    LinearLayout mPollResultsFriends4;
    @BindView(R.id.tile_poll_result_with__friends_4)
    LinearLayout mPollResultsFriends5;
    @BindView(R.id.tile_poll_result_with__friends_5)
    LinearLayout mPollResultsFriends6;

    /**
     * A row's position in this list is its option index: row 0 shows option A and row 5 option F.
     * The indexOf lookups below depend on the six rows being distinct views.
     */
    ArrayList<LinearLayout> mResultOptionsFriends = new ArrayList<>();
    ArrayList<CircleImageView> friendsAvatars = new ArrayList<>();
    protected Context mContext;
    protected TelepatContext edition;
    protected TimelineAdapter adapter;
    protected Show show;
    protected Poll poll;

    /**
     * During a round, maps option index to its answer count. After adjustPercentagesForRounding
     * runs, the same map holds each option's whole percentage. Each round starts with a new map.
     */
    HashMap<Integer, Integer> optionCounts = new HashMap<>();
    /**
     * Sum of the counts recorded in the current round. It is the divisor for the percentages.
     */
    int totalAnswers = 0;

    public BaseInteractionResultViewHolder(Context context, View itemView, TelepatContext edition, TimelineAdapter adapter) {
        super(itemView);
        ButterKnife.bind(this,itemView);

        // Registers the holder with both share helpers. As a ShareOrchestratorListener it receives
        // onShareStarted and onShareCompleted.
        ShareClickListener.registerListener(this);
        ShareOrchestrator.registerListener(this);
        mContext = context;
        this.edition = edition;
        this.adapter = adapter;
        // Read once here. The option rows take their colour from this show, while setBackground
        // reads the current edition's show again on every bind.
        this.show = ShowsManager.getInstance().getCurrentEdition().getShow();

        // The order of these adds fixes which row shows which option.
        mResultOptionsFriends.add(mPollResultsFriends1);
        mResultOptionsFriends.add(mPollResultsFriends2);
        mResultOptionsFriends.add(mPollResultsFriends3);
        mResultOptionsFriends.add(mPollResultsFriends4);
        mResultOptionsFriends.add(mPollResultsFriends5);
        mResultOptionsFriends.add(mPollResultsFriends6);
    }

    @Override
    public void bind(Object object, final int position) {
        // Cancels the refresh timer of the poll shown before, looked up by its id, so a reused
        // holder stops recounting the old poll.
        if (poll != null)
            PollResultsUpdateTimers.removeTimer(poll.getId());

        poll = (Poll) object;

        setInteractionHeader();
        setInteractionFooter();
        removeTileTimeline();
    }

    public void setInteractionHeader() {
        setTimePassedText(poll.getPublishDate());
        setBackground();

        // set header text
        setTitle();
        // Share button functionality
        setShareButton(poll.getQuestion(), poll.getImage());
    }

    protected abstract void initializePollResultsUI();

    /**
     * Builds the filter {"and": [{"is": {"option_index": option}}]}. For option 2, only answers
     * whose option_index is 2 are counted.
     */
    public HashMap<String,Object> getFilter(int option){
        HashMap<String,Object> filters = new HashMap<>();
        List<Map<String,Object>> optionsFilters = new ArrayList<>();
        Map<String, Object> firstOption = new HashMap<>();
        Map<String, Object> filter = new HashMap<>();
        filter.put("option_index", option);
        firstOption.put("is", filter);
        optionsFilters.add(firstOption);
        filters.put("and", optionsFilters);

        return filters;
    }

    /**
     * Indexes 0 to 5 become "A." to "F.", matching the six rows. Any other index, for example 6,
     * becomes "6.".
     */
    public String translateOptionNumberToLetter (int optionNumber) {
        String translatedNumber;
        switch (optionNumber) {
            case 0:
                translatedNumber = "A.";
                break;
            case 1:
                translatedNumber = "B.";
                break;
            case 2:
                translatedNumber = "C.";
                break;
            case 3:
                translatedNumber = "D.";
                break;
            case 4:
                translatedNumber = "E.";
                break;
            case 5:
                translatedNumber = "F.";
                break;
            default:
                // show the number, should never get here
                translatedNumber = optionNumber + ".";
                break;
        }
        return translatedNumber;
    }

    /**
     * Needs poll to have been set by bind. The friends lookup runs only for a logged-in user. Then
     * each row is filled or hidden, and counting starts.
     */
    public void initializeVoteViews () {
        if (UserManager.getInstance().isUserLoggedIn()) {
            getFriendsWhoVotedOnThePolls(mResultOptionsFriends);

        }
        for (LinearLayout optionRow : mResultOptionsFriends) {
            final int currentOptionIndex = mResultOptionsFriends.indexOf(optionRow);

            // With three options, rows 3 to 5 are hidden and rows 0 to 2 are shown.
            if (currentOptionIndex > poll.getOptions().size() -1) {
                optionRow.setVisibility(View.GONE);
            }
            else {
                optionRow.setVisibility(View.VISIBLE);
                Roboto_Regular_Text_View optionLetterText = (Roboto_Regular_Text_View) optionRow.findViewById(R.id.tile_poll_result_option_number);
                Roboto_Regular_Text_View optionText = (Roboto_Regular_Text_View) optionRow.findViewById(R.id.tile_poll_result_option_description);
                ImageView optionPercentageBar = (ImageView) optionRow.findViewById(R.id.tile_poll_result_percentage_bar);
                Roboto_Bold_Text_View optionPercentageText = (Roboto_Bold_Text_View) optionRow.findViewById(R.id.tile_poll_result_option_percentage_text);

                // Without a show, the bar and percentage text keep their layout colours.
                if (show != null) {
                    int primaryColorInt = Utils.getInstance().getPrimaryColor(show);
                    Utils.getInstance().setBackgroundWithoutBorder(optionPercentageBar, Constants.RADIUS_10_DP_ALL, primaryColorInt);
                    optionPercentageText.setTextColor(primaryColorInt);
                }

                optionLetterText.setText(translateOptionNumberToLetter(currentOptionIndex));
                optionText.setText(poll.getOptions().get(currentOptionIndex).getLabel());
            }
        }

        // A poll that has not ended is recounted now and then every 4000 ms, each round on the main
        // thread. The timer is stored by poll id so bind can cancel it. An ended poll is counted
        // only once.
        if (!poll.getPollState().equals("ended")) {
            final Timer updateTimer = new Timer();
            final TimerTask updateTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread. Posting moves each round onto
                    // the main thread, where it can touch views and the shared count state.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.getInstance().debug("------ updating votes for " + poll.getQuestion());
                            startVoteCountRetrieval();
                        }
                    });
                }
            };

            // A delay of 0 makes the first round start at once, not after four seconds.
            updateTimer.schedule(updateTimerTask, 0L, 4000L);
            PollResultsUpdateTimers.addTimer(poll.getId(), updateTimer);
        }
        else {
            startVoteCountRetrieval();
        }
    }

    /**
     * Sends one count request per option. Counts and total are reset first, so each round starts
     * from zero; counts of an earlier round that arrive later are dropped. The holder stays
     * non-recyclable until every option's count has been recorded or one request has failed.
     */
    public void startVoteCountRetrieval () {

        setIsRecyclable(false);
        // roundCounts keeps this round's map. Each callback compares it with the current field to
        // tell whether its round is still current.
        final HashMap<Integer, Integer> roundCounts = optionCounts = new HashMap<>();
        totalAnswers = 0;

        for (final LinearLayout optionRow : mResultOptionsFriends) {
            final int currentOptionIndex = mResultOptionsFriends.indexOf(optionRow);
            // Rows beyond the option count send no request, so a round expects exactly as many
            // replies as the poll has options.
            if (currentOptionIndex < poll.getOptions().size()) {
                final Roboto_Bold_Text_View optionPercentageText = (Roboto_Bold_Text_View) optionRow.findViewById(R.id.tile_poll_result_option_percentage_text);
                Telepat.getInstance().count(edition, "answers", null, null, "polls", poll.getId(), getFilter(currentOptionIndex), null, null, new TelepatCountCallback() {
                    @Override
                    public void onSuccess(int number, Double aggregationResult) {
                        if (roundCounts != optionCounts) return;
                        recordOptionVotes(currentOptionIndex, number);
                        optionPercentageText.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onFailure(RetrofitError error) {
                        if (roundCounts != optionCounts) return;
                        // Only this option's percentage text is hidden. The rows already drawn
                        // keep the values from the last completed round.
                        optionPercentageText.setVisibility(View.GONE);
                        // The round cannot complete: it lets the holder go and drops its later counts.
                        optionCounts = new HashMap<>();
                        setIsRecyclable(true);
                    }
                });
            }
        }
    }

    public void unsubscribe() {
    }

    /**
     * Stores one option's count. Once the map holds an entry for every option, the round is
     * complete: the percentages are drawn and the holder may be recycled. Example: with three
     * options replying 4, 2 and 6, totalAnswers reaches 12 at the third reply, and drawing starts.
     */
    private void recordOptionVotes(int optionIndex, int optionCount) {
        optionCounts.put(optionIndex, optionCount);
        totalAnswers += optionCount;

        if (optionCounts.size() == poll.getOptions().size()) {
            updateVoteViews();
            setIsRecyclable(true);
        }
    }

    /**
     * Converts counts to percentages first, so the map values read below are percentages, not
     * counts.
     */
    private void updateVoteViews() {
        adjustPercentagesForRounding();

        for (LinearLayout optionRow : mResultOptionsFriends) {
            int currentOptionIndex = mResultOptionsFriends.indexOf(optionRow);
            if (currentOptionIndex > poll.getOptions().size() -1) {
                continue;
            }
            final Roboto_Bold_Text_View optionPercentageText = (Roboto_Bold_Text_View) optionRow.findViewById(R.id.tile_poll_result_option_percentage_text);
            ImageView optionPercentageBar = (ImageView) optionRow.findViewById(R.id.tile_poll_result_percentage_bar);
            ImageView optionTransparentBar = (ImageView) optionRow.findViewById(R.id.tile_poll_result_percentage_bar_transparent);

            //calculations for voting
            int reducedPrecisionPercentage = optionCounts.get(currentOptionIndex);
            // Example: 34 gives the coloured bar weight 0.34 and the transparent bar 0.66, so the
            // two bars divide their space 34 to 66.
            float optionPercentage = (float) reducedPrecisionPercentage / 100;

            String textToDisplay = reducedPrecisionPercentage + mContext.getResources().getString(R.string.percentage_symbol);
            optionPercentageText.setText(textToDisplay);

            LinearLayout.LayoutParams percentageParams = (LinearLayout.LayoutParams) optionPercentageBar.getLayoutParams();
            percentageParams.weight = optionPercentage;
            optionPercentageBar.setLayoutParams(percentageParams);

            LinearLayout.LayoutParams transparentParams = (LinearLayout.LayoutParams) optionTransparentBar.getLayoutParams();
            transparentParams.weight = 1-optionPercentage;
            optionTransparentBar.setLayoutParams(transparentParams);

            if (UserManager.getInstance().isUserLoggedIn()) {
                getFriendsWhoVotedOnThePolls(mResultOptionsFriends);
            }

        }
    }

    /**
     * Truncates each option's share to a whole percent, then adds the shortfall to the last
     * non-zero entry in the map's iteration order, so the shown values total 100. Example: counts
     * 1, 1, 1 give 33 each, summing to 99, so that entry becomes 34. With totalAnswers 0, each
     * 0f/0 is NaN, which casts to 0, so every entry becomes 0, the sum stays 0 and nothing is
     * added.
     */
    private void adjustPercentagesForRounding () {
        int percentageSums = 0;
        Integer lastNonZeroIndex = -1;
        for (Map.Entry<Integer, Integer> entry : optionCounts.entrySet()) {
            Integer optionIndex = entry.getKey();
            float optionCount = entry.getValue();
            float optionPercentage = optionCount / totalAnswers;

            // The cast truncates: 2 of 3 answers is 66.67 and becomes 66.
            int reducedPrecisionPercentage = (int)(optionPercentage * 100);

            if (reducedPrecisionPercentage != 0) {
                lastNonZeroIndex = optionIndex;
                if (optionIndex <= poll.getOptions().size() - 1) {
                    percentageSums += reducedPrecisionPercentage;
                }
            }
            optionCounts.put(optionIndex, reducedPrecisionPercentage);
            }
        if (percentageSums != 0 && lastNonZeroIndex != -1) optionCounts.put(lastNonZeroIndex, optionCounts.get(lastNonZeroIndex) + (100 - percentageSums));
    }

    /**
     * Wires the comments button and shows the comment count for the current poll.
     */
    private void setInteractionFooter() {
        mCommentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comments for this poll, passing the poll id as the parent and 0 as
                // comment_type.
                Intent intent = new Intent(mContext, CommentsActivity.class);
                intent.putExtra("comment_parent_id", poll.getId());
                intent.putExtra("comment_type", 0);
                mContext.startActivity(intent);
            }
        });

        // Stays non-recyclable until the comment count replies, on success or failure.
        setIsRecyclable(false);
        Telepat.getInstance().count(edition, "comments", null, null, "polls", poll.getId(), null, null, null, new TelepatCountCallback() {
            @Override
            public void onSuccess(int number, Double aggregationResult) {
                mCommentsNumber.setText(String.valueOf(number));
                mCommentsNumber.setVisibility(View.VISIBLE);
                setIsRecyclable(true);
            }

            @Override
            public void onFailure(RetrofitError error) {
                mCommentsNumber.setVisibility(View.GONE);
                setIsRecyclable(true);
            }
        });
    }
    /**
     * Only a non-empty string replaces the text. Otherwise the time text from an earlier bind
     * stays.
     */
    private void setTimePassedText(long publishDate){
        String timePassedString = Utils.getInstance().getTimePassedString(publishDate);
        if (timePassedString != null && ! timePassedString.isEmpty()){
            String textToDisplay = mContext.getResources().getString(R.string.tile_poll_separator_time_text) + " " + timePassedString;
            mTimeText.setText(textToDisplay);
        }
    }

    private void setBackground(){
        // set background color
        Show liveShow = ShowsManager.getInstance().getCurrentEdition().getShow();
        // Reads the current edition's show on each call. Without a show, the header keeps its
        // layout background.
        if (liveShow != null) {
            int primaryColorInt = Utils.getInstance().getPrimaryColor(liveShow);
            Utils.getInstance().setBackgroundWithoutBorder(mTileHeader, Constants.RADIUS_10_DP_TOP, primaryColorInt);
        }
    }

    /**
     * The poll-results title is the default, and it is kept for any interaction type other than
     * the three cases.
     */
    private void setTitle () {
        String title = mContext.getResources().getString(R.string.tile_poll_results_header_text);

        switch (poll.getInteractionType()) {
            case poll:
                title = mContext.getResources().getString(R.string.tile_poll_results_header_text);
                break;
            case vote:
                title = mContext.getResources().getString(R.string.tile_vote_results_header_title_text);
                break;
            case quiz:
                title = mContext.getResources().getString(R.string.tile_quiz_results_header_title_text);
                break;
        }
        mTileTitle.setText(title);
    }

    /**
     * The share listener receives the whole tile container, along with the question text and
     * image.
     */
    private void setShareButton (String textToShare, String interactionImage) {
        mShareIcon.setOnClickListener(new ShareClickListener(mContext, mTileContainer, interactionImage, textToShare));
    }

    /**
     * While a share is running, the wait text takes the share icon's place. onShareCompleted swaps
     * them back.
     */
    @Override
    public void onShareStarted() {
        mShareIcon.setVisibility(View.GONE);
        mWaitText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShareCompleted() {
        mShareIcon.setVisibility(View.VISIBLE);
        mWaitText.setVisibility(View.GONE);
    }

    /**
     * Asks the server which of the user's Facebook friends have an entry for this poll under
     * "fid". Then, in each row, it shows the avatars of friends whose voted_option equals that
     * row's index. Nothing happens when the friend list is null, and a failed request leaves the
     * rows as they were.
     */
    protected void getFriendsWhoVotedOnThePolls (final ArrayList<LinearLayout> optionRows) {

        // Keyed by friend id, so each friend appears once and a later entry overwrites an earlier
        // one. LinkedTreeMap keeps insertion order.
        final Map<String , String> friendsWhoVoted = new LinkedTreeMap<>();

        List<String> friends = new ArrayList<>();
        if (UserManager.getInstance().getAllFacebookFriends() != null) {
            for (FacebookFriend facebookFriend : UserManager.getInstance().getAllFacebookFriends()) {
                friends.add(facebookFriend.getId());
            }

            Telepat.getInstance().objectsExistsInIndex(friends, poll.getId(), "fid", new Callback<GenericApiResponse>() {
                @Override
                public void success(GenericApiResponse genericApiResponse, Response response) {
                    // Only entries whose value is a map are read. Each gives an fid and a
                    // voted_option, and either stays an empty string when its field is absent.
                    for (Map.Entry<String, Object> friendEntry : genericApiResponse.content.entrySet()) {
                        if (friendEntry.getValue() instanceof LinkedTreeMap) {
                            String value = "";
                            String key = "";
                            for (Object fieldObject : ((LinkedTreeMap) friendEntry.getValue()).entrySet()) {
                                Map.Entry field = (Map.Entry) fieldObject;
                                if (field.getKey().equals("fid")) key = (String) field.getValue();
                                if (field.getKey().equals("voted_option")) value = (String) field.getValue();
                            }
                            friendsWhoVoted.put(key, value);
                        }
                    }
                    for (LinearLayout optionRow : optionRows) {
                        final int currentOptionIndex = optionRows.indexOf(optionRow);
                        final Roboto_Italic_Text_View noFriendsText = (Roboto_Italic_Text_View) optionRow.findViewById(R.id.tile_poll_result_no_friends);
                        final RelativeLayout friendsWrapper =  (RelativeLayout) optionRow.findViewById(R.id.tile_poll_result_friends);
                        final LinearLayout avatarsWrapper = (LinearLayout) optionRow.findViewById(R.id.tile_poll_result_friends_images_container);
                        final Roboto_Regular_Text_View moreFriends = (Roboto_Regular_Text_View) optionRow.findViewById(R.id.more_friends);

                        // Each row starts as "no friends" and switches only when a matching friend
                        // is found.
                        noFriendsText.setVisibility(View.VISIBLE);
                        friendsWrapper.setVisibility(View.GONE);

                        for (Map.Entry<String, String> friendVote : friendsWhoVoted.entrySet()) {
                            for (FacebookFriend facebookFriend : UserManager.getInstance().getAllFacebookFriends()) {

                                // voted_option is compared with this row's index as a string; an
                                // empty one matches no row.
                                if (friendVote.getKey().equals(facebookFriend.getId()) && String.valueOf(currentOptionIndex).equals(friendVote.getValue())) {
                                    // Avatars are added while the row has at most four, so up to
                                    // five show. The tag check skips a friend whose avatar, tagged
                                    // with the friend id, is already present.
                                    if (avatarsWrapper.getChildCount() <= 4) {

                                        if (avatarsWrapper.findViewWithTag(facebookFriend.getId()) == null) avatarsWrapper.addView(addFriendImage(facebookFriend));

                                        moreFriends.setVisibility(View.GONE);
                                    }
                                    else {
                                        // Counts the friends who chose this row's option, minus the
                                        // avatars in this row.
                                        int leftOverFriends = Collections.frequency(friendsWhoVoted.values(), String.valueOf(currentOptionIndex)) - avatarsWrapper.getChildCount();
                                        // Example: seven friends chose this option and five
                                        // avatars are shown, so 2 is formatted into the "more"
                                        // text. At zero or less the label is left unchanged.
                                        if (leftOverFriends > 0) {
                                            moreFriends.setVisibility(View.VISIBLE);
                                            moreFriends.setText(String.format(mContext.getResources().getString(R.string._more), String.valueOf(leftOverFriends)));
                                        }
                                    }
                                    noFriendsText.setVisibility(View.GONE);
                                    friendsWrapper.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    /**
     * Creates a square avatar sized from a dimension resource and tagged with the friend id for
     * the duplicate check above. Picasso shows a placeholder until the avatar image loads.
     */
    private View addFriendImage (final FacebookFriend friend) {

        final CircleImageView imageView = new CircleImageView(mContext);
        imageView.setTag(friend.getId());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.tile_poll_result_friends_image_width_height), mContext.getResources().getDimensionPixelSize(R.dimen.tile_poll_result_friends_image_width_height));
        imageView.setLayoutParams(params);
        params.rightMargin = 20;

        Picasso.with(mContext).load(friend.getAvatar()).placeholder(ContextCompat.getDrawable(mContext, R.drawable.small_profile_avatar)).into(imageView);

        return imageView ;
    }

}
