/*
 * Hands each view holder of this kind to a binding object that looks up its required child views
 * and can later clear them.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseInteractionResultViewHolder_ViewBinder implements ViewBinder<BaseInteractionResultViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BaseInteractionResultViewHolder target, Object source) {
    // The returned binding also serves as the Unbinder that clears those fields again.
    return new BaseInteractionResultViewHolder_ViewBinding<>(target, finder, source);
  }
}
