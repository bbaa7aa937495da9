/*
 * Hands a VoteSingleChoiceViewHolder and its view source to a new binding, which is returned as
 * the Unbinder.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoteSingleChoiceViewHolder_ViewBinder implements ViewBinder<VoteSingleChoiceViewHolder> {
  @Override public Unbinder bind(Finder finder, VoteSingleChoiceViewHolder target, Object source) {
    return new VoteSingleChoiceViewHolder_ViewBinding<>(target, finder, source);
  }
}
