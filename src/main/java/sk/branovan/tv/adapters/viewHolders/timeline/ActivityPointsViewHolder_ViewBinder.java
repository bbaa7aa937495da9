/*
 * Creates the ActivityPointsViewHolder view binding, which looks up the five views, and hands it
 * back as the Unbinder used to release them later.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityPointsViewHolder_ViewBinder implements ViewBinder<ActivityPointsViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ActivityPointsViewHolder target, Object source) {
    return new ActivityPointsViewHolder_ViewBinding<>(target, finder, source);
  }
}
