/*
 * Assigns InviteFriendsFragment's view fields from the bound layout and clears them again in
 * unbind. The first ten views are required. The search field and the close button are looked up as
 * optional, so layouts without them still bind and leave those fields null. No listeners are
 * attached, so unbind only nulls the fields and drops the target, and it throws if called twice.
 */
package sk.branovan.tv.fragments;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.viewpagerindicator.CirclePageIndicator;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Edit_Text;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class InviteFriendsFragment_ViewBinding<T extends InviteFriendsFragment> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  protected T target;

  public InviteFriendsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups fail, naming the quoted field, if the id is missing or the view has another
    // type.
    target.mFacebookAccountLinkedContainer = finder.findRequiredViewAsType(source, R.id.facebook_account_linked_container, "field 'mFacebookAccountLinkedContainer'", LinearLayout.class);
    target.mFacebookAccountNotLinkedContainer = finder.findRequiredViewAsType(source, R.id.facebook_account_not_linked_container, "field 'mFacebookAccountNotLinkedContainer'", LinearLayout.class);
    target.mLinkFacebookAccountButton = finder.findRequiredViewAsType(source, R.id.link_facebook_account_button, "field 'mLinkFacebookAccountButton'", Roboto_Medium_Text_View.class);
    target.mFriendsNumber = finder.findRequiredViewAsType(source, R.id.friends_number, "field 'mFriendsNumber'", Roboto_Regular_Text_View.class);
    target.mProgressBarContainer = finder.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'mProgressBarContainer'", LinearLayout.class);
    target.mFriendsFoundContainer = finder.findRequiredViewAsType(source, R.id.friends_found_container, "field 'mFriendsFoundContainer'", RelativeLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerIndicator = finder.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mViewPagerIndicator'", CirclePageIndicator.class);
    target.mNoFriendsFoundContainer = finder.findRequiredViewAsType(source, R.id.no_friends_found_container, "field 'mNoFriendsFoundContainer'", LinearLayout.class);
    target.mRandomOpponentButton = finder.findRequiredViewAsType(source, R.id.random_opponent_button, "field 'mRandomOpponentButton'", Roboto_Medium_Text_View.class);
    // Optional lookups give null when the id is absent, so the fragment must check searchInput and
    // closeInviteFriendsDialogBtn before using them.
    target.searchInput = finder.findOptionalViewAsType(source, R.id.invite_friends_search_field, "field 'searchInput'", Roboto_Regular_Edit_Text.class);
    target.closeInviteFriendsDialogBtn = finder.findOptionalViewAsType(source, R.id.invite_friends_close_btn, "field 'closeInviteFriendsDialogBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFacebookAccountLinkedContainer = null;
    target.mFacebookAccountNotLinkedContainer = null;
    target.mLinkFacebookAccountButton = null;
    target.mFriendsNumber = null;
    target.mProgressBarContainer = null;
    target.mFriendsFoundContainer = null;
    target.mViewPager = null;
    target.mViewPagerIndicator = null;
    target.mNoFriendsFoundContainer = null;
    target.mRandomOpponentButton = null;
    target.searchInput = null;
    target.closeInviteFriendsDialogBtn = null;

    this.target = null;
  }
}
