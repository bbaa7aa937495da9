/*
 * Gives Butterknife the binding step for PowerUpsFragment: bind passes the finder, target and
 * source to a new PowerUpsFragment_ViewBinding and returns it as the Unbinder.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PowerUpsFragment_ViewBinder implements ViewBinder<PowerUpsFragment> {
  @Override public Unbinder bind(final Finder finder, final PowerUpsFragment target,
      Object source) {
    // The diamond takes its type argument from the PowerUpsFragment target.
    return new PowerUpsFragment_ViewBinding<>(target, finder, source);
  }
}
