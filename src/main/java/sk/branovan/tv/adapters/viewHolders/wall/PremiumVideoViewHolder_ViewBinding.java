/*
 * Adds the premium video fields and clicks on top of the common video binding. The parent
 * constructor binds the shared views first, then the price label, icon and debounced listeners for
 * the unlock button and overlay are attached. Unbind runs the parent cleanup and then clears the
 * premium parts.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;

public class PremiumVideoViewHolder_ViewBinding<T extends PremiumVideoViewHolder> extends VideoCommonViewHolder_ViewBinding<T> {
  /**
   * These views are kept so that unbind can detach their listeners.
   */
  private View unlockButtonView;
  private View overlayView;

  public PremiumVideoViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    // The shared video views are bound before the premium ones.
    super(target, finder, source);

    target.mPointsNumber = finder.findRequiredViewAsType(source, R.id.tile_video_premium_unlock_button_points_number, "field 'mPointsNumber'", Roboto_Medium_Text_View.class);
    target.mPointsIcon = finder.findRequiredViewAsType(source, R.id.tile_video_premium_unlock_button_points_icon, "field 'mPointsIcon'", ImageView.class);
    View view;
    view = finder.findRequiredView(source, R.id.tile_video_premium_unlock_button, "method 'unlockPremiumVideo'");
    unlockButtonView = view;
    // The debounced listener makes a rapid double tap trigger unlockPremiumVideo only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlockPremiumVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.tile_video_premium_overlay, "method 'tapOverlay'");
    overlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tapOverlay();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    // The parent cleanup runs first, and the premium fields are then cleared through the local
    // copy of target taken above.
    super.unbind();

    target.mPointsNumber = null;
    target.mPointsIcon = null;

    unlockButtonView.setOnClickListener(null);
    unlockButtonView = null;
    overlayView.setOnClickListener(null);
    overlayView = null;
  }
}
