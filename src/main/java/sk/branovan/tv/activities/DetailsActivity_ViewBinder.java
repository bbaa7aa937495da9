/*
 * Creates a DetailsActivity_ViewBinding for the given activity, finder and source, and returns it
 * as the Unbinder that later clears those bindings.
 */
package sk.branovan.tv.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailsActivity_ViewBinder implements ViewBinder<DetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, DetailsActivity target, Object source) {
    return new DetailsActivity_ViewBinding<>(target, finder, source);
  }
}
