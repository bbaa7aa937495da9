/*
 * Supplies the loader-wheel tile binding by wrapping target and source in a
 * LoaderWheelViewHolder_ViewBinding, returned as the Unbinder.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoaderWheelViewHolder_ViewBinder implements ViewBinder<LoaderWheelViewHolder> {
	@Override
	public Unbinder bind(Finder finder, LoaderWheelViewHolder target, Object source) {
		return new LoaderWheelViewHolder_ViewBinding<>(target, finder, source);
	}
}
