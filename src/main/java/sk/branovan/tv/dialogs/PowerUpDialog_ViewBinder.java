/*
 * Gives ButterKnife the PowerUpDialog_ViewBinding that fills a PowerUpDialog's view fields from
 * the given source.
 */
package sk.branovan.tv.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PowerUpDialog_ViewBinder implements ViewBinder<PowerUpDialog> {
  @Override
  public Unbinder bind(Finder finder, PowerUpDialog target, Object source) {
    return new PowerUpDialog_ViewBinding<>(target, finder, source);
  }
}
