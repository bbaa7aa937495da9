/*
 * Fills a timeline row that reports points the user earned for an activity. bind reads an
 * ActivityPoints item and tints the points badge and title with the current show's secondary
 * color. It also shows the elapsed time and builds an HTML description, in which the bolded
 * activity type replaces a placeholder in a format string. It needs ShowsManager to return a
 * current edition at bind time, since it calls getShow on that result directly.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.custom_views.Roboto_Black_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.models.ActivityPoints;
import sk.branovan.tv.models.Poll;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.Utils;

public class ActivityPointsViewHolder extends BaseViewHolder {
    @BindView(R.id.tile_timeline_user_activity_points_number)
    Roboto_Medium_Text_View mPointsNumberTextView;
    @BindView(R.id.tile_timeline_user_activity_points_number_container)
    LinearLayout mPointsBackground;
    @BindView(R.id.time_text)
    Roboto_Regular_Text_View mTimeTextView;
    @BindView(R.id.tile_timeline_user_activity_title)
    Roboto_Black_Text_View mTitleTextView;
    @BindView(R.id.tile_timeline_user_activity_content_description)
    Roboto_Regular_Text_View mDescription;
    Context mContext;

    public ActivityPointsViewHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = context;

    }

    @Override
    public void bind(Object object, int position) {
        removeTileTimeline();
        ActivityPoints activityPoints = (ActivityPoints) object;
        String timePassedString =
                Utils.getInstance().getTimePassedString(activityPoints.getPublishDate());
        // Null or empty elapsed text leaves the view as it was, so it may still show text from an
        // earlier bind of this holder.
        if (timePassedString != null && !timePassedString.isEmpty()) {
            // Here the separator comes first, then the elapsed time.
            String textToDisplay =
                    mContext.getResources().getString(R.string.tile_poll_separator_time_text) + " "
                            + timePassedString;
            mTimeTextView.setText(textToDisplay);
        }

        Show show = ShowsManager.getInstance().getCurrentEdition().getShow();
        int secondaryColor = Utils.getInstance().getSecondaryColor(show);
        // The badge background gets the secondary color, using the left-radius shape constant and
        // no border.
        Utils.getInstance()
                .setBackgroundWithoutBorder(mPointsBackground, Constants.RADIUS_10_DP_LEFT, secondaryColor);

        // The points arrive as a string and are shown unchanged.
        String points = activityPoints.getPoints();
        mPointsNumberTextView.setText(points);
        mTitleTextView.setTextColor(secondaryColor);

        Poll.InteractionType activityType = activityPoints.getInteractionType();
        String activityTypeText;
        // Switching on a null interaction type throws NullPointerException. The default branch
        // reuses the poll text, so any other type reads as a poll.
        switch (activityType) {
            case poll:
                activityTypeText =
                        "<b>" + mContext.getResources().getString(R.string.activity_points_view_holder_poll_text)
                                + "</b>";
                break;
            case quiz:
                activityTypeText =
                        "<b>" + mContext.getResources().getString(R.string.activity_points_view_holder_quiz_text)
                                + "</b>";
                break;
            case vote:
                activityTypeText =
                        "<b>" + mContext.getResources().getString(R.string.activity_points_view_holder_vote_text)
                                + "</b>";
                break;
            default:
                activityTypeText =
                        "<b>" + mContext.getResources().getString(R.string.activity_points_view_holder_poll_text)
                                + "</b>";
                break;
        }
        // Example: for a quiz, activityTypeText is the quiz string wrapped in <b> tags.
        // String.format puts it where the format string's specifier sits, and Html.fromHtml turns
        // the tags into bold text.
        String descriptionText = String.format(
                mContext.getResources().getString(R.string.tile_timeline_user_activity_points_for_vote_text)
                , activityTypeText);
        mDescription.setText(Html.fromHtml(descriptionText));
    }
}
