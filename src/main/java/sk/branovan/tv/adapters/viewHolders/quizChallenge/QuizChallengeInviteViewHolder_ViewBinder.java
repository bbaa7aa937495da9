/*
 * Entry point that binds a QuizChallengeInviteViewHolder. It builds the matching view binding,
 * which does the lookups and click wiring, and returns it as the Unbinder to call later.
 */
package sk.branovan.tv.adapters.viewHolders.quizChallenge;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuizChallengeInviteViewHolder_ViewBinder implements ViewBinder<QuizChallengeInviteViewHolder> {
  @Override
  public Unbinder bind(Finder finder, QuizChallengeInviteViewHolder target, Object source) {
    return new QuizChallengeInviteViewHolder_ViewBinding<>(target, finder, source);
  }
}
