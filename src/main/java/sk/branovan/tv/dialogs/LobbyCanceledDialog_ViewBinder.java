/*
 * Binds a LobbyCanceledDialog by constructing a LobbyCanceledDialog_ViewBinding for the target and
 * source, returned as the Unbinder that later releases it.
 */
package sk.branovan.tv.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LobbyCanceledDialog_ViewBinder implements ViewBinder<LobbyCanceledDialog> {
  @Override
  public Unbinder bind(final Finder finder, final LobbyCanceledDialog target, Object source) {
    return new LobbyCanceledDialog_ViewBinding<>(target, finder, source);
  }
}
