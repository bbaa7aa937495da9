/*
 * Looks up three views by ID in the fragment's layout, assigns them to its fields, and sets them
 * back to null on unbind.
 */
package sk.branovan.tv.fragments;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class WallFragment_ViewBinding<T extends WallFragment> implements Unbinder {
  protected T target;

  public WallFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup must find a view of the stated type; the quoted field name is used to report a
    // missing view.
    target.mTileStickyPendingInvites = finder.findRequiredViewAsType(source, R.id.tile_sticky_pending_invites, "field 'mTileStickyPendingInvites'", RelativeLayout.class);
    target.mHeaderBackground = finder.findRequiredViewAsType(source, R.id.show_background_header_image, "field 'mHeaderBackground'", ImageView.class);
    target.mHeaderBackgroundContainer = finder.findRequiredViewAsType(source, R.id.show_background_header_container, "field 'mHeaderBackgroundContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind can run only once, because target is nulled at the end and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTileStickyPendingInvites = null;
    target.mHeaderBackground = null;
    target.mHeaderBackgroundContainer = null;

    this.target = null;
  }
}
