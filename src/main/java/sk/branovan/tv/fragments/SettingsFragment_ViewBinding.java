/*
 * Looks up each settings view by id in the source and assigns it to the matching fragment field,
 * and unbind sets those fields back to null. No click handlers are bound here; the fragment
 * attaches its listeners in its own code.
 */
package sk.branovan.tv.fragments;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

/**
 * The bound fragment; it is nulled on unbind and so marks the binding as already cleared.
 */
public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
  protected T target;

  public SettingsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every view is required, so a missing id or a view of another type throws while binding,
    // before the fragment uses any field.
    target.mMyAccountContainer = finder.findRequiredViewAsType(source, R.id.my_account_container, "field 'mMyAccountContainer'", RelativeLayout.class);
    target.mLinkFacebookAccountContainer = finder.findRequiredViewAsType(source, R.id.link_facebook_account_container, "field 'mLinkFacebookAccountContainer'", LinearLayout.class);
    target.mFacebookAccountLinkedContainer = finder.findRequiredViewAsType(source, R.id.facebook_account_linked_container, "field 'mFacebookAccountLinkedContainer'", LinearLayout.class);
    target.mUserImage = finder.findRequiredViewAsType(source, R.id.user_image, "field 'mUserImage'", ImageView.class);
    target.mUserName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", Roboto_Regular_Text_View.class);
    target.mUserEmail = finder.findRequiredViewAsType(source, R.id.user_email, "field 'mUserEmail'", Roboto_Regular_Text_View.class);
    target.mUserFid = finder.findRequiredViewAsType(source, R.id.user_fid, "field 'mUserFid'", Roboto_Regular_Text_View.class);
    target.mGeneralNotificationsSwitch = finder.findRequiredViewAsType(source, R.id.general_notifications_switch, "field 'mGeneralNotificationsSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's view fields are null, so code that touches them after unbind has
    // to check them first.
    target.mMyAccountContainer = null;
    target.mLinkFacebookAccountContainer = null;
    target.mFacebookAccountLinkedContainer = null;
    target.mUserImage = null;
    target.mUserName = null;
    target.mUserEmail = null;
    target.mUserFid = null;
    target.mGeneralNotificationsSwitch = null;

    this.target = null;
  }
}
