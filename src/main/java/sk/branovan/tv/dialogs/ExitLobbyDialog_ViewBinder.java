/*
 * Creates an ExitLobbyDialog_ViewBinding for a dialog and returns it as the Unbinder the caller
 * uses to release the button wiring.
 */
package sk.branovan.tv.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExitLobbyDialog_ViewBinder implements ViewBinder<ExitLobbyDialog> {
  @Override public Unbinder bind(Finder finder, ExitLobbyDialog target, Object source) {
    return new ExitLobbyDialog_ViewBinding<>(target, finder, source);
  }
}
