/*
 * Fills a GameHeaderFragment's eight view fields with views found in the source by resource id and
 * cast to each field's type. None of these views gets a click listener, so unbind only sets the
 * fields to null and drops the target. Calling unbind a second time throws an
 * IllegalStateException.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import de.hdodenhof.circleimageview.CircleImageView;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class GameHeaderFragment_ViewBinding<T extends GameHeaderFragment> implements Unbinder {
  protected T target;

  public GameHeaderFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the id is missing or the view has another
    // type, so a layout change shows up at bind time.
    target.mMyImage = finder.findRequiredViewAsType(source, R.id.my_image, "field 'mMyImage'", CircleImageView.class);
    target.mMyName = finder.findRequiredViewAsType(source, R.id.my_name, "field 'mMyName'", Roboto_Regular_Text_View.class);
    target.mMyPoints = finder.findRequiredViewAsType(source, R.id.my_points, "field 'mMyPoints'", Roboto_Medium_Text_View.class);
    target.mCountDownProgressBar = finder.findRequiredViewAsType(source, R.id.count_down_progress_bar, "field 'mCountDownProgressBar'", MagicProgressCircle.class);
    target.mCountDownText = finder.findRequiredViewAsType(source, R.id.count_down_text, "field 'mCountDownText'", Roboto_Medium_Text_View.class);
    target.mOpponentImage = finder.findRequiredViewAsType(source, R.id.opponent_image, "field 'mOpponentImage'", CircleImageView.class);
    target.mOpponentName = finder.findRequiredViewAsType(source, R.id.opponent_name, "field 'mOpponentName'", Roboto_Regular_Text_View.class);
    target.mOpponentPoints = finder.findRequiredViewAsType(source, R.id.opponent_points, "field 'mOpponentPoints'", Roboto_Medium_Text_View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyImage = null;
    target.mMyName = null;
    target.mMyPoints = null;
    target.mCountDownProgressBar = null;
    target.mCountDownText = null;
    target.mOpponentImage = null;
    target.mOpponentName = null;
    target.mOpponentPoints = null;

    // Clearing the target makes a second unbind fail at the check above.
    this.target = null;
  }
}
