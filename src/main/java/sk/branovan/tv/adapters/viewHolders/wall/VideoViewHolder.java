/*
 * Extends the common video tile with inline playback: a VeeplayHelper subclass switches the tile
 * between its content views and the video container. Each bind fills the common views first. It
 * then sets the play button to start the bound item's video and send an analytics event, and
 * resets the tile to its content views.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.WallAdapter;
import sk.branovan.tv.adapters.viewHolders.VeeplayHelper;
import sk.branovan.tv.application.BranovanApplication;

public class VideoViewHolder extends VideoCommonViewHolder {

    protected VeeplayHelper player;

    @BindView(R.id.tile_video_play_button)
    ImageView mPlayButton;

    @BindView(R.id.tile_video_play_button_container)
    LinearLayout mVideoPlayButtonContainer;

    public VideoViewHolder(Context context, View itemView, WallAdapter adapter) {
        super(context, itemView, adapter);
        // Created after super(), whose binding has already assigned the views that the helper's
        // callbacks show and hide.
        this.player = new VeeplayImpl(context, mVideoContainer);
    }

    /**
     * Fill view with data from given branovanWallItem and initialize ui.
     *
     * @param object   item to be placed to view
     * @param position position of the item
     */
    @Override
    public void bind(Object object, int position) {
        super.bind(object, position);
        // Runs after super.bind, so branovanWallItem is already set when the listener and views
        // are prepared.
        initializeVideoPlayingUI();
    }

    public void initializeVideoPlayingUI() {
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read at click time, so it is whichever item the holder is bound to
                // when the button is pressed.
                player.startBranovanVideo(branovanWallItem.getUrl(), branovanWallItem.isPremium());
                //Send google analytics event
                ((BranovanApplication) mContext.getApplicationContext()).sendGoogleAnalyticsEvent("Started Video", String.valueOf(branovanWallItem.getId()), branovanWallItem.getTitle());
            }
        });
        // Returns a reused holder that was playing to the cover, details and play button, with the
        // video container hidden.
        player.setContentViewsVisible();
    }

    public void stopVideo() {
        player.stopVideo();
    }

    /**
     * Inner class, so its callbacks reach the outer holder's views; setVideoViewsVisible and
     * setContentViewsVisible set the same four views to opposite states.
     */
    private class VeeplayImpl extends VeeplayHelper {

        public VeeplayImpl(Context context, ViewGroup videoContainer) {
            super(context, videoContainer);
        }

        @Override
        public void setVideoViewsVisible() {
            mImageContainer.setVisibility(View.GONE);
            mVideoDetailsContainer.setVisibility(View.GONE);
            mVideoPlayButtonContainer.setVisibility(View.GONE);

            if (mVideoContainer != null)
                mVideoContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void setContentViewsVisible() {
            mImageContainer.setVisibility(View.VISIBLE);
            mVideoDetailsContainer.setVisibility(View.VISIBLE);
            mVideoPlayButtonContainer.setVisibility(View.VISIBLE);

            if (mVideoContainer != null)
                mVideoContainer.setVisibility(View.GONE);
        }
    }
}
