/*
 * Fills LoaderWheelViewHolder's progress bar field from the view with id loader_wheel when
 * constructed, and nulls that field on unbind.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class LoaderWheelViewHolder_ViewBinding<T extends LoaderWheelViewHolder> implements Unbinder {
  protected T target;

  public LoaderWheelViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.loader_wheel, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;

    this.target = null;
  }
}
