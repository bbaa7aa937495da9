/*
 * Connects the ok_button in source to the dialog's okButtonOnClick, and disconnects it on unbind.
 */
package sk.branovan.tv.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class SetQuestionsFailedDialog_ViewBinding<T extends SetQuestionsFailedDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View okButton;

  public SetQuestionsFailedDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.ok_button, "method 'okButtonOnClick'");
    okButton = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap calls
    // okButtonOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.okButtonOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");


    okButton.setOnClickListener(null);
    okButton = null;

    this.target = null;
  }
}
