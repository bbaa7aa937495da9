/*
 * Gives ButterKnife the SetQuestionsFailedDialog_ViewBinding that attaches a
 * SetQuestionsFailedDialog's click handler to the given source.
 */
package sk.branovan.tv.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetQuestionsFailedDialog_ViewBinder implements ViewBinder<SetQuestionsFailedDialog> {
  @Override
  public Unbinder bind(Finder finder, SetQuestionsFailedDialog target, Object source) {
    return new SetQuestionsFailedDialog_ViewBinding<>(target, finder, source);
  }
}
