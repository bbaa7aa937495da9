/*
 * Creates the binding that wires a PremiumVideoViewHolder to its views and returns it as the
 * Unbinder that later clears them.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PremiumVideoViewHolder_ViewBinder implements ViewBinder<PremiumVideoViewHolder> {
  @Override public Unbinder bind(Finder finder, PremiumVideoViewHolder target, Object source) {
    return new PremiumVideoViewHolder_ViewBinding<>(target, finder, source);
  }
}
