/*
 * Fills a full-width header tile on the wall from a ShowHeader: an optional title and, when the
 * header carries a show, a schedule area and one of several button groups picked by the state of
 * that show's current edition. bind asks ShowsManager for the edition, stops the show's status
 * timer, and then shows either the live group (timeline and check-in buttons) or the delayed
 * group; a missing edition is drawn like any non-live state. The check-in button compares an
 * edition id kept in default shared preferences with the current edition to choose between an
 * active share button and a greyed checked-in look. Holders are reused for other rows, so each
 * branch sets the visibility of every group it touches instead of relying on layout defaults.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.custom_views.SohoStd_Bold_TextView;
import sk.branovan.tv.models.Edition;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.models.ShowHeader;
import sk.branovan.tv.telepat.PointsSystemManager;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.FacebookHelper;
import sk.branovan.tv.utils.ShowStatusTimer;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

public class ShowHeaderViewHolder extends BaseViewHolder {

    @BindView(R.id.tile_timeline_header_title)
    SohoStd_Bold_TextView mTitleTextView;
    @BindView(R.id.tile_timeline_header_edition_live_schedule_container)
    LinearLayout mLiveScheduleContainer;
    @BindView(R.id.tile_timeline_header_schedule)
    Roboto_Medium_Text_View mNextDelayedScheduleTextView;
    @BindView(R.id.tile_timeline_header_edition_live_buttons_container)
    LinearLayout mLiveButtonsContainer;
    @BindView(R.id.tile_timeline_header_check_in_button)
    LinearLayout mLiveCheckInButton;
    @BindView(R.id.tile_timeline_header_timeline_button)
    LinearLayout mLiveTimelineButton;
    @BindView(R.id.tile_timeline_header_edition_delayed_button_container)
    LinearLayout mDelayedButtonsContainer;
    @BindView(R.id.tile_timeline_header_edition_next_button_container)
    LinearLayout mNextButtonsContainer;
    @BindView(R.id.tile_timeline_header_edition_next_timer_text)
    Roboto_Regular_Text_View mNextTimerTextView;
    @BindView(R.id.tile_timeline_header_check_in_button_text)
    TextView mCheckInBtnTextView;
    @BindView(R.id.tile_timeline_header_check_in_button_points_number)
    TextView mCheckInBtnPointsNumberTextView;

    /**
     * Used for preferences, colors and toasts, and cast to Activity and MainActivity inside the
     * click handlers, so taps work only when the holder is built with a MainActivity context.
     */
    Context mContext;

    public ShowHeaderViewHolder(Context context, View itemView) {
        super(itemView);
        // Fills every @BindView field from itemView; this must happen before bind runs, since
        // every branch of bind reads those fields.
        ButterKnife.bind(this, itemView);
        mContext = context;
    }

    @Override
    public void bind(Object object, int position) {
        // A non-ShowHeader object fails this cast; a null one passes and leaves the tile untouched
        // apart from the span.
        final ShowHeader showHeader = (ShowHeader) object;

        // Runs before the null check, so even a null header gets the full-span layout.
        setFullSpan();

        if (showHeader != null) {
            String title = showHeader.getTitle();
            // A null or empty title hides the view with GONE, so it also takes no space.
            if (title != null && !title.isEmpty()) {
                mTitleTextView.setText(title);
                mTitleTextView.setVisibility(View.VISIBLE);
            } else {
                mTitleTextView.setVisibility(View.GONE);
            }

            // Read here but used only on the non-live paths, where it replaces the live schedule
            // container.
            String schedule = showHeader.getSchedule();

            final Show show = showHeader.getShow();

            // Without a show, none of the schedule or button views are touched, so they keep
            // whatever the last bind of this holder set.
            if (show != null) {

                // The primary color goes to the timeline button; the secondary color goes to the
                // check-in button and the delayed group.
                int primaryColor = Utils.getInstance().getPrimaryColor(show);
                int secondaryColor = Utils.getInstance().getSecondaryColor(show);

                final Edition edition = ShowsManager.getInstance().getEdition(show);

                if (edition != null) {

                    // The timer is looked up by show id and stopped before the state-dependent
                    // drawing; nothing in this class starts it again.
                    ShowStatusTimer timer = ShowsManager.getInstance().getTimerForShowId(show.getId());
                    timer.stopTimer();

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    // The default value is used when no checked-in edition id has been stored yet.
                    String showCheckedForPointsId = sharedPreferences.getString("show_edition_id", "");

                    Edition.EditionState editionState = edition.getState();

                    // Only the live state has its own branch; every other state falls to default.
                    switch (editionState) {
                        case live: {
                            setLiveEditionInfo();

                            Utils.getInstance().setBackgroundWithoutBorder(mLiveTimelineButton, Constants.RADIUS_10_DP_ALL, primaryColor);

                            // For example, a stored id equal to this edition's show-edition id
                            // gives the grey checked-in button, while an id left from an earlier
                            // edition gives the active button again.
                            if (showCheckedForPointsId.equals(edition.getShowEdition().getId())) {
                                setCheckedInButtonView();
                            } else {

                                // Text, points visibility, color and background are all set again
                                // because a reused holder may still show the checked-in look from
                                // another row.
                                mCheckInBtnTextView.setText(R.string.tile_timeline_header_check_in_button_text);
                                mCheckInBtnPointsNumberTextView.setVisibility(View.VISIBLE);
                                mCheckInBtnPointsNumberTextView.setText(String.valueOf(PointsSystemManager.getInstance().getCheckIn()));
                                mCheckInBtnTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tile_timeline_header_check_in_button_text_color));
                                // The drawable is set first and then recolored by the helper with
                                // the secondary color, so the helper's call is the last one
                                // applied.
                                mLiveCheckInButton.setBackgroundResource(R.drawable.rounded_white_button);
                                Utils.getInstance().setBackgroundWithoutBorder(mLiveCheckInButton, Constants.RADIUS_10_DP_ALL, secondaryColor);

                                // Each live bind installs a fresh listener, replacing one left
                                // from a previous row.
                                mLiveCheckInButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Logged-out users only get a toast; logged-in users
                                                // go to the Facebook share with the header, the
                                                // edition's id and this holder.
                                                if (UserManager.getInstance().isUserLoggedIn())
                                                    FacebookHelper.shareShowOnFacebook(mContext, showHeader, edition.getShowEdition().getId(), ShowHeaderViewHolder.this);
                                                else
                                                    Utils.getInstance().showToastFromStringId(R.string.you_need_to_log_in_first);
                                            }
                                        });
                                    }
                                });
                            }

                            // Rebound on every live bind so a tap on the live group opens the
                            // timeline of the edition shown now, not of an earlier row.
                            mLiveButtonsContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((MainActivity) mContext).navigateToTimeline(edition.getShowEdition());

                                }
                            });

                            break;
                        }
                        // Every non-live state shows the delayed group on the secondary color with
                        // the schedule text.
                        default: {
                            setDelayedEditionInfo(schedule);
                            Utils.getInstance().setBackgroundWithoutBorder(mDelayedButtonsContainer, Constants.RADIUS_10_DP_ALL, secondaryColor);
                            break;
                        }
                    }
                } else {
                    // No edition at all is drawn exactly like a non-live edition.
                    setDelayedEditionInfo(schedule);
                    Utils.getInstance().setBackgroundWithoutBorder(mDelayedButtonsContainer, Constants.RADIUS_10_DP_ALL, secondaryColor);
                }
            }
        }
    }

    /**
     * Greys the button, hides the points count and removes the share listener, so the share cannot
     * be started again from this button.
     */
    public void setCheckedInButtonView() {
        mCheckInBtnTextView.setText(R.string.tile_timeline_header_checked_in_button_text);
        mCheckInBtnTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tile_timeline_header_checked_in_button_text_color));
        mCheckInBtnPointsNumberTextView.setVisibility(View.GONE);
        mLiveCheckInButton.setBackgroundResource(R.drawable.rounded_grey_button);
        mLiveCheckInButton.setOnClickListener(null);
    }

    /**
     * Hides the schedule text and the delayed, next and timer views, and shows the live schedule
     * container and live buttons.
     */
    private void setLiveEditionInfo() {
        mNextDelayedScheduleTextView.setVisibility(View.GONE);
        mLiveScheduleContainer.setVisibility(View.VISIBLE);

        mDelayedButtonsContainer.setVisibility(View.GONE);
        mNextButtonsContainer.setVisibility(View.GONE);
        mNextTimerTextView.setVisibility(View.GONE);

        mLiveButtonsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * When the schedule is null or empty, the schedule text and live schedule container keep their
     * current visibility; the button groups are still switched to the delayed one.
     */
    private void setDelayedEditionInfo(String schedule) {
        if (schedule != null && !schedule.isEmpty()) {
            mLiveScheduleContainer.setVisibility(View.GONE);
            mNextDelayedScheduleTextView.setText(schedule);
            mNextDelayedScheduleTextView.setVisibility(View.VISIBLE);
        }

        mLiveButtonsContainer.setVisibility(View.GONE);
        mNextButtonsContainer.setVisibility(View.GONE);
        mNextTimerTextView.setVisibility(View.GONE);

        mDelayedButtonsContainer.setVisibility(View.VISIBLE);
    }

    private void setUpcomingEditionInfo(String schedule) {
        if (schedule != null && !schedule.isEmpty()) {
            mLiveScheduleContainer.setVisibility(View.GONE);
            mNextDelayedScheduleTextView.setText(schedule);
            mNextDelayedScheduleTextView.setVisibility(View.VISIBLE);
        }

        mLiveButtonsContainer.setVisibility(View.GONE);
        mDelayedButtonsContainer.setVisibility(View.GONE);

        mNextButtonsContainer.setVisibility(View.VISIBLE);
        mNextTimerTextView.setVisibility(View.VISIBLE);
    }

    private void setEmptyEditionInfo(String schedule) {
        mLiveScheduleContainer.setVisibility(View.GONE);
        if (schedule != null && !schedule.isEmpty()) {
            mNextDelayedScheduleTextView.setText(schedule);
            mNextDelayedScheduleTextView.setVisibility(View.VISIBLE);
        } else {
            mNextDelayedScheduleTextView.setVisibility(View.GONE);
        }

        mLiveButtonsContainer.setVisibility(View.GONE);
        mDelayedButtonsContainer.setVisibility(View.GONE);
        mNextButtonsContainer.setVisibility(View.GONE);
        mNextTimerTextView.setVisibility(View.GONE);
    }
}
