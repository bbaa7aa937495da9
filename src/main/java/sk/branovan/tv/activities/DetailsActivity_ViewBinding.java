/*
 * Looks up each view that a DetailsActivity field needs by its resource id in the given source,
 * checks its class and assigns it to that field. unbind nulls every one of those fields again. The
 * instance keeps the activity in target between the two calls, and a second unbind throws because
 * target is already null.
 */
package sk.branovan.tv.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class DetailsActivity_ViewBinding<T extends DetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing id or a view of another class makes the finder fail, and
   * the quoted field name appears in the error message.
   */
  public DetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarBackground = finder.findRequiredViewAsType(source, R.id.toolbar_background, "field 'mToolbarBackground'", RelativeLayout.class);
    target.mToolbarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mToolbarTitle'", TextView.class);
    target.mShareButton = finder.findRequiredViewAsType(source, R.id.share_button, "field 'mShareButton'", ImageView.class);
    target.mDetailsTitle = finder.findRequiredViewAsType(source, R.id.activity_details_title, "field 'mDetailsTitle'", TextView.class);
    target.mDetailsDate = finder.findRequiredViewAsType(source, R.id.activity_details_date, "field 'mDetailsDate'", TextView.class);
    target.mDetailsCover = finder.findRequiredViewAsType(source, R.id.activity_details_cover_image, "field 'mDetailsCover'", ImageView.class);
    target.mDetailsViewPagerContainer = finder.findRequiredViewAsType(source, R.id.activity_details_view_pager_container, "field 'mDetailsViewPagerContainer'", RelativeLayout.class);
    target.mDetailsViewPager = finder.findRequiredViewAsType(source, R.id.activity_details_view_pager, "field 'mDetailsViewPager'", ViewPager.class);
    target.mArrowRightForPager = finder.findRequiredViewAsType(source, R.id.arrow_right, "field 'mArrowRightForPager'", ImageView.class);
    target.mArrowLeftForPager = finder.findRequiredViewAsType(source, R.id.arrow_left, "field 'mArrowLeftForPager'", ImageView.class);
    target.mContentSegmentsRecycler = finder.findRequiredViewAsType(source, R.id.content_segments_recycler, "field 'mContentSegmentsRecycler'", RecyclerView.class);
  }

  /**
   * Nulls all twelve view fields so the activity no longer holds its views. target is cleared
   * last, which makes any later call throw IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mToolbarBackground = null;
    target.mToolbarTitle = null;
    target.mShareButton = null;
    target.mDetailsTitle = null;
    target.mDetailsDate = null;
    target.mDetailsCover = null;
    target.mDetailsViewPagerContainer = null;
    target.mDetailsViewPager = null;
    target.mArrowRightForPager = null;
    target.mArrowLeftForPager = null;
    target.mContentSegmentsRecycler = null;

    this.target = null;
  }
}
