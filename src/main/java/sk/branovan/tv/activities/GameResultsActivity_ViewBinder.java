/*
 * Gives ButterKnife the binding for GameResultsActivity by creating a
 * GameResultsActivity_ViewBinding from the given target, finder and source.
 */
package sk.branovan.tv.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class GameResultsActivity_ViewBinder implements ViewBinder<GameResultsActivity> {
  @Override public Unbinder bind(Finder finder, GameResultsActivity target, Object source) {
    return new GameResultsActivity_ViewBinding<>(target, finder, source);
  }
}
