/*
 * Assigns each GameActivity view field from the source by resource id, checking its class. It also
 * wires the footer overlay so that a tap calls the activity's tapFooterOverlay. The footer view is
 * kept in footerOverlayView because unbind must remove that click listener as well as null the
 * fields. target holds the activity between binding and unbinding, and a second unbind throws.
 */
package sk.branovan.tv.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;

public class GameActivity_ViewBinding<T extends GameActivity> implements Unbinder {
  protected T target;

  /**
   * The footer overlay view, kept only so that unbind can detach its click listener after the
   * activity's field has been nulled.
   */
  private View footerOverlayView;

  public GameActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mLightsOutOverlay = finder.findRequiredViewAsType(source, R.id.lights_out_overlay, "field 'mLightsOutOverlay'", ImageView.class);
    target.mPowerUpsContainer = finder.findRequiredViewAsType(source, R.id.power_ups_container, "field 'mPowerUpsContainer'", RelativeLayout.class);
    target.mPowerUpsBackground = finder.findRequiredViewAsType(source, R.id.power_ups_background, "field 'mPowerUpsBackground'", ImageView.class);
    target.mPowerUpLeftContainer = finder.findRequiredViewAsType(source, R.id.power_up_left_container, "field 'mPowerUpLeftContainer'", RelativeLayout.class);
    target.mPowerUpLeftImage = finder.findRequiredViewAsType(source, R.id.power_up_left_image, "field 'mPowerUpLeftImage'", ImageView.class);
    target.mPowerUpLeftLabel = finder.findRequiredViewAsType(source, R.id.power_up_left_label, "field 'mPowerUpLeftLabel'", Roboto_Medium_Text_View.class);
    target.mPowerUpRightContainer = finder.findRequiredViewAsType(source, R.id.power_up_right_container, "field 'mPowerUpRightContainer'", RelativeLayout.class);
    target.mPowerUpRightImage = finder.findRequiredViewAsType(source, R.id.power_up_right_image, "field 'mPowerUpRightImage'", ImageView.class);
    target.mPowerUpRightLabel = finder.findRequiredViewAsType(source, R.id.power_up_right_label, "field 'mPowerUpRightLabel'", Roboto_Medium_Text_View.class);
    target.mPowerUpTimeLeftContainer = finder.findRequiredViewAsType(source, R.id.power_up_time_left_container, "field 'mPowerUpTimeLeftContainer'", LinearLayout.class);
    target.mPowerUpTimeLeftOpponentName = finder.findRequiredViewAsType(source, R.id.power_up_time_left_opponent_name, "field 'mPowerUpTimeLeftOpponentName'", Roboto_Medium_Text_View.class);
    target.mTimeLeftContainer = finder.findRequiredViewAsType(source, R.id.time_left_container, "field 'mTimeLeftContainer'", LinearLayout.class);
    target.mTimeLeftOpponentName = finder.findRequiredViewAsType(source, R.id.time_left_opponent_name, "field 'mTimeLeftOpponentName'", Roboto_Medium_Text_View.class);
    // The footer view is first looked up untyped because it serves both a field and a click
    // method. castView then checks that it is an ImageView for the field, and each error message
    // names both uses.
    View view = finder.findRequiredView(source, R.id.footer_overlay, "field 'mFooterOverlay' and method 'tapFooterOverlay'");
    target.mFooterOverlay = finder.castView(view, R.id.footer_overlay, "field 'mFooterOverlay'", ImageView.class);
    footerOverlayView = view;
    // ButterKnife's DebouncingOnClickListener suppresses a click that arrives before the previous
    // click's reset has run on the main thread. Any click it lets through reaches doClick, which
    // calls tapFooterOverlay on the bound activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tapFooterOverlay();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLightsOutOverlay = null;
    target.mPowerUpsContainer = null;
    target.mPowerUpsBackground = null;
    target.mPowerUpLeftContainer = null;
    target.mPowerUpLeftImage = null;
    target.mPowerUpLeftLabel = null;
    target.mPowerUpRightContainer = null;
    target.mPowerUpRightImage = null;
    target.mPowerUpRightLabel = null;
    target.mPowerUpTimeLeftContainer = null;
    target.mPowerUpTimeLeftOpponentName = null;
    target.mTimeLeftContainer = null;
    target.mTimeLeftOpponentName = null;
    target.mFooterOverlay = null;

    // Removing the listener stops the footer view from holding the anonymous listener, which in
    // turn holds the activity.
    footerOverlayView.setOnClickListener(null);
    footerOverlayView = null;

    this.target = null;
  }
}
