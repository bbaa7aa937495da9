/*
 * Gives ButterKnife an InviteFriendsFragment_ViewBinding for an InviteFriendsFragment; creating it
 * binds the views at once, and the binding is returned as the Unbinder.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteFriendsFragment_ViewBinder implements ViewBinder<InviteFriendsFragment> {
  @Override public Unbinder bind(Finder finder, InviteFriendsFragment target, Object source) {
    return new InviteFriendsFragment_ViewBinding<>(target, finder, source);
  }
}
