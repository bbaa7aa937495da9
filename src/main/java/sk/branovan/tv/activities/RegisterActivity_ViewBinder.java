/*
 * Hands ButterKnife a RegisterActivity_ViewBinding for a RegisterActivity, which binds its view
 * fields from the given source.
 */
package sk.branovan.tv.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {
  @Override public Unbinder bind(final Finder finder, final RegisterActivity target, Object source
      ) {
    return new RegisterActivity_ViewBinding<>(target, finder, source);
  }
}
