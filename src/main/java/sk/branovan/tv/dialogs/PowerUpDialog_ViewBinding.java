/*
 * Binds and unbinds the view fields of a PowerUpDialog. The constructor looks up each of the eight
 * views by id in source and stores it in the matching field of the dialog. unbind sets those
 * fields back to null and drops the dialog reference, so a binding can be cleared only once.
 */
package sk.branovan.tv.dialogs;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Black_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class PowerUpDialog_ViewBinding<T extends PowerUpDialog> implements Unbinder {
  protected T target;

  public PowerUpDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a view that is missing, or of another type, fails, and the string
    // names the field in that error.
    target.mImage = finder.findRequiredViewAsType(source, R.id.powerup_image, "field 'mImage'", ImageView.class);
    target.mAvailableNo = finder.findRequiredViewAsType(source, R.id.powerup_available_no, "field 'mAvailableNo'", Roboto_Medium_Text_View.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.powerup_title, "field 'mTitle'", Roboto_Black_Text_View.class);
    target.mBuyButton = finder.findRequiredViewAsType(source, R.id.buy_button, "field 'mBuyButton'", LinearLayout.class);
    target.mPoints = finder.findRequiredViewAsType(source, R.id.powerup_points, "field 'mPoints'", Roboto_Medium_Text_View.class);
    target.mGetPointsButton = finder.findRequiredViewAsType(source, R.id.get_points_button, "field 'mGetPointsButton'", LinearLayout.class);
    target.mNoPointsInfo = finder.findRequiredViewAsType(source, R.id.no_points_info, "field 'mNoPointsInfo'", Roboto_Regular_Text_View.class);
    target.mDescription = finder.findRequiredViewAsType(source, R.id.powerup_description, "field 'mDescription'", Roboto_Regular_Text_View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImage = null;
    target.mAvailableNo = null;
    target.mTitle = null;
    target.mBuyButton = null;
    target.mPoints = null;
    target.mGetPointsButton = null;
    target.mNoPointsInfo = null;
    target.mDescription = null;

    // Clearing target last both releases the dialog and marks this binding as used.
    this.target = null;
  }
}
