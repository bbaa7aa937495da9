/*
 * Entry point that the ButterKnife runtime calls to bind the invites fragment; it creates the
 * binding that fills the fragment's fields and returns it as the unbinder.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuizChallengeInvitesFragment_ViewBinder implements ViewBinder<QuizChallengeInvitesFragment> {
  @Override
  public Unbinder bind(Finder finder, QuizChallengeInvitesFragment target, Object source) {
    return new QuizChallengeInvitesFragment_ViewBinding<>(target, finder, source);
  }
}
