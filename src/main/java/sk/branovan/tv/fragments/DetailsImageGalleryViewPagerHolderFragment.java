/*
 * Shows one page of a full-screen media gallery pager. The page's arguments supply the image list,
 * the video list, the page position, the item type and the item itself. Image items show their
 * full URL, and video items show their thumbnail, each with the item text as title and a one-based
 * "n / total" label. On video pages the play button hands the video URL to a VeeplayImpl attached
 * to the playback container, and VeeplayImpl swaps visibility between that container and the image
 * views. ButterKnife.bind must run before any bound view field is used.
 */
package sk.branovan.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.viewHolders.VeeplayHelper;
import sk.branovan.tv.api.models.ItemMedia;
import sk.branovan.tv.api.models.ItemVideo;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.utils.Logger;

public class DetailsImageGalleryViewPagerHolderFragment extends Fragment {


    /**
     * Argument keys; the creator of the fragment must put these entries into its arguments bundle.
     */
    public static final String VIDEOS = "videos";
    public static final String ITEM = "item";
    public static final String ITEM_TYPE = "item_type";
    public static final String POSITION = "position";
    public static final String GALLERY = "gallery";

    /**
     * Values for ITEM_TYPE. Any other value matches neither switch case, so no URL or title is set
     * and no player is created.
     */
    public static final int ITEM_TYPE_IMAGE = 0;
    public static final int ITEM_TYPE_VIDEO = 1;

    @BindView(R.id.image)
    ImageView mMediaImage;

    @BindView(R.id.play_button)
    ImageView mPlayButton;

    @BindView(R.id.activity_details_image_gallery)
    RelativeLayout mDetailsContainer;

    @BindView(R.id.tile_video_playback_container)
    RelativeLayout mVideoContainer;

    @BindView(R.id.activity_details_image_gallery_position)
    Roboto_Regular_Text_View mMediaPositioning;

    @BindView(R.id.activity_details_image_gallery_title)
    Roboto_Regular_Text_View mMediaTitle;

    private String mediaUrl;
    private String mediaTitle;

    /**
     * Created only on video pages; it stays null on image pages, which never install the play
     * listener.
     */
    private VeeplayImpl player;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.activity_details_image_gallery_view_pager_page, container, false);

        ButterKnife.bind(this, relativeLayout);

        // getArguments is used without a null check, so the fragment must be created with an
        // arguments bundle.
        Bundle arguments = getArguments();

        List<ItemMedia> gallery = (List<ItemMedia>) arguments.getSerializable(GALLERY);
        List<ItemVideo> videos = (List<ItemVideo>) arguments.getSerializable(VIDEOS);

        int position = arguments.getInt(POSITION);

        // The total counts both lists, and a null or empty list adds nothing; for example, 5
        // images and 2 videos give 7.
        int totalNumber = 0;
        if (gallery != null && gallery.size() > 0) {
            totalNumber += gallery.size();
        }
        if (videos != null && videos.size() > 0) {
            totalNumber += videos.size();
        }

        // Bundle.getInt returns 0 for a missing key, which is ITEM_TYPE_IMAGE.
        int itemType = arguments.getInt(ITEM_TYPE);

        Logger.getInstance().info("FRAGMENT", "item type: " + itemType);

        switch (itemType) {
            case ITEM_TYPE_IMAGE:

                final ItemMedia media = (ItemMedia) arguments.getSerializable(ITEM);
                if (media != null) {
                    mediaUrl = media.getUrl();
                    mediaTitle = media.getText();
                }
                mPlayButton.setVisibility(View.GONE);

                break;

            case ITEM_TYPE_VIDEO:

                final ItemVideo video = (ItemVideo) arguments.getSerializable(ITEM);
                if (video != null) {
                    mediaUrl = video.getThumbUrl();
                    mediaTitle = video.getText();
                }
                mPlayButton.setVisibility(View.VISIBLE);

                mPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the final video; if it was null, a null URL is
                        // passed to the player.
                        player.startBranovanVideo(video != null ? video.getUrl() : null, false);
                    }
                });

                // The player wraps the video playback container, where the VeeplayImpl hooks
                // switch visibility.
                player = new VeeplayImpl(getContext(), mVideoContainer);
                break;
        }

        // Picasso loads asynchronously and shows the placeholder until the image arrives, or in
        // its place when the path is null.
        Picasso.with(getContext()).load(mediaUrl).placeholder(R.drawable.placeholder_image).into(mMediaImage);

        // Position is zero-based and shown one-based; position 0 of 7 reads "1 / 7".
        String positioningText = String.valueOf(position + 1) + " / " + String.valueOf(totalNumber);
        mMediaPositioning.setText(positioningText);
        mMediaTitle.setText(mediaTitle);

        return relativeLayout;
    }

    /**
     * Each hook shows one side and hides the other, so the playback container and the image,
     * details and play-button views are never both left visible.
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
