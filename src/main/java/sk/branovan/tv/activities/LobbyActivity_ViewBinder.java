/*
 * Connects LobbyActivity to its views by building a LobbyActivity_ViewBinding for the target,
 * whose unbind later releases them.
 */
package sk.branovan.tv.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LobbyActivity_ViewBinder implements ViewBinder<LobbyActivity> {
  @Override
  public Unbinder bind(Finder finder, LobbyActivity target, Object source) {
    return new LobbyActivity_ViewBinding<>(target, finder, source);
  }
}
