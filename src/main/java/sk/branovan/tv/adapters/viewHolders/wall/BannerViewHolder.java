package sk.branovan.tv.adapters.viewHolders.wall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrolia.android.sdk.AditionView;

import java.util.Observable;
import java.util.Observer;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.api.models.BranovanWallItem;

/**
 * Wall tile hosting an Adition banner. The tile stays hidden when there is no banner id or the
 * server reports no banner.
 */
public class BannerViewHolder extends BaseViewHolder {

	Context mContext;
	AditionView aditionView;
	@BindView(R.id.tile_banner)
	LinearLayout mFullContainer;
	@BindView(R.id.tile_banner_container)
	RelativeLayout mBannerContainer;
	Object mBoundItem; // the item whose banner the tile holds

	private Observer onEvent = new Observer() {
		@Override public void update(Observable observable, Object data) {
			// SDK events arrive as a Bundle carrying "eventName". Names other than the two below
			// are ignored.
			String eventName = ((Bundle) data).getString("eventName");
			if (eventName != null && !eventName.isEmpty()) {
				//if there is a banner available on the server side
				if (eventName.equals("dom_loaded")) {
					// Removing first keeps a repeated "dom_loaded" from adding a view that already
					// has a parent, which would throw.
					mBannerContainer.removeView(aditionView);
					mBannerContainer.addView(aditionView);
					mBannerContainer.setVisibility(View.VISIBLE);
					mFullContainer.setVisibility(View.VISIBLE);
				} else if (eventName.equals("no_banner")) {
					//if there was no banner available on the server side
					mBannerContainer.removeView(aditionView);
					mBannerContainer.setVisibility(View.GONE);
					mFullContainer.setVisibility(View.GONE);
				}
			}
		}
	};

	public BannerViewHolder(Context context, View view) {
		super(view);
		ButterKnife.bind(this, view);
		mContext = context;
	}

	@Override
	public void bind(Object item, int position) {
		setIsRecyclable(true);
		// The banner is requested when the holder gets another item (a recycled tile must not keep
		// the previous item's ad or visibility); rebinding the same item keeps what is there.
		if (item != mBoundItem) {
			mBannerContainer.removeView(aditionView);
			BranovanWallItem branovanWallItem = (BranovanWallItem) item;
			if (branovanWallItem.getBannerId() != null && !branovanWallItem.getBannerId().isEmpty()) {
				aditionView = new AditionView(mContext, branovanWallItem.getBannerId(), "2036", true);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				aditionView.setLayoutParams(layoutParams);
				aditionView.addSDKObserver(onEvent);
				aditionView.execute();
			} else {
				//if banner id is not valid do not show the tile and hide the full view too
				mBannerContainer.setVisibility(View.GONE);
				mFullContainer.setVisibility(View.GONE);
			}
		}
		mBoundItem = item;
	}

}
