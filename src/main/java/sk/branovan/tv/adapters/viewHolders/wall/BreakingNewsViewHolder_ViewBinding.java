/*
 * Finds the share icon, title, date and description views of a breaking-news holder by resource
 * id, each lookup required and labelled with its field name. unbind clears all four fields and
 * this.target, so the holder no longer references the views.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class BreakingNewsViewHolder_ViewBinding<T extends BreakingNewsViewHolder> implements Unbinder {
  protected T target;

  public BreakingNewsViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mShareIcon = finder.findRequiredViewAsType(source, R.id.tile_breaking_news_header_share_icon, "field 'mShareIcon'", ImageView.class);
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.tile_breaking_news_title, "field 'mTitleTextView'", Roboto_Bold_Text_View.class);
    target.mDateTextView = finder.findRequiredViewAsType(source, R.id.tile_breaking_news_date, "field 'mDateTextView'", Roboto_Regular_Text_View.class);
    target.mDescriptionTextView = finder.findRequiredViewAsType(source, R.id.tile_breaking_news_description, "field 'mDescriptionTextView'", Roboto_Regular_Text_View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind, so a second call
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShareIcon = null;
    target.mTitleTextView = null;
    target.mDateTextView = null;
    target.mDescriptionTextView = null;

    this.target = null;
  }
}
