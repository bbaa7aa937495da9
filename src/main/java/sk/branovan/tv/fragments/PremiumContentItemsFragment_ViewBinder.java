/*
 * Butter Knife binder that passes the fragment, finder and source to a new
 * PremiumContentItemsFragment_ViewBinding and returns it as the Unbinder.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PremiumContentItemsFragment_ViewBinder implements ViewBinder<PremiumContentItemsFragment> {
  @Override public Unbinder bind(Finder finder, PremiumContentItemsFragment target, Object source) {
    return new PremiumContentItemsFragment_ViewBinding<>(target, finder, source);
  }
}
