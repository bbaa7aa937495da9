/*
 * Hands each empty timeline holder to a binding that fills in and later clears its two views.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EmptyTimelineViewHolder_ViewBinder implements ViewBinder<EmptyTimelineViewHolder> {
  @Override
  public Unbinder bind(Finder finder, EmptyTimelineViewHolder target, Object source) {
    return new EmptyTimelineViewHolder_ViewBinding<>(target, finder, source);
  }
}
