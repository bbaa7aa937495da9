/*
 * Hands a VoteSingleChoiceResultViewHolder and its view source to a new binding that fills its
 * subject image and label fields.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoteSingleChoiceResultViewHolder_ViewBinder implements ViewBinder<VoteSingleChoiceResultViewHolder> {
  @Override public Unbinder bind(Finder finder, VoteSingleChoiceResultViewHolder target, Object source) {
    return new VoteSingleChoiceResultViewHolder_ViewBinding<>(target, finder, source);
  }
}
