/*
 * ButterKnife uses this binder for InviteFriendsActivity; it returns a new
 * InviteFriendsActivity_ViewBinding that fills the fields and later unbinds them.
 */
package sk.branovan.tv.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteFriendsActivity_ViewBinder implements ViewBinder<InviteFriendsActivity> {
  @Override public Unbinder bind(Finder finder, InviteFriendsActivity target, Object source) {
    return new InviteFriendsActivity_ViewBinding<>(target, finder, source);
  }
}
