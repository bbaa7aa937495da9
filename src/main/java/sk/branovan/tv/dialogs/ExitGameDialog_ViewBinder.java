/*
 * Creates an ExitGameDialog_ViewBinding for a dialog and returns it as the Unbinder that later
 * clears its click wiring.
 */
package sk.branovan.tv.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExitGameDialog_ViewBinder implements ViewBinder<ExitGameDialog> {
  @Override public Unbinder bind(Finder finder, ExitGameDialog target, Object source) {
    return new ExitGameDialog_ViewBinding<>(target, finder, source);
  }
}
