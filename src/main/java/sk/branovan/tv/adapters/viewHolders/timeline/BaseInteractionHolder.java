/*
 * Shared base for timeline tiles that show a poll, quiz or vote. bind casts the item to Poll and
 * fills the header with elapsed time, show-colored background, points, title, share button and
 * question. It then fills the footer, whose button opens the comments screen and whose comment
 * count is fetched through Telepat. The holder registers itself for share start and end callbacks,
 * which swap the share icon for a wait text and back again.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.content.Context;
import android.content.Intent;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatContext;
import io.telepat.sdk.networking.responses.TelepatCountCallback;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.CommentsActivity;
import sk.branovan.tv.adapters.TimelineAdapter;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.interfaces.ShareOrchestratorListener;
import sk.branovan.tv.models.Poll;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.ShareClickListener;
import sk.branovan.tv.utils.ShareOrchestrator;
import sk.branovan.tv.utils.Utils;

public abstract class BaseInteractionHolder extends BaseViewHolder
        implements ShareOrchestratorListener {
    @BindView(R.id.time_text)
    Roboto_Regular_Text_View mTimeText;
    @BindView(R.id.tile_poll_header_text)
    Roboto_Bold_Text_View mTileTitle;
    @BindView(R.id.tile_poll_header_wait)
    Roboto_Regular_Text_View mWaitText;
    @BindView(R.id.tile_poll_header_share_icon)
    ImageView mShareIcon;
    @BindView(R.id.tile_poll_header)
    RelativeLayout mTileHeader;
    @BindView(R.id.tile_poll_header_points_number_text)
    Roboto_Medium_Text_View mPointsNumber;
    @BindView(R.id.tile_poll_question_text)
    Roboto_Bold_Text_View mQuestionView;
    @BindView(R.id.tile_poll_question_image_container)
    PercentRelativeLayout mQuestionImageContainer;
    @BindView(R.id.tile_poll_container)
    LinearLayout mTileContainer;
    @BindView(R.id.tile_poll_footer_comments_number)
    Roboto_Medium_Text_View mCommentsNumber;
    @BindView(R.id.tile_poll_footer_action_container)
    LinearLayout mCommentsButton;
    protected Context mContext;
    /**
     * Telepat context used as the scope for the comment count query.
     */
    protected TelepatContext edition;
    protected TimelineAdapter adapter;

    public BaseInteractionHolder(Context context, View itemView, TelepatContext edition,
                                 TimelineAdapter adapter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Registered as a listener with both ShareClickListener and ShareOrchestrator. The
        // interface callbacks at the end of the class toggle the share icon.
        ShareClickListener.registerListener(this);
        ShareOrchestrator.registerListener(this);
        mContext = context;
        this.edition = edition;
        this.adapter = adapter;
    }

    @Override
    public void bind(Object object, int position) {
        // The item must be a Poll; any other type fails the cast with ClassCastException.
        Poll poll = (Poll) object;
        setInteractionHeader(poll);
        setInteractionFooter(poll);
        removeTileTimeline();
    }

    /**
     * Subclasses implement this, and the base class itself never calls it.
     */
    public abstract void setOptionsClickListenerNull();

    public void setInteractionHeader(final Poll poll) {
        // set time text
        setTimePassedText(poll.getPublishDate());
        // set background
        setBackground();
        // set points number
        setPointsNumber(poll);
        // set title text
        setTitle(poll);
        // set share button
        setShareButton(poll.getQuestion(), poll.getImage());
        // set interaction question
        setQuestion(poll.getQuestion());
    }

    public void setInteractionFooter(final Poll poll) {
        // The listener captures the poll, and each bind replaces it, so a click opens comments for
        // the most recently bound poll.
        mCommentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentsActivity.class);
                // The comments screen receives the poll id as the parent and the value from
                // getInteractionType as the type.
                intent.putExtra("comment_parent_id", poll.getId());
                intent.putExtra("comment_type", getInteractionType(poll));
                mContext.startActivity(intent);
            }
        });
        setIsRecyclable(false); // not recycled until the comment count request has finished
        // Asks Telepat for the number of comments tied to this poll's id within the stored
        // edition. The callback runs later and writes to this holder's views.
        Telepat.getInstance().count(edition, "comments", null, null, "polls",
                poll.getId(), null, null, null, new TelepatCountCallback() {
                    @Override
                    public void onSuccess(int count, Double stat) {
                        mCommentsNumber.setText(String.valueOf(count));
                        mCommentsNumber.setVisibility(View.VISIBLE);
                        // Both callbacks restore recycling, so the holder is pinned only while the
                        // request is pending. RecyclerView counts these calls, so each false call
                        // needs exactly one matching true call.
                        setIsRecyclable(true);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        // On failure the count view is hidden rather than left showing an old
                        // number.
                        mCommentsNumber.setVisibility(View.GONE);
                        setIsRecyclable(true);
                    }
                });
    }

    /**
     * The result becomes the comment_type extra of the comments screen intent.
     */
    protected int getInteractionType(Poll poll) {
        if (poll.getPollType().equals("poll")) {
        }
        return 0;
    }

    /**
     * Maps a zero-based option index to a label. 0 gives "A." and 5 gives "F.". Anything else,
     * such as 7 or -1, gives the number itself followed by a dot, "7." or "-1.".
     */
    public String translateOptionNumberToLetter(int optionNumber) {
        String optionLetter;
        switch (optionNumber) {
            case 0:
                optionLetter = "A.";
                break;
            case 1:
                optionLetter = "B.";
                break;
            case 2:
                optionLetter = "C.";
                break;
            case 3:
                optionLetter = "D.";
                break;
            case 4:
                optionLetter = "E.";
                break;
            case 5:
                optionLetter = "F.";
                break;
            default:
                optionLetter = optionNumber + ".";
        }
        return optionLetter;
    }

    private void setTimePassedText(long publishDate) {
        String timePassedString = Utils.getInstance().getTimePassedString(publishDate);
        // Null or empty elapsed text leaves mTimeText unchanged.
        if (timePassedString != null && !timePassedString.isEmpty()) {
            String textToDisplay =
                    mContext.getResources().getString(R.string.tile_poll_separator_time_text) + " "
                            + timePassedString;
            mTimeText.setText(textToDisplay);
        }
    }

    private void setBackground() {
        // When liveShow is null the header background is left as it is. The color is applied only
        // when a show exists.
        Show liveShow = ShowsManager.getInstance().getCurrentEdition().getShow();
        int primaryColorInt = 0;
        if (liveShow != null) {
            primaryColorInt = Utils.getInstance().getPrimaryColor(liveShow);
            Utils.getInstance()
                    .setBackgroundWithoutBorder(mTileHeader, Constants.RADIUS_10_DP_TOP, primaryColorInt);
        }
    }

    private void setPointsNumber(final Poll interaction) {
        int pointsNumber;
        // Every interaction type, including the default, yields 5, so the tile always shows 5
        // points.
        switch (interaction.getInteractionType()) {
            case poll:
                pointsNumber = 5;
                break;
            case quiz:
                pointsNumber = 5;
                break;
            case vote:
                pointsNumber = 5;
                break;
            default:
                pointsNumber = 5;
                break;
        }
        mPointsNumber.setText(String.valueOf(pointsNumber));
    }

    private void setTitle(Poll poll) {
        // The poll title is the starting value, so any type not listed in the switch keeps it.
        String title = mContext.getResources().getString(R.string.tile_poll_header_title_text);
        switch (poll.getInteractionType()) {
            case poll:
                title = mContext.getResources().getString(R.string.tile_poll_header_title_text);
                break;
            case quiz:
                title = mContext.getResources().getString(R.string.tile_quiz_header_title_text);
                break;
            case vote:
                title = mContext.getResources().getString(R.string.tile_vote_header_title_text);
                break;
        }
        mTileTitle.setText(title);
    }

    /**
     * A new listener is set on each bind with this poll's question and image, and the tile
     * container is passed along with them.
     */
    private void setShareButton(String textToShare, String interactionImage) {
        mShareIcon.setOnClickListener(
                new ShareClickListener(mContext, mTileContainer, interactionImage, textToShare));
    }

    private void setQuestion(String interactionQuestionText) {
        mQuestionView.setText(interactionQuestionText);
    }

    /**
     * Paired with onShareCompleted, which restores the icon and hides the wait text again.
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
}
