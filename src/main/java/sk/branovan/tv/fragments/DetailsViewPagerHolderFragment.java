/*
 * Shows one page of a details pager. The page displays the thumbnail of an image or video item and
 * a one-based "n / total" label. Tapping the image opens DetailsGalleryActivity with the full
 * image and video lists, this page's position and the show id. On video pages a play button hands
 * the video URL to a VeeplayImpl, which swaps visibility between the playback container and the
 * details views. All values come from the arguments bundle, and ButterKnife.bind must run before
 * the bound views are used.
 */
package sk.branovan.tv.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.DetailsGalleryActivity;
import sk.branovan.tv.adapters.viewHolders.VeeplayHelper;
import sk.branovan.tv.api.models.ItemMedia;
import sk.branovan.tv.api.models.ItemVideo;

public class DetailsViewPagerHolderFragment extends Fragment {

    /**
     * Argument keys. GALLERY, VIDEOS and SHOW_ID are also reused as the intent extra names sent to
     * the gallery activity.
     */
    public static final String SHOW_ID = "show_id";
    public static final String VIDEOS = "videos";
    public static final String ITEM = "item";
    public static final String ITEM_TYPE = "item_type";
    public static final String POSITION = "position";
    public static final String GALLERY = "gallery";

    public static final int ITEM_TYPE_IMAGE = 0;
    public static final int ITEM_TYPE_VIDEO = 1;

    @BindView(R.id.image)
    ImageView mMediaImage;

    @BindView(R.id.play_button)
    ImageView mPlayButton;

    @BindView(R.id.activity_details)
    RelativeLayout mDetailsContainer;

    @BindView(R.id.tile_video_playback_container)
    RelativeLayout mVideoContainer;

    private String mUrl;

    private VeeplayImpl player;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.activity_details_view_pager_page, container, false);

        ButterKnife.bind(this, relativeLayout);

        Bundle arguments = getArguments();

        // These locals are final because the image click listener captures them to build its
        // intent later.
        final String showId = arguments.getString(SHOW_ID);
        final int position = arguments.getInt(POSITION);
        final List<ItemMedia> gallery = (List<ItemMedia>) arguments.getSerializable(GALLERY);
        final List<ItemVideo> videos = (List<ItemVideo>) arguments.getSerializable(VIDEOS);

        // Both lists count toward the total, and a null or empty list adds nothing; for example, 3
        // images and 1 video give 4.
        int totalNumber = 0;
        if (gallery != null && gallery.size() > 0) {
            totalNumber += gallery.size();
        }
        if (videos != null && videos.size() > 0) {
            totalNumber += videos.size();
        }

        // A missing key reads as 0, which selects ITEM_TYPE_IMAGE.
        final int itemType = arguments.getInt(ITEM_TYPE);

        switch (itemType) {
            case ITEM_TYPE_IMAGE:

                final ItemMedia media = (ItemMedia) arguments.getSerializable(ITEM);
                if (media != null) {
                    // Image and video pages both show a thumbnail URL; the full video URL is used
                    // only when play is tapped.
                    mUrl = media.getThumbUrl();
                }
                mPlayButton.setVisibility(View.GONE);

                break;
            case ITEM_TYPE_VIDEO:

                final ItemVideo video = (ItemVideo) arguments.getSerializable(ITEM);
                if (video != null) {
                    mUrl = video.getThumbUrl();
                }
                mPlayButton.setVisibility(View.VISIBLE);

                mPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured video may be null, in which case a null URL is passed to
                        // the player.
                        player.startBranovanVideo(video != null ? video.getUrl() : null, false);
                    }
                });

                // Created only on video pages, so the player is null on image pages, which never
                // install this listener.
                player = new VeeplayImpl(getContext(), mVideoContainer);
                break;
        }

        // Picasso loads asynchronously and shows the placeholder until the image arrives, or in
        // its place when mUrl stays null.
        Picasso.with(getContext()).load(mUrl).placeholder(R.drawable.placeholder_image).into(mMediaImage);

        // The tap opens the full gallery at this page's position, with the same lists this page
        // received.
        mMediaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DetailsGalleryActivity.class);
                // This extra uses a string literal rather than a constant, so the gallery activity
                // must read exactly "current_position".
                intent.putExtra("current_position", position);
                // The lists are passed on as received from the arguments; a null list becomes a
                // null extra.
                intent.putExtra(GALLERY, (Serializable) gallery);
                intent.putExtra(VIDEOS, (Serializable) videos);
                intent.putExtra(SHOW_ID, showId);

                // A negative request code makes Android start the activity as startActivity would,
                // so no result comes back to this fragment.
                startActivityForResult(intent, -1);
            }
        });


        // Looked up directly rather than bound, and used without a null check, so the page layout
        // must contain this id.
        TextView positionView = (TextView) relativeLayout.findViewById(R.id.activity_details_position);

        // Position is zero-based and displayed one-based; position 0 of 4 shows "1 / 4".
        String text = String.valueOf(position + 1) + " / " + String.valueOf(totalNumber);

        positionView.setText(text);

        return relativeLayout;
    }

    /**
     * Each hook shows one side and hides the other, so the playback container and the details,
     * image and play-button views are never both left visible.
     */
    private class VeeplayImpl extends VeeplayHelper {

        public VeeplayImpl(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public void setVideoViewsVisible() {
            mVideoContainer.setVisibility(View.VISIBLE);
            mDetailsContainer.setVisibility(View.GONE);
            mMediaImage.setVisibility(View.GONE);
            mPlayButton.setVisibility(View.GONE);
        }

        @Override
        public void setContentViewsVisible() {
            mVideoContainer.setVisibility(View.GONE);
            mDetailsContainer.setVisibility(View.VISIBLE);
            mMediaImage.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.VISIBLE);
        }
    }
}
