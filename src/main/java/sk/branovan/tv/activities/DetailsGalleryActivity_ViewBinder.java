/*
 * Creates a DetailsGalleryActivity_ViewBinding that binds the gallery activity's views from the
 * given source, and returns it as the Unbinder.
 */
package sk.branovan.tv.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailsGalleryActivity_ViewBinder implements ViewBinder<DetailsGalleryActivity> {
  @Override
  public Unbinder bind(Finder finder, DetailsGalleryActivity target, Object source) {
    return new DetailsGalleryActivity_ViewBinding<>(target, finder, source);
  }
}
