/*
 * Supplies the banner tile binding: bind wraps target and source in a BannerViewHolder_ViewBinding
 * and returns it as the Unbinder.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BannerViewHolder_ViewBinder implements ViewBinder<BannerViewHolder> {
	@Override
	public Unbinder bind(Finder finder, BannerViewHolder target, Object source) {
		return new BannerViewHolder_ViewBinding<>(target, finder, source);
	}
}
