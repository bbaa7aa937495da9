/*
 * Butter Knife view binding for DetailsGalleryActivity. The constructor looks up four required
 * views in source and stores them in the target's fields, and unbind nulls those same fields and
 * forgets the target. Binding must come first, and unbind works once; a second call throws.
 */
package sk.branovan.tv.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class DetailsGalleryActivity_ViewBinding<T extends DetailsGalleryActivity> implements Unbinder {
  protected T target;

  public DetailsGalleryActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another class; the string
    // names the field in that error.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarBackground = finder.findRequiredViewAsType(source, R.id.toolbar_background, "field 'mToolbarBackground'", RelativeLayout.class);
    target.mToolbarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mToolbarTitle'", TextView.class);
    target.mDetailsGalleryViewPager = finder.findRequiredViewAsType(source, R.id.activity_details_image_gallery_view_pager, "field 'mDetailsGalleryViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mToolbarBackground = null;
    target.mToolbarTitle = null;
    target.mDetailsGalleryViewPager = null;

    this.target = null;
  }
}
