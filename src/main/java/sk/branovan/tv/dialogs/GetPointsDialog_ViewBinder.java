/*
 * Creates a GetPointsDialog_ViewBinding for the given dialog and source and returns it as the
 * Unbinder that later releases its bindings.
 */
package sk.branovan.tv.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GetPointsDialog_ViewBinder implements ViewBinder<GetPointsDialog> {
  @Override public Unbinder bind(Finder finder, GetPointsDialog target, Object source) {
    return new GetPointsDialog_ViewBinding<>(target, finder, source);
  }
}
