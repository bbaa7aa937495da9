/*
 * ButterKnife entry point: bind creates a GameFooterFragment_ViewBinding for the target and source
 * and returns it to unbind later.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class GameFooterFragment_ViewBinder implements ViewBinder<GameFooterFragment> {
  @Override
  public Unbinder bind(Finder finder, GameFooterFragment target, Object source) {
    return new GameFooterFragment_ViewBinding<>(target, finder, source);
  }
}
