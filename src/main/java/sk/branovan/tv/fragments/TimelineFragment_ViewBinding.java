/*
 * Binds TimelineFragment's annotated view fields and its two click handlers to views found in a
 * source, then undoes all of it in unbind. The constructor fills the fields and attaches the
 * listeners, and unbind clears them and may run only once.
 */
package sk.branovan.tv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class TimelineFragment_ViewBinding<T extends TimelineFragment> implements Unbinder {
  /**
   * Held until unbind, where setting it to null marks the bindings as cleared.
   */
  protected T target;

  /**
   * The two clicked views are kept so that unbind can detach their listeners.
   */
  private View view2131690139;

  private View view2131690143;

  public TimelineFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the view is missing or of another type, and the quoted text names the
    // field in the message.
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.loading_indicator, "field 'mProgressBar'", ProgressBar.class);
    target.mTileStickyPendingInvites = finder.findRequiredViewAsType(source, R.id.tile_sticky_pending_invites, "field 'mTileStickyPendingInvites'", RelativeLayout.class);
    target.mTileStickyPendingInvitesNumberText = finder.findRequiredViewAsType(source, R.id.tile_sticky_notification_number_of_invites, "field 'mTileStickyPendingInvitesNumberText'", Roboto_Bold_Text_View.class);
    target.mTileStickyPendingInvitesRightText = finder.findRequiredViewAsType(source, R.id.tile_sticky_notification_number_of_invites_right, "field 'mTileStickyPendingInvitesRightText'", Roboto_Regular_Text_View.class);
    target.timelineImageView = finder.findRequiredViewAsType(source, R.id.timeline_image_view, "field 'timelineImageView'", ImageView.class);
    View view = finder.findRequiredView(source, R.id.tile_sticky_notification_close_button, "method 'closeTileStickyPendingInvites'");
    view2131690139 = view;
    // The debouncing listener filters rapid repeat clicks before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeTileStickyPendingInvites();
      }
    });
    view = finder.findRequiredView(source, R.id.tile_sticky_notification_show_button, "method 'openQuizChallengeFragment'");
    view2131690143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openQuizChallengeFragment();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields keeps the fragment from holding views after unbind.
    target.mProgressBar = null;
    target.mTileStickyPendingInvites = null;
    target.mTileStickyPendingInvitesNumberText = null;
    target.mTileStickyPendingInvitesRightText = null;
    target.timelineImageView = null;

    // Removing the listeners stops the views from referencing the fragment through the handlers.
    view2131690139.setOnClickListener(null);
    view2131690139 = null;
    view2131690143.setOnClickListener(null);
    view2131690143 = null;

    this.target = null;
  }
}
