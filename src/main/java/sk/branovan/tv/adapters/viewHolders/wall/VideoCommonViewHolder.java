/*
 * Shows one wall video item in a tile: bind() casts the item, looks up its show and calls
 * initializeUI(), which fills the show header, video title and cover image. The holder also
 * registers itself with ShareOrchestrator when it is built. When a share completes, it hides the
 * wait text and shows the share button that initializeUI() hides on every bind.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.WallAdapter;
import sk.branovan.tv.adapters.viewHolders.BaseVideoHolder;
import sk.branovan.tv.api.models.BranovanWallItem;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.interfaces.ShareOrchestratorListener;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.ShareOrchestrator;
import sk.branovan.tv.utils.Utils;

/**
 * Common part of view holder for video items.
 */
public class VideoCommonViewHolder extends BaseVideoHolder implements ShareOrchestratorListener {

    @BindView(R.id.tile_video_details_image_container)
    RelativeLayout mImageContainer;

    @BindView(R.id.tile_video_details_image)
    ImageView mImage;

    @BindView(R.id.tile_video_details_header_text)
    Roboto_Bold_Text_View mShowTitle;

    @BindView(R.id.tile_video_details_video_title)
    Roboto_Medium_Text_View mVideoTitle;

    @BindView(R.id.tile_video_header_wait)
    Roboto_Regular_Text_View mWaitText;

    @BindView(R.id.tile_video_details_share_icon)
    ImageView mShareButton;
    
    @BindView(R.id.tile_video_details)
    RelativeLayout mVideoDetailsContainer;

    /**
     * Item shown at present; set by bind() and read by initializeUI() and by subclasses.
     */
    protected BranovanWallItem branovanWallItem;
    protected Context mContext;
    protected WallAdapter adapter;
    /**
     * Show of the current item, or null when BranovanApplication finds none for its show id; null
     * hides the show header.
     */
    protected Show show;

    /**
     * Assigned only when a show is found, so a bind without a show keeps the previous value.
     */
    int showPrimaryColorInt;

    public VideoCommonViewHolder(Context context, View view, WallAdapter adapter) {
        super(context, view);
        // Views are bound first, so the code below and subclass constructors can already use them.
        ButterKnife.bind(this, view);
        // Every holder built receives share callbacks; onShareCompleted acts on whatever item the
        // holder shows at that moment.
        ShareOrchestrator.registerListener(this);
        this.mContext = context;
        this.adapter = adapter;
    }

    /**
     * Fill view with data from given branovanWallItem and initialize ui.
     *
     * @param object   item to be placed to view
     * @param position position of the item
     */
    @Override
    public void bind(Object object, int position) {
        // An object of any other type throws ClassCastException here.
        this.branovanWallItem = (BranovanWallItem) object;
        // The numeric show id becomes a string key, e.g. show id 42 is looked up as "42".
        this.show = BranovanApplication.getShowByIdentifier(String.valueOf(branovanWallItem.getShowId()));
        initializeUI();
    }

    /**
     * Expects bind() to have set branovanWallItem first; a null item throws here.
     */
    public void initializeUI() {
        if (show != null) {
            mShowTitle.setVisibility(View.VISIBLE);
            mShowTitle.setText(show.getName());
            showPrimaryColorInt = Utils.getInstance().getPrimaryColor(show);
            Utils.getInstance().setBackgroundWithoutBorder(mShowTitle, Constants.RADIUS_10_DP_ALL, showPrimaryColorInt);
            Utils.getInstance().setBackgroundWithoutBorder(mWaitText, Constants.RADIUS_10_DP_ALL, showPrimaryColorInt);
        } else {
            mShowTitle.setVisibility(View.GONE);
        }

        // A null or empty title clears the text, so a reused holder does not keep the previous
        // item's title.
        if (this.branovanWallItem.getTitle() != null && !this.branovanWallItem.getTitle().isEmpty())
            mVideoTitle.setText(branovanWallItem.getTitle());
        else
            mVideoTitle.setText("");

        // Hidden on each bind; only onShareCompleted makes it visible again.
        mShareButton.setVisibility(View.GONE);

        if (this.branovanWallItem.getCoverUrl() != null && !this.branovanWallItem.getCoverUrl().isEmpty()) {
            // Picasso loads the cover asynchronously and shows the placeholder until it arrives.
            Picasso.with(mContext)
                    .load(this.branovanWallItem.getCoverUrl())
                    .placeholder(R.drawable.placeholder_image)
                    .into(mImage);
        } else {
            // No cover: a pending load is cancelled and the placeholder replaces the previous cover.
            Picasso.with(mContext).cancelRequest(mImage);
            mImage.setImageResource(R.drawable.placeholder_image);
        }
    }

    @Override
    public void onShareStarted() {
    }

    @Override
    public void onShareCompleted() {
        mWaitText.setVisibility(View.GONE);
        mShareButton.setVisibility(View.VISIBLE);
    }
}
