/*
 * Binds a VideoSegmentHolder by creating a VideoSegmentHolder_ViewBinding for it, which also
 * serves as the Unbinder that later releases the views.
 */
package sk.branovan.tv.adapters.viewHolders.articleDetailSegments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoSegmentHolder_ViewBinder implements ViewBinder<VideoSegmentHolder> {
  @Override
  public Unbinder bind(Finder finder, VideoSegmentHolder target, Object source) {
    // The target, finder and source are passed through unchanged; the returned binding is what the
    // caller keeps so it can unbind later.
    return new VideoSegmentHolder_ViewBinding<>(target, finder, source);
  }
}
