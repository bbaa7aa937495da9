/*
 * Hands a VoteMultipleChoicesResultViewHolder and its view source to a new binding that fills its
 * option fields and returns that binding as the Unbinder.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoteMultipleChoicesResultViewHolder_ViewBinder implements ViewBinder<VoteMultipleChoicesResultViewHolder> {
  @Override public Unbinder bind(Finder finder, VoteMultipleChoicesResultViewHolder target, Object source) {
    return new VoteMultipleChoicesResultViewHolder_ViewBinding<>(target, finder, source);
  }
}
