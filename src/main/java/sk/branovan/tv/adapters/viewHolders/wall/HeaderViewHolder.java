/*
 * Shows a wall section header: bind writes the item's string form into the text view and makes the
 * tile span the full width.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;

public class HeaderViewHolder extends BaseViewHolder {

	@BindView(R.id.tile_wall_header_text)
	Roboto_Medium_Text_View mText;
	Context mContext;

	public HeaderViewHolder(Context context, View view) {
		super(view);
		ButterKnife.bind(this, view);
		mContext = context;
	}

	@Override
	public void bind(Object object, int position) {
		String text = String.valueOf(object);
		// Empty text leaves whatever the view showed before.
		if (text != null && !text.isEmpty()) {
			mText.setText(text);
		}
		setFullSpan();
	}

}
