/*
 * Butter Knife binder that passes the fragment, finder and source to a new
 * QuizChallengeFragment_ViewBinding and returns it as the Unbinder.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuizChallengeFragment_ViewBinder implements ViewBinder<QuizChallengeFragment> {
  @Override public Unbinder bind(Finder finder, QuizChallengeFragment target, Object source) {
    return new QuizChallengeFragment_ViewBinding<>(target, finder, source);
  }
}
