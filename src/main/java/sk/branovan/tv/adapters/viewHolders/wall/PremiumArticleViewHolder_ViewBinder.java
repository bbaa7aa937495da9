/*
 * Creates the binding that wires a PremiumArticleViewHolder to its views and returns it as the
 * Unbinder that later clears them.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PremiumArticleViewHolder_ViewBinder implements ViewBinder<PremiumArticleViewHolder> {
  @Override public Unbinder bind(Finder finder, PremiumArticleViewHolder target, Object source) {
    return new PremiumArticleViewHolder_ViewBinding<>(target, finder, source);
  }
}
