/*
 * Connects ButterKnife's binder lookup to the details page's binding. bind returns a
 * DetailsViewPagerHolderFragment_ViewBinding that fills the fragment's view fields from source.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailsViewPagerHolderFragment_ViewBinder implements ViewBinder<sk.branovan.tv.fragments.DetailsViewPagerHolderFragment> {
  @Override public Unbinder bind(Finder finder, sk.branovan.tv.fragments.DetailsViewPagerHolderFragment target, Object source) {
  return new sk.branovan.tv.fragments.DetailsViewPagerHolderFragment_ViewBinding<>(target, finder, source);
  }
}
