/*
 * Attaches a debounced click listener to the lobby-canceled dialog's OK view that calls
 * noButtonOnClick. unbind() detaches the listener and clears the target, and it throws if called a
 * second time.
 */
package sk.branovan.tv.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class LobbyCanceledDialog_ViewBinding<T extends LobbyCanceledDialog> implements Unbinder {
  protected T target;

  private View view2131689813;

  public LobbyCanceledDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView makes binding fail immediately if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.ok_button, "method 'noButtonOnClick'");
    view2131689813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noButtonOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Detaching the listener releases its captured reference to target.
    view2131689813.setOnClickListener(null);
    view2131689813 = null;

    this.target = null;
  }
}
