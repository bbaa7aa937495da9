/*
 * Connects a ShowHeaderViewHolder's view fields to their views, and later disconnects them. The
 * constructor looks up each of the eleven views by resource id in source and assigns it to the
 * matching field of target. unbind sets those same fields to null and clears target, so each
 * binding can be unbound only once.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.custom_views.SohoStd_Bold_TextView;

public class ShowHeaderViewHolder_ViewBinding<T extends ShowHeaderViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  protected T target;

  public ShowHeaderViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or of another type, and the quoted field
    // name is used in that failure message; each id and type here must match the holder's field.
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.tile_timeline_header_title, "field 'mTitleTextView'", SohoStd_Bold_TextView.class);
    target.mLiveScheduleContainer = finder.findRequiredViewAsType(source, R.id.tile_timeline_header_edition_live_schedule_container, "field 'mLiveScheduleContainer'", LinearLayout.class);
    target.mNextDelayedScheduleTextView = finder.findRequiredViewAsType(source, R.id.tile_timeline_header_schedule, "field 'mNextDelayedScheduleTextView'", Roboto_Medium_Text_View.class);
    target.mLiveButtonsContainer = finder.findRequiredViewAsType(source, R.id.tile_timeline_header_edition_live_buttons_container, "field 'mLiveButtonsContainer'", LinearLayout.class);
    target.mLiveCheckInButton = finder.findRequiredViewAsType(source, R.id.tile_timeline_header_check_in_button, "field 'mLiveCheckInButton'", LinearLayout.class);
    target.mLiveTimelineButton = finder.findRequiredViewAsType(source, R.id.tile_timeline_header_timeline_button, "field 'mLiveTimelineButton'", LinearLayout.class);
    target.mDelayedButtonsContainer = finder.findRequiredViewAsType(source, R.id.tile_timeline_header_edition_delayed_button_container, "field 'mDelayedButtonsContainer'", LinearLayout.class);
    target.mNextButtonsContainer = finder.findRequiredViewAsType(source, R.id.tile_timeline_header_edition_next_button_container, "field 'mNextButtonsContainer'", LinearLayout.class);
    target.mNextTimerTextView = finder.findRequiredViewAsType(source, R.id.tile_timeline_header_edition_next_timer_text, "field 'mNextTimerTextView'", Roboto_Regular_Text_View.class);
    target.mCheckInBtnTextView = finder.findRequiredViewAsType(source, R.id.tile_timeline_header_check_in_button_text, "field 'mCheckInBtnTextView'", TextView.class);
    target.mCheckInBtnPointsNumberTextView = finder.findRequiredViewAsType(source, R.id.tile_timeline_header_check_in_button_points_number, "field 'mCheckInBtnPointsNumberTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references keeps the holder from holding the views after unbind.
    target.mTitleTextView = null;
    target.mLiveScheduleContainer = null;
    target.mNextDelayedScheduleTextView = null;
    target.mLiveButtonsContainer = null;
    target.mLiveCheckInButton = null;
    target.mLiveTimelineButton = null;
    target.mDelayedButtonsContainer = null;
    target.mNextButtonsContainer = null;
    target.mNextTimerTextView = null;
    target.mCheckInBtnTextView = null;
    target.mCheckInBtnPointsNumberTextView = null;

    // Cleared only after every field, so the null check above stays the single sign of a finished
    // unbind.
    this.target = null;
  }
}
