/*
 * Gives ButterKnife the binding for a WallFragment by creating a WallFragment_ViewBinding that
 * later clears the bound fields.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WallFragment_ViewBinder implements ViewBinder<WallFragment> {
  @Override
  public Unbinder bind(final Finder finder, final WallFragment target, Object source) {
    return new WallFragment_ViewBinding<>(target, finder, source);
  }
}
