/*
 * Looks up the LinearLayout with id fragment_facebook_friends_page in the source and stores it in
 * FacebookFriendsPageFragment. unbind clears that reference.
 */
package sk.branovan.tv.fragments;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class FacebookFriendsPageFragment_ViewBinding<T extends FacebookFriendsPageFragment> implements Unbinder {
  protected T target;

  public FacebookFriendsPageFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The lookup requires the view to exist with the matching type.
    target.mFragmentFacebookFriendsPage = finder.findRequiredViewAsType(source, R.id.fragment_facebook_friends_page, "field 'mFragmentFacebookFriendsPage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFragmentFacebookFriendsPage = null;

    this.target = null;
  }
}
