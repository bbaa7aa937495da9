/*
 * Builds the BaseInteractionHolder view binding for a target and source and returns it as the
 * Unbinder used to release those bindings later.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseInteractionHolder_ViewBinder implements ViewBinder<BaseInteractionHolder> {
  @Override
  public Unbinder bind(Finder finder, BaseInteractionHolder target, Object source) {
    return new BaseInteractionHolder_ViewBinding<>(target, finder, source);
  }
}
