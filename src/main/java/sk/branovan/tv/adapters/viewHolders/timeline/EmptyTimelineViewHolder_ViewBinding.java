/*
 * Binds the empty timeline tile's icon and title views into its holder and can clear them again.
 * Both lookups are required, so a layout missing either id makes construction throw. unbind() may
 * be called once; a second call throws.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.SohoStd_Bold_TextView;

public class EmptyTimelineViewHolder_ViewBinding<T extends EmptyTimelineViewHolder> implements Unbinder {
  protected T target;

  public EmptyTimelineViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIcon = finder.findRequiredViewAsType(source, R.id.tile_empty_timeline_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.tile_empty_timeline_content_title, "field 'mTitle'", SohoStd_Bold_TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mTitle = null;

    // Clearing target last makes any later unbind() call fail the check above.
    this.target = null;
  }
}
