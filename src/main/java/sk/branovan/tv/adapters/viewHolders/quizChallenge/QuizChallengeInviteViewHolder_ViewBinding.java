/*
 * Finds the invite row's three views and its accept and decline buttons in a source. It stores the
 * views on the holder and routes button clicks to acceptInvite and declineInvite. The button views
 * are kept here so that unbind can detach their listeners, and unbind may run only once.
 */
package sk.branovan.tv.adapters.viewHolders.quizChallenge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class QuizChallengeInviteViewHolder_ViewBinding<T extends QuizChallengeInviteViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the accept button's listener.
   */
  private View view2131690056;

  private View view2131690057;

  public QuizChallengeInviteViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTimeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeText'", Roboto_Regular_Text_View.class);
    target.mUserImage = finder.findRequiredViewAsType(source, R.id.user_image, "field 'mUserImage'", CircleImageView.class);
    target.mUserName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", Roboto_Medium_Text_View.class);
    view = finder.findRequiredView(source, R.id.accept_button, "method 'acceptInvite'");
    view2131690056 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap runs acceptInvite once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptInvite();
      }
    });
    view = finder.findRequiredView(source, R.id.decline_button, "method 'declineInvite'");
    view2131690057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.declineInvite();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTimeText = null;
    target.mUserImage = null;
    target.mUserName = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the holder.
    view2131690056.setOnClickListener(null);
    view2131690056 = null;
    view2131690057.setOnClickListener(null);
    view2131690057 = null;

    this.target = null;
  }
}
