/*
 * Fills a show tile on the wall from a Show: name, logo, schedule text and one status badge.
 * Picasso loads the logo into a rounded square, a tap on the tile asks MainActivity to open the
 * wall for that single show, and the badge follows the state of the show's edition as returned by
 * ShowsManager. A live edition shows the live badge; any other state, or no edition at all, shows
 * the delayed badge, and the next badge with its timer text is hidden in every case. A null show
 * leaves the tile as it was.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.custom_views.SohoStd_Bold_TextView;
import sk.branovan.tv.models.Edition;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.ShowStatusTimer;

public class ShowViewHolder extends BaseViewHolder {

    @BindView(R.id.tile_show)
    RelativeLayout mShowContainer;

    @BindView(R.id.tile_show_icon)
    ImageView mIconImageView;

    @BindView(R.id.tile_show_content_title)
    SohoStd_Bold_TextView mTitleTextView;

    @BindView(R.id.tile_show_content_schedule)
    Roboto_Medium_Text_View mScheduleTextView;

    @BindView(R.id.tile_show_status_next)
    LinearLayout mStatusNext;

    @BindView(R.id.tile_show_status_next_timer)
    Roboto_Regular_Text_View mStatusNextTimerTextView;

    @BindView(R.id.tile_show_status_live)
    LinearLayout mStatusLive;

    @BindView(R.id.tile_show_status_delayed)
    LinearLayout mStatusDelayed;

    /**
     * Passed to Picasso and cast to MainActivity in the click handler, so taps need a MainActivity
     * context.
     */
    Context mContext;

    public ShowViewHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = context;
    }

    @Override
    public void bind(Object object, int position) {
        // A non-Show object fails this cast; null passes and skips every update.
        final Show show = (Show) object;

        if (show != null) {
            mTitleTextView.setText(show.getName());

            final String iconUrl = show.getLogo();
            // The logo is resized to 136 by 136 pixels and its corners rounded with radius 4 and
            // no margin.
            final int itemIconSize = 136;
            final int itemIconRadius = 4;
            if (iconUrl != null && !iconUrl.isEmpty()) {
                // The placeholder is shown while the remote logo loads.
                Picasso.with(mContext)
                        .load(iconUrl)
                        .resize(itemIconSize, itemIconSize)
                        .transform(new RoundedCornersTransformation(itemIconRadius, 0))
                        .placeholder(R.drawable.placeholder_show_logo)
                        .into(mIconImageView);

            } else {
                // Without a URL the placeholder itself is loaded, rounded with the same radius but
                // not resized.
                Picasso.with(mContext)
                        .load(R.drawable.placeholder_show_logo)
                        .transform(new RoundedCornersTransformation(itemIconRadius, 0))
                        .into(mIconImageView);
            }

            final String scheduleText = show.getSchedule();
            // A null schedule shows as empty text, since TextView treats null as an empty string.
            mScheduleTextView.setText(scheduleText);

            mShowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) mContext).navigateToWallShow(new ArrayList<>(Collections.singletonList(show)));
                }
            });

            Edition edition = ShowsManager.getInstance().getEdition(show);

            if (edition != null) {

                // The show's timer is stopped before the badge is chosen; this class never
                // restarts it.
                ShowStatusTimer timer = ShowsManager.getInstance().getTimerForShowId(show.getId());
                timer.stopTimer();

                Edition.EditionState editionState = edition.getState();

                // Only the live state has its own branch; each other state uses default.
                switch (editionState) {
                    case live: {
                        mStatusNext.setVisibility(View.GONE);
                        mStatusNextTimerTextView.setVisibility(View.GONE);
                        mStatusDelayed.setVisibility(View.GONE);
                        mStatusLive.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Every non-live state hides the live and next badges and shows the delayed
                    // one.
                    default: {
                        mStatusNext.setVisibility(View.GONE);
                        mStatusNextTimerTextView.setVisibility(View.GONE);
                        mStatusLive.setVisibility(View.GONE);
                        mStatusDelayed.setVisibility(View.VISIBLE);
                        break;
                    }
                }

            } else {

                // No edition is drawn the same as a non-live edition.
                mStatusNext.setVisibility(View.GONE);
                mStatusNextTimerTextView.setVisibility(View.GONE);
                mStatusLive.setVisibility(View.GONE);
                mStatusDelayed.setVisibility(View.VISIBLE);

            }
        }
    }
}
