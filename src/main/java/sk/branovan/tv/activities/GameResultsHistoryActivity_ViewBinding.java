/*
 * Butter Knife view binding for GameResultsHistoryActivity: the constructor fills the toolbar,
 * title, pager and circle indicator fields from source, and unbind sets them back to null and
 * drops the target, so it may run only once.
 */
package sk.branovan.tv.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.viewpagerindicator.CirclePageIndicator;

import sk.branovan.tv.R;

public class GameResultsHistoryActivity_ViewBinding<T extends GameResultsHistoryActivity> implements Unbinder {
  protected T target;

  public GameResultsHistoryActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the view is missing or of the wrong type, naming the field from the
    // message string.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mToolbarTitle'", TextView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerIndicator = finder.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mViewPagerIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mViewPager = null;
    target.mViewPagerIndicator = null;

    this.target = null;
  }
}
