/*
 * Connects a GetPointsDialog to its inflated views. The constructor looks up three point-count
 * text views and three price text views by id and assigns them into the dialog's fields. It then
 * attaches a debounced click listener to the close view that calls target.closeDialog(). unbind()
 * reverses all of this by nulling the six fields, detaching the close listener and clearing the
 * target, so it can succeed only once per binding.
 */
package sk.branovan.tv.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;

public class GetPointsDialog_ViewBinding<T extends GetPointsDialog> implements Unbinder {
  protected T target;

  /**
   * Holds the close view so unbind() can remove its listener later; the dialog itself keeps no
   * field for this view.
   */
  private View view2131689887;

  public GetPointsDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another class makes binding fail, and the
    // quoted text names the field in that error.
    target.mPointsNumberPackage1 = finder.findRequiredViewAsType(source, R.id.points_number_text_1, "field 'mPointsNumberPackage1'", Roboto_Medium_Text_View.class);
    target.mBuyPointsButtonPackage1 = finder.findRequiredViewAsType(source, R.id.iab_price_1, "field 'mBuyPointsButtonPackage1'", Roboto_Medium_Text_View.class);
    target.mPointsNumberPackage2 = finder.findRequiredViewAsType(source, R.id.points_number_text_2, "field 'mPointsNumberPackage2'", Roboto_Medium_Text_View.class);
    target.mBuyPointsButtonPackage2 = finder.findRequiredViewAsType(source, R.id.iab_price_2, "field 'mBuyPointsButtonPackage2'", Roboto_Medium_Text_View.class);
    target.mPointsNumberPackage3 = finder.findRequiredViewAsType(source, R.id.points_number_text_3, "field 'mPointsNumberPackage3'", Roboto_Medium_Text_View.class);
    target.mBuyPointsButtonPackage3 = finder.findRequiredViewAsType(source, R.id.iab_price_3, "field 'mBuyPointsButtonPackage3'", Roboto_Medium_Text_View.class);
    view = finder.findRequiredView(source, R.id.dialogClose, "method 'closeDialog'");
    view2131689887 = view;
    // The anonymous listener captures target, so the dialog stays reachable from the close view
    // until unbind() clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() has already run; throwing here reports a double unbind plainly
    // instead of failing on the already-nulled view field below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPointsNumberPackage1 = null;
    target.mBuyPointsButtonPackage1 = null;
    target.mPointsNumberPackage2 = null;
    target.mBuyPointsButtonPackage2 = null;
    target.mPointsNumberPackage3 = null;
    target.mBuyPointsButtonPackage3 = null;

    // Removing the listener drops the anonymous class's reference to target.
    view2131689887.setOnClickListener(null);
    view2131689887 = null;

    this.target = null;
  }
}
