/*
 * Supplies the breaking-news tile binding by wrapping target and source in a
 * BreakingNewsViewHolder_ViewBinding, returned as the Unbinder.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BreakingNewsViewHolder_ViewBinder implements ViewBinder<BreakingNewsViewHolder> {
	@Override
	public Unbinder bind(Finder finder, BreakingNewsViewHolder target, Object source) {
		return new BreakingNewsViewHolder_ViewBinding<>(target, finder, source);
	}
}
