package sk.branovan.tv.adapters.viewHolders.wall;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.models.LoaderWheel;

/**
 * Spinning wheel shown across the wall while a page of news loads.
 */
public class LoaderWheelViewHolder extends BaseViewHolder {

	@BindView(R.id.loader_wheel)
	ProgressBar mProgressBar;
	Context mContext;

	public LoaderWheelViewHolder(Context context, View view) {
		super(view);
		ButterKnife.bind(this, view);
		mContext = context;
	}

	@Override
	public void bind(Object object, int position) {
		// The model holds a color resource id (R.color.appPrimaryColor), not a color value.
		int colorRes = ((LoaderWheel) object).getColor();
		if (colorRes != 0) {
			mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mContext, colorRes), PorterDuff.Mode.SRC_IN);
		}
		setFullSpan();
	}
}
