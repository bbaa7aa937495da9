/*
 * Connects a ShowViewHolder's eight view fields to their views by resource id in the constructor.
 * unbind sets them back to null and clears target, after which another unbind throws.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.custom_views.SohoStd_Bold_TextView;

public class ShowViewHolder_ViewBinding<T extends ShowViewHolder> implements Unbinder {
  protected T target;

  public ShowViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the view is missing or of another type, naming the quoted field; ids
    // and types must match the holder's fields.
    target.mShowContainer = finder.findRequiredViewAsType(source, R.id.tile_show, "field 'mShowContainer'", RelativeLayout.class);
    target.mIconImageView = finder.findRequiredViewAsType(source, R.id.tile_show_icon, "field 'mIconImageView'", ImageView.class);
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.tile_show_content_title, "field 'mTitleTextView'", SohoStd_Bold_TextView.class);
    target.mScheduleTextView = finder.findRequiredViewAsType(source, R.id.tile_show_content_schedule, "field 'mScheduleTextView'", Roboto_Medium_Text_View.class);
    target.mStatusNext = finder.findRequiredViewAsType(source, R.id.tile_show_status_next, "field 'mStatusNext'", LinearLayout.class);
    target.mStatusNextTimerTextView = finder.findRequiredViewAsType(source, R.id.tile_show_status_next_timer, "field 'mStatusNextTimerTextView'", Roboto_Regular_Text_View.class);
    target.mStatusLive = finder.findRequiredViewAsType(source, R.id.tile_show_status_live, "field 'mStatusLive'", LinearLayout.class);
    target.mStatusDelayed = finder.findRequiredViewAsType(source, R.id.tile_show_status_delayed, "field 'mStatusDelayed'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releases the holder's references to the views.
    target.mShowContainer = null;
    target.mIconImageView = null;
    target.mTitleTextView = null;
    target.mScheduleTextView = null;
    target.mStatusNext = null;
    target.mStatusNextTimerTextView = null;
    target.mStatusLive = null;
    target.mStatusDelayed = null;

    // Cleared last so the null check marks a completed unbind.
    this.target = null;
  }
}
