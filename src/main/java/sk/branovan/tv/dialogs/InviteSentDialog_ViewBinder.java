/*
 * Creates the InviteSentDialog_ViewBinding that attaches an InviteSentDialog to its views and
 * returns it as the Unbinder that releases them.
 */
package sk.branovan.tv.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteSentDialog_ViewBinder implements ViewBinder<InviteSentDialog> {
  @Override
  public Unbinder bind(final Finder finder, final InviteSentDialog target, Object source) {
    return new InviteSentDialog_ViewBinding<>(target, finder, source);
  }
}
