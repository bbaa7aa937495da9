/*
 * Shows a placeholder tile for the timeline, built from the current show's logo and name and not
 * from the bound item. bind() ignores both of its arguments and reads the show from the shows
 * manager's current edition each time it runs. The logo is loaded through Picasso with rounded
 * corners, falling back to a bundled placeholder image, and the title row is hidden when there is
 * no name.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.custom_views.SohoStd_Bold_TextView;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.ShowsManager;

public class EmptyTimelineViewHolder extends BaseViewHolder
{
    Context mContext;

    @BindView(R.id.tile_empty_timeline_icon)
    ImageView mIcon;
    @BindView(R.id.tile_empty_timeline_content_title)
    SohoStd_Bold_TextView mTitle;

    public EmptyTimelineViewHolder(Context context, View itemView)
    {
        super(itemView);
        // The icon and title fields are null until this bind completes, so bind() must not run
        // before the constructor finishes.
        ButterKnife.bind(this, itemView);

        this.mContext = context;
    }

    @Override
    public void bind(Object object, int position)
    {
        // The tile content depends only on the edition that is current at bind time, so rebinding
        // after the edition changes shows the new show.
        Show show = ShowsManager.getInstance().getCurrentEdition().getShow();

        // With no show, nothing is touched, and the icon and title keep whatever state they had
        // from an earlier bind.
        if (show != null)
        {
            String showIcon = show.getLogo();
            // Corner radius passed to the rounded-corners transformation, with a margin of zero.
            int radius = 9;

            if (showIcon != null && !showIcon.isEmpty())
            {
                Picasso.with(mContext).load(showIcon)
                        .transform(new RoundedCornersTransformation(radius, 0))
                        .placeholder(R.drawable.placeholder_show_logo)
                        .into(mIcon);
            }
            else
            {
                // A null or empty logo URL loads the placeholder drawable itself, rounded the same
                // way, so the tile looks consistent either way.
                Picasso.with(mContext).load(R.drawable.placeholder_show_logo)
                        .transform(new RoundedCornersTransformation(radius, 0))
                        .into(mIcon);
            }

            String showTitle = show.getName();

            if (showTitle != null && !showTitle.isEmpty())
            {
                mTitle.setText(showTitle);
                mTitle.setVisibility(View.VISIBLE);
            }
            else
            {
                // A null or empty name collapses the title so it takes no space.
                mTitle.setVisibility(View.GONE);
            }
        }
    }
}
