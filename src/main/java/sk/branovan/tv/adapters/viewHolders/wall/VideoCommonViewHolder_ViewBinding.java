/*
 * Looks up every view field of VideoCommonViewHolder in the given source and assigns it on
 * construction. unbind() then sets those same fields back to null.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;

public class VideoCommonViewHolder_ViewBinding<T extends VideoCommonViewHolder> implements Unbinder {
    /**
     * Held until unbind(); null afterwards, which marks the bindings as cleared.
     */
    protected T target;

    public VideoCommonViewHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name is used in that error message.
        target.mImageContainer = finder.findRequiredViewAsType(source, R.id.tile_video_details_image_container, "field 'mImageContainer'", RelativeLayout.class);
        target.mImage = finder.findRequiredViewAsType(source, R.id.tile_video_details_image, "field 'mImage'", ImageView.class);
        target.mShowTitle = finder.findRequiredViewAsType(source, R.id.tile_video_details_header_text, "field 'mShowTitle'", Roboto_Bold_Text_View.class);
        target.mVideoTitle = finder.findRequiredViewAsType(source, R.id.tile_video_details_video_title, "field 'mVideoTitle'", Roboto_Medium_Text_View.class);
        target.mWaitText = finder.findRequiredViewAsType(source, R.id.tile_video_header_wait, "field 'mWaitText'", Roboto_Regular_Text_View.class);
        target.mShareButton = finder.findRequiredViewAsType(source, R.id.tile_video_details_share_icon, "field 'mShareButton'", ImageView.class);
        target.mVideoDetailsContainer = finder.findRequiredViewAsType(source, R.id.tile_video_details, "field 'mVideoDetailsContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageContainer = null;
        target.mImage = null;
        target.mShowTitle = null;
        target.mVideoTitle = null;
        target.mWaitText = null;
        target.mShareButton = null;
        target.mVideoDetailsContainer = null;

        // Clearing the reference makes any later unbind() fail the check above.
        this.target = null;
    }
}
