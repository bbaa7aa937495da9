/*
 * Sets the invites fragment's timeline image field and wires the invite button to the fragment's
 * click method, then undoes both on unbind.
 */
package sk.branovan.tv.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class QuizChallengeInvitesFragment_ViewBinding<T extends QuizChallengeInvitesFragment> implements Unbinder {
  protected T target;

  private View view2131689916;

  public QuizChallengeInvitesFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Both views are required, so a layout without either id fails with an exception at binding
    // time.
    target.timelineImageView = finder.findRequiredViewAsType(source, R.id.timeline_image_view, "field 'timelineImageView'", ImageView.class);
    view = finder.findRequiredView(source, R.id.invite_friends_button, "method 'startInviteFriendsActivity'");
    view2131689916 = view;
    // Debounced, so fast repeated taps call startInviteFriendsActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startInviteFriendsActivity();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timelineImageView = null;

    // Clearing the listener drops the view's hold on the fragment; a second unbind throws at the
    // null check above.
    view2131689916.setOnClickListener(null);
    view2131689916 = null;

    this.target = null;
  }
}
