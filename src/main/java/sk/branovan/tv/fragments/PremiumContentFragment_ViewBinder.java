/*
 * Creates a `PremiumContentFragment_ViewBinding` for the target, through which the fragment's
 * annotated views are bound.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PremiumContentFragment_ViewBinder implements ViewBinder<PremiumContentFragment> {
  @Override
  public Unbinder bind(Finder finder, PremiumContentFragment target, Object source) {
    return new PremiumContentFragment_ViewBinding<>(target, finder, source);
  }
}
