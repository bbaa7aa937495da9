/*
 * Hands each poll holder to a binding that fills in its question image and six option rows.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PollViewHolder_ViewBinder implements ViewBinder<PollViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PollViewHolder target, Object source) {
    return new PollViewHolder_ViewBinding<>(target, finder, source);
  }
}
