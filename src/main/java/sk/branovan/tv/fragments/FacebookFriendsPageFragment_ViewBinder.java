/*
 * ButterKnife entry point that binds a FacebookFriendsPageFragment by creating its view binding
 * for the given source and returning it as the Unbinder.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class FacebookFriendsPageFragment_ViewBinder implements ViewBinder<FacebookFriendsPageFragment> {
  @Override
  public Unbinder bind(Finder finder, FacebookFriendsPageFragment target, Object source) {
    return new FacebookFriendsPageFragment_ViewBinding<>(target, finder, source);
  }
}
