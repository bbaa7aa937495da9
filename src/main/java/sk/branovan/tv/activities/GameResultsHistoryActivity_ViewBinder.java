/*
 * ButterKnife uses this binder for GameResultsHistoryActivity; it passes the target, finder and
 * source to a new GameResultsHistoryActivity_ViewBinding, which is returned as the Unbinder.
 */
package sk.branovan.tv.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GameResultsHistoryActivity_ViewBinder implements ViewBinder<GameResultsHistoryActivity> {
  @Override public Unbinder bind(Finder finder, GameResultsHistoryActivity target, Object source) {
    return new GameResultsHistoryActivity_ViewBinding<>(target, finder, source);
  }
}
