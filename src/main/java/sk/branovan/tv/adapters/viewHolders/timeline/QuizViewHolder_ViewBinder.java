/*
 * Hands each quiz holder to its binding, which fills in and later clears its views.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuizViewHolder_ViewBinder implements ViewBinder<QuizViewHolder> {
  @Override
  public Unbinder bind(Finder finder, QuizViewHolder target, Object source) {
    return new QuizViewHolder_ViewBinding<>(target, finder, source);
  }
}
