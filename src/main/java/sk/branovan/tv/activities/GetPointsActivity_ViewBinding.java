/*
 * Wires GetPointsActivity's layout to its fields. The constructor looks up each required view by
 * id, checks its type, and stores it on the target. It also gives the done button a debounced
 * click listener that calls doneTapped. unbind reverses all of this and can run only once per
 * binding.
 */
package sk.branovan.tv.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;

public class GetPointsActivity_ViewBinding<T extends GetPointsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the done button's listener, since the activity has no field for
   * that view.
   */
  private View doneButtonView;

  public GetPointsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mToolbarTitle'", TextView.class);
    target.mShareButton = finder.findRequiredViewAsType(source, R.id.share_button, "field 'mShareButton'", ImageView.class);
    target.mPointsNumberPackage1 = finder.findRequiredViewAsType(source, R.id.points_number_text_1, "field 'mPointsNumberPackage1'", Roboto_Medium_Text_View.class);
    target.mBuyPointsButtonPackage1 = finder.findRequiredViewAsType(source, R.id.iab_price_1, "field 'mBuyPointsButtonPackage1'", Roboto_Medium_Text_View.class);
    target.mPointsNumberPackage2 = finder.findRequiredViewAsType(source, R.id.points_number_text_2, "field 'mPointsNumberPackage2'", Roboto_Medium_Text_View.class);
    target.mBuyPointsButtonPackage2 = finder.findRequiredViewAsType(source, R.id.iab_price_2, "field 'mBuyPointsButtonPackage2'", Roboto_Medium_Text_View.class);
    target.mPointsNumberPackage3 = finder.findRequiredViewAsType(source, R.id.points_number_text_3, "field 'mPointsNumberPackage3'", Roboto_Medium_Text_View.class);
    target.mBuyPointsButtonPackage3 = finder.findRequiredViewAsType(source, R.id.iab_price_3, "field 'mBuyPointsButtonPackage3'", Roboto_Medium_Text_View.class);
    view = finder.findRequiredView(source, R.id.done_button, "method 'doneTapped'");
    doneButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its pending re-enable runs, so a
    // quick double tap calls doneTapped only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doneTapped();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mShareButton = null;
    target.mPointsNumberPackage1 = null;
    target.mBuyPointsButtonPackage1 = null;
    target.mPointsNumberPackage2 = null;
    target.mBuyPointsButtonPackage2 = null;
    target.mPointsNumberPackage3 = null;
    target.mBuyPointsButtonPackage3 = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;

    // Clearing the target is what makes any later unbind call throw.
    this.target = null;
  }
}
