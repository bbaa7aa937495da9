/*
 * Binds a video segment of an article. A YouTube segment gets a placeholder cover and a play
 * button that sends the watch URL to an ACTION_VIEW intent. Any other segment looks up the parent
 * item's video by identifier, shows its thumbnail and plays its URL inline through VeeplayImpl.
 * VeeplayImpl switches between the cover views and the video container, and bind stops playback
 * first so a recycled row starts from its cover.
 */
package sk.branovan.tv.adapters.viewHolders.articleDetailSegments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.viewHolders.BaseVideoHolder;
import sk.branovan.tv.adapters.viewHolders.VeeplayHelper;
import sk.branovan.tv.api.models.ItemVideo;
import sk.branovan.tv.api.models.MediaSegment;

/**
 * A {video:ID} tag plays the article's video inline; a {youtube:ID} tag opens the video on
 * YouTube (browser or app).
 */
public class VideoSegmentHolder extends BaseVideoHolder {

    @BindView(R.id.video_segment_details)
    RelativeLayout mSegmentContainer;
    @BindView(R.id.tile_video_play_button)
    ImageView mPlayButton;
    @BindView(R.id.tile_video_play_button_container)
    LinearLayout mPlayButtonContainer;
    @BindView(R.id.video_segment_details_image)
    ImageView mSegmentImage;

    private Context mContext;
    /**
     * One helper per holder, built on the container from BaseVideoHolder and reused across binds.
     */
    private VeeplayHelper player;

    public VideoSegmentHolder(Context context, View view) {
        super(context, view);
        // Fills the @BindView fields that VeeplayImpl's visibility methods switch on and off.
        ButterKnife.bind(this, view);
        mContext = context;
        player = new VeeplayImpl(context, mVideoContainer);
    }

    @Override
    public void bind(Object object, int position) {
        MediaSegment segment = (MediaSegment) object;
        // Ends playback only if this holder is the one playing, then always restores the cover, so
        // a reused row never shows the previous segment's player.
        player.stopVideo();
        if (segment.getMediaProvider() == MediaSegment.MediaProviderType.youtube) {
            final Uri youtubeUri = Uri.parse("https://www.youtube.com/watch?v=" + segment.getMediaIdentifier());
            mSegmentImage.setImageResource(R.drawable.placeholder_image);
            mPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, youtubeUri));
                }
            });
            return;
        }

        ItemVideo video = null;
        // Looked up only when the item has videos; a NumberFormatException for an identifier
        // counts as no video.
        if (segment.getParentItem().hasVideos()) {
            try {
                video = segment.getParentItem().getVideo(segment.getMediaIdentifier());
            } catch (NumberFormatException e) {
                video = null;
            }
        }
        // With no video the url is null and the cover keeps its placeholder; a tap then does
        // nothing, since startBranovanVideo returns on a null url.
        final String url = video != null ? video.getUrl() : null;
        Picasso.with(mContext).load(video != null ? video.getThumbUrl() : null).placeholder(R.drawable.placeholder_image).into(mSegmentImage);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Segment videos are always started as non-premium.
                player.startBranovanVideo(url, false);
            }
        });
    }

    /**
     * Inner class so it can reach the holder's bound views and the inherited video container.
     */
    private class VeeplayImpl extends VeeplayHelper {

        public VeeplayImpl(Context context, ViewGroup videoContainer) {
            super(context, videoContainer);
        }

        @Override
        public void setVideoViewsVisible() {
            mSegmentContainer.setVisibility(View.GONE);
            mSegmentImage.setVisibility(View.GONE);
            mPlayButtonContainer.setVisibility(View.GONE);
            mVideoContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void setContentViewsVisible() {
            mSegmentContainer.setVisibility(View.VISIBLE);
            mSegmentImage.setVisibility(View.VISIBLE);
            mPlayButtonContainer.setVisibility(View.VISIBLE);
            mVideoContainer.setVisibility(View.GONE);
        }
    }
}
