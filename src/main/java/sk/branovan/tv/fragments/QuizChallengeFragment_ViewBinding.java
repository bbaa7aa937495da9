/*
 * Binds the quiz challenge fragment's views and one click handler onto the fragment's fields after
 * its layout is inflated, and clears them again on unbind. The constructor looks up each view by
 * resource id in the given source, writes it straight into the target's fields and wires the
 * points button to the target's method. unbind reverses every assignment and may be called at most
 * once per binding.
 */
package sk.branovan.tv.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Black_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.custom_views.SohoStd_Bold_TextView;

public class QuizChallengeFragment_ViewBinding<T extends QuizChallengeFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the clicked view so unbind can remove the listener that was set on it.
   */
  private View view2131689915;

  public QuizChallengeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The three user views are optional, so a missing id leaves the field null instead of failing
    // and the fragment must null-check them; every later view is required, and a missing one
    // throws during binding.
    target.mUserImage = finder.findOptionalViewAsType(source, R.id.user_image, "field 'mUserImage'", CircleImageView.class);
    target.mUserName = finder.findOptionalViewAsType(source, R.id.user_name, "field 'mUserName'", Roboto_Medium_Text_View.class);
    target.mUserPoints = finder.findOptionalViewAsType(source, R.id.user_points, "field 'mUserPoints'", Roboto_Black_Text_View.class);
    target.mNotLiveContainer = finder.findRequiredViewAsType(source, R.id.not_live_container, "field 'mNotLiveContainer'", LinearLayout.class);
    target.mShowName = finder.findRequiredViewAsType(source, R.id.show_name, "field 'mShowName'", SohoStd_Bold_TextView.class);
    target.mShowImage = finder.findRequiredViewAsType(source, R.id.show_image, "field 'mShowImage'", ImageView.class);
    target.mShowStatus = finder.findRequiredViewAsType(source, R.id.show_status, "field 'mShowStatus'", Roboto_Regular_Text_View.class);
    target.mShowStatusTimer = finder.findRequiredViewAsType(source, R.id.show_status_timer, "field 'mShowStatusTimer'", TextView.class);
    target.mTabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.get_points, "method 'startGetPointsActivity'");
    view2131689915 = view;
    // The debouncing listener ignores further clicks until the first one has been handled on the
    // main thread, so a quick double tap calls startGetPointsActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGetPointsActivity();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserImage = null;
    target.mUserName = null;
    target.mUserPoints = null;
    target.mNotLiveContainer = null;
    target.mShowName = null;
    target.mShowImage = null;
    target.mShowStatus = null;
    target.mShowStatusTimer = null;
    target.mTabs = null;
    target.mViewPager = null;

    // Removing the listener drops the view's reference to the captured target, so a view that
    // outlives the binding no longer points at the fragment.
    view2131689915.setOnClickListener(null);
    view2131689915 = null;

    this.target = null;
  }
}
