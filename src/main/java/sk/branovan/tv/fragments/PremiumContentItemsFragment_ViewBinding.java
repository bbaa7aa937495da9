/*
 * Stores the RelativeLayout with id no_content_wrapper into
 * PremiumContentItemsFragment.noContentWrapper and clears it on unbind.
 */
package sk.branovan.tv.fragments;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class PremiumContentItemsFragment_ViewBinding<T extends PremiumContentItemsFragment> implements Unbinder {
  protected T target;

  public PremiumContentItemsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.noContentWrapper = finder.findRequiredViewAsType(source, R.id.no_content_wrapper, "field 'noContentWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noContentWrapper = null;

    this.target = null;
  }
}
