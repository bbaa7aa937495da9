/*
 * Single entry point that creates a CommentDialog_ViewBinding for a dialog and returns it as the
 * Unbinder that later releases those bindings.
 */
package sk.branovan.tv.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentDialog_ViewBinder implements ViewBinder<CommentDialog> {
  @Override public Unbinder bind(Finder finder, CommentDialog target, Object source) {
    return new CommentDialog_ViewBinding<>(target, finder, source);
  }
}
