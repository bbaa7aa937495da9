/*
 * Binds an InviteAcceptedDialog by creating an InviteAcceptedDialog_ViewBinding for the given
 * target and view source, returned as the Unbinder that later releases it.
 */
package sk.branovan.tv.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteAcceptedDialog_ViewBinder implements ViewBinder<InviteAcceptedDialog> {
  @Override
  public Unbinder bind(final Finder finder, final InviteAcceptedDialog target, Object source) {
    return new InviteAcceptedDialog_ViewBinding<>(target, finder, source);
  }
}
