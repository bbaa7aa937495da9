/*
 * ButterKnife entry point for GameContentFragment: each bind call builds a new
 * GameContentFragment_ViewBinding over the source and returns it for unbinding.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class GameContentFragment_ViewBinder implements ViewBinder<GameContentFragment> {
  @Override
  public Unbinder bind(Finder finder, GameContentFragment target, Object source) {
    return new GameContentFragment_ViewBinding<>(target, finder, source);
  }
}
