/*
 * ButterKnife uses this binder for GetPointsActivity; it returns a new
 * GetPointsActivity_ViewBinding, which fills the activity's fields and serves as its Unbinder.
 */
package sk.branovan.tv.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GetPointsActivity_ViewBinder implements ViewBinder<GetPointsActivity> {
  @Override public Unbinder bind(Finder finder, GetPointsActivity target, Object source) {
    return new GetPointsActivity_ViewBinding<>(target, finder, source);
  }
}
