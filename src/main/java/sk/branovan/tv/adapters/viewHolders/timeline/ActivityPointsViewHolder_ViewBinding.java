/*
 * Looks up the five views of a points row in a source by resource id and stores them on an
 * ActivityPointsViewHolder, and unbind nulls them again. All lookups happen in the constructor.
 * unbind throws IllegalStateException if it is called a second time.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Black_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class ActivityPointsViewHolder_ViewBinding<T extends ActivityPointsViewHolder> implements Unbinder {
  protected T target;

  public ActivityPointsViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted text names the field in that message.
    target.mTimeTextView = finder.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeTextView'", Roboto_Regular_Text_View.class);
    target.mPointsBackground = finder.findRequiredViewAsType(source, R.id.tile_timeline_user_activity_points_number_container, "field 'mPointsBackground'", LinearLayout.class);
    target.mPointsNumberTextView = finder.findRequiredViewAsType(source, R.id.tile_timeline_user_activity_points_number, "field 'mPointsNumberTextView'", Roboto_Medium_Text_View.class);
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.tile_timeline_user_activity_title, "field 'mTitleTextView'", Roboto_Black_Text_View.class);
    target.mDescription = finder.findRequiredViewAsType(source, R.id.tile_timeline_user_activity_content_description, "field 'mDescription'", Roboto_Regular_Text_View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTimeTextView = null;
    target.mPointsBackground = null;
    target.mPointsNumberTextView = null;
    target.mTitleTextView = null;
    target.mDescription = null;

    // Clearing target is what makes a repeated unbind fail the null check above.
    this.target = null;
  }
}
