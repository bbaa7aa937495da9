/*
 * Lets ButterKnife bind a GameHeaderFragment by returning a GameHeaderFragment_ViewBinding, whose
 * unbind later clears the bound views.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GameHeaderFragment_ViewBinder implements ViewBinder<GameHeaderFragment> {
  @Override
  public Unbinder bind(final Finder finder, final GameHeaderFragment target, Object source) {
    return new GameHeaderFragment_ViewBinding<>(target, finder, source);
  }
}
