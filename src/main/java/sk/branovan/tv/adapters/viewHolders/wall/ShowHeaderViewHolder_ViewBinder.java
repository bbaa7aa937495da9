/*
 * Returns a new ShowHeaderViewHolder_ViewBinding, whose constructor does all view lookups, as the
 * target's Unbinder.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShowHeaderViewHolder_ViewBinder
    implements ViewBinder<ShowHeaderViewHolder> {
  @Override public Unbinder bind(Finder finder, ShowHeaderViewHolder target, Object source) {
    return new ShowHeaderViewHolder_ViewBinding<>(target, finder, source);
  }
}
