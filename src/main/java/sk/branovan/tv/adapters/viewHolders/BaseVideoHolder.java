package sk.branovan.tv.adapters.viewHolders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import sk.branovan.tv.R;

/**
 * Base of tiles that play a video inline: mVideoContainer is where VeeplayHelper puts the player.
 */
public abstract class BaseVideoHolder extends BaseViewHolder {

    protected ViewGroup mVideoContainer;

    public BaseVideoHolder(Context context, View view) {
        super(view);
        mVideoContainer = (ViewGroup) view.findViewById(R.id.tile_video_playback_container);
    }
}
