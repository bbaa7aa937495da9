/*
 * Returns a new ShowViewHolder_ViewBinding, whose constructor performs the lookups, as the
 * Unbinder.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShowViewHolder_ViewBinder
    implements ViewBinder<ShowViewHolder> {
  @Override public Unbinder bind(Finder finder, ShowViewHolder target, Object source) {
    return new ShowViewHolder_ViewBinding<>(target, finder, source);
  }
}
