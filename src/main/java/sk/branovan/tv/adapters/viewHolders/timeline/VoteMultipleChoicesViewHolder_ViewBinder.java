/*
 * Hands a VoteMultipleChoicesViewHolder and its view source to a new binding that fills its six
 * option rows.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoteMultipleChoicesViewHolder_ViewBinder implements ViewBinder<VoteMultipleChoicesViewHolder> {
  @Override public Unbinder bind(Finder finder, VoteMultipleChoicesViewHolder target, Object source) {
    return new VoteMultipleChoicesViewHolder_ViewBinding<>(target, finder, source);
  }
}
