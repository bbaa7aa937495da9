/*
 * Supplies the header tile binding by wrapping target and source in a
 * HeaderViewHolder_ViewBinding, returned as the Unbinder.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HeaderViewHolder_ViewBinder implements ViewBinder<HeaderViewHolder> {
	@Override
	public Unbinder bind(Finder finder, HeaderViewHolder target, Object source) {
		return new HeaderViewHolder_ViewBinding<>(target, finder, source);
	}
}
