/*
 * Finds each view that LobbyActivity marks with BindView in the given source, casts it to the
 * field's type and assigns it, failing when a required view is missing. The start button also gets
 * a debouncing click listener that calls startGame. unbind reverses this: it nulls every bound
 * field, removes that listener and drops the target, so a second call throws.
 */
package sk.branovan.tv.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;

public class LobbyActivity_ViewBinding<T extends LobbyActivity> implements Unbinder {
  /**
   * Kept so unbind can clear the fields; null once the bindings are cleared.
   */
  protected T target;

  /**
   * Keeps the start button so unbind can remove its click listener.
   */
  private View view2131689697;

  public LobbyActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mToolbarTitle'", TextView.class);
    target.mShareButton = finder.findRequiredViewAsType(source, R.id.share_button, "field 'mShareButton'", ImageView.class);
    target.mUserPointsContainer = finder.findRequiredViewAsType(source, R.id.user_points_container, "field 'mUserPointsContainer'", LinearLayout.class);
    target.mUserPointsNumberText = finder.findRequiredViewAsType(source, R.id.user_points_number_text, "field 'mUserPointsNumberText'", Roboto_Medium_Text_View.class);
    target.mMyImage = finder.findRequiredViewAsType(source, R.id.my_image, "field 'mMyImage'", CircleImageView.class);
    target.mMyName = finder.findRequiredViewAsType(source, R.id.my_name, "field 'mMyName'", Roboto_Medium_Text_View.class);
    // The start button is first found as a plain View because both the field and the click method
    // need it; the description names both for the error message.
    view = finder.findRequiredView(source, R.id.my_start_button, "field 'mMyStartButton' and method 'startGame'");
    target.mMyStartButton = finder.castView(view, R.id.my_start_button, "field 'mMyStartButton'", Roboto_Medium_Text_View.class);
    view2131689697 = view;
    // The debouncing listener collapses rapid repeated taps, so one burst of clicks does not call
    // startGame more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGame();
      }
    });
    target.mMyReadyButton = finder.findRequiredViewAsType(source, R.id.my_ready_button, "field 'mMyReadyButton'", Roboto_Medium_Text_View.class);
    target.mOpponentImage = finder.findRequiredViewAsType(source, R.id.opponent_image, "field 'mOpponentImage'", CircleImageView.class);
    target.mOpponentName = finder.findRequiredViewAsType(source, R.id.opponent_name, "field 'mOpponentName'", Roboto_Medium_Text_View.class);
    target.mOpponentProgressBar = finder.findRequiredViewAsType(source, R.id.opponent_progress_bar, "field 'mOpponentProgressBar'", ProgressBar.class);
    target.mOpponentReadyButton = finder.findRequiredViewAsType(source, R.id.opponent_ready_button, "field 'mOpponentReadyButton'", Roboto_Medium_Text_View.class);
    target.mPowerUpsOverlay = finder.findRequiredViewAsType(source, R.id.power_ups_overlay, "field 'mPowerUpsOverlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mShareButton = null;
    target.mUserPointsContainer = null;
    target.mUserPointsNumberText = null;
    target.mMyImage = null;
    target.mMyName = null;
    target.mMyStartButton = null;
    target.mMyReadyButton = null;
    target.mOpponentImage = null;
    target.mOpponentName = null;
    target.mOpponentProgressBar = null;
    target.mOpponentReadyButton = null;
    target.mPowerUpsOverlay = null;

    // Removing the listener stops the view from holding a reference to the target through
    // startGame.
    view2131689697.setOnClickListener(null);
    view2131689697 = null;

    this.target = null;
  }
}
