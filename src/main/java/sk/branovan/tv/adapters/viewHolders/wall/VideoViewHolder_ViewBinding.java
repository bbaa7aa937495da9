/*
 * Adds the play button and its container to the common bindings and clears them after the common
 * fields on unbind.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class VideoViewHolder_ViewBinding<T extends VideoViewHolder> extends VideoCommonViewHolder_ViewBinding<T> {

    public VideoViewHolder_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        target.mPlayButton = finder.findRequiredViewAsType(source, R.id.tile_video_play_button, "field 'mPlayButton'", ImageView.class);
        target.mVideoPlayButtonContainer = finder.findRequiredViewAsType(source, R.id.tile_video_play_button_container, "field 'mVideoPlayButtonContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind(), which sets this.target to null; without this local copy the
        // two fields below could not be cleared.
        T target = this.target;

        super.unbind();

        target.mPlayButton = null;
        target.mVideoPlayButtonContainer = null;
    }
}
