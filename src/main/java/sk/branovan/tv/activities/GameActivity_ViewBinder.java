/*
 * Creates a GameActivity_ViewBinding that binds the game activity's views from the source, and
 * returns it for later unbinding.
 */
package sk.branovan.tv.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GameActivity_ViewBinder implements ViewBinder<GameActivity> {
  @Override
  public Unbinder bind(Finder finder, GameActivity target, Object source) {
    return new GameActivity_ViewBinding<>(target, finder, source);
  }
}
