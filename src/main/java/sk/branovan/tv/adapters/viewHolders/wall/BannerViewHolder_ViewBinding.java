/*
 * Finds the required full-tile container and banner container for a banner holder. unbind clears
 * both fields and this.target, so a second unbind is refused.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class BannerViewHolder_ViewBinding<T extends BannerViewHolder> implements Unbinder {
  protected T target;

  public BannerViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mFullContainer = finder.findRequiredViewAsType(source, R.id.tile_banner, "field 'mFullContainer'", LinearLayout.class);
    target.mBannerContainer = finder.findRequiredViewAsType(source, R.id.tile_banner_container, "field 'mBannerContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, and this throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFullContainer = null;
    target.mBannerContainer = null;

    this.target = null;
  }
}
