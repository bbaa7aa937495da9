/*
 * Creates the binding that assigns the holder's views and returns it as the Unbinder that later
 * clears them.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoCommonViewHolder_ViewBinder implements ViewBinder<VideoCommonViewHolder> {

    @Override
    public Unbinder bind(Finder finder, VideoCommonViewHolder target, Object source) {
        return new VideoCommonViewHolder_ViewBinding<>(target, finder, source);
    }
    
}
