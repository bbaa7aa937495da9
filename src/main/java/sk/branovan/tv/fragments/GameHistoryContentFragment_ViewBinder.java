/*
 * Links the fragment to its binding: bind creates a GameHistoryContentFragment_ViewBinding, which
 * looks up the views in source and is returned as the Unbinder.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GameHistoryContentFragment_ViewBinder implements ViewBinder<GameHistoryContentFragment> {
  @Override public Unbinder bind(Finder finder, GameHistoryContentFragment target, Object source) {
    return new GameHistoryContentFragment_ViewBinding<>(target, finder, source);
  }
}
