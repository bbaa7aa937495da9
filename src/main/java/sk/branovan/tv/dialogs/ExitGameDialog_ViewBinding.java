/*
 * Wires an ExitGameDialog's no and yes views to its noButtonOnClick and yesButtonOnClick methods
 * through ButterKnife's debouncing click listener. Each view is kept so unbind can detach it, and
 * no fields of the dialog are set.
 */
package sk.branovan.tv.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class ExitGameDialog_ViewBinding<T extends ExitGameDialog> implements Unbinder {
  protected T target;

  private View view2131689809;

  private View view2131689810;

  public ExitGameDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Both views are required, so a layout missing either id makes binding throw.
    view = finder.findRequiredView(source, R.id.no_button, "method 'noButtonOnClick'");
    view2131689809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noButtonOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.yes_button, "method 'yesButtonOnClick'");
    view2131689810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yesButtonOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; after it, target is null and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131689809.setOnClickListener(null);
    view2131689809 = null;
    view2131689810.setOnClickListener(null);
    view2131689810 = null;

    this.target = null;
  }
}
