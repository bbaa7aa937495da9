/*
 * Connects ButterKnife's binder lookup to the gallery page's binding. bind creates a
 * DetailsImageGalleryViewPagerHolderFragment_ViewBinding that fills the fragment's view fields
 * from source, and returns it as the Unbinder.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailsImageGalleryViewPagerHolderFragment_ViewBinder implements ViewBinder<sk.branovan.tv.fragments.DetailsImageGalleryViewPagerHolderFragment> {
  @Override public Unbinder bind(Finder finder, sk.branovan.tv.fragments.DetailsImageGalleryViewPagerHolderFragment target, Object source) {
  return new sk.branovan.tv.fragments.DetailsImageGalleryViewPagerHolderFragment_ViewBinding<>(target, finder, source);
  }
}
