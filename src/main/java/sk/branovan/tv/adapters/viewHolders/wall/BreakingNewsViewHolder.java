/*
 * Shows a breaking-news tile. bind casts the item to BreakingNews and fills title, date and
 * description, hiding each one when it is missing, then sets a share listener on the icon. The
 * listener shares plain text built from the title and text.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.models.BreakingNews;
import sk.branovan.tv.utils.ShareOrchestrator;
import sk.branovan.tv.utils.Utils;

public class BreakingNewsViewHolder extends BaseViewHolder {

	Context mContext;
	@BindView(R.id.tile_breaking_news_description)
	Roboto_Regular_Text_View mDescriptionTextView;
	@BindView(R.id.tile_breaking_news_date)
	Roboto_Regular_Text_View mDateTextView;
	@BindView(R.id.tile_breaking_news_title)
	Roboto_Bold_Text_View mTitleTextView;
	@BindView(R.id.tile_breaking_news_header_share_icon)
	ImageView mShareIcon;


	public BreakingNewsViewHolder(Context context, View view) {
		super(view);
		ButterKnife.bind(this, view);
		mContext = context;
	}

	@Override
	public void bind(Object object, int position) {
		final BreakingNews item = (BreakingNews) object;

		if (item.getTitle() != null && !item.getTitle().isEmpty()) {
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setText(item.getTitle());
		} else {
			mTitleTextView.setVisibility(View.GONE);
		}


		// A creation timestamp of 0 counts as no date, and the date view is hidden.
		if (item.getDateCreated() != 0) {
			String dateText = Utils.getInstance().formatDateFromTimestampToString(item.getDateCreated());
			mDateTextView.setVisibility(View.VISIBLE);
			mDateTextView.setText(dateText);
		} else {
			mDateTextView.setVisibility(View.GONE);
		}


		if (item.getText() != null && !item.getText().isEmpty()) {
			mDescriptionTextView.setVisibility(View.VISIBLE);
			mDescriptionTextView.setText(item.getText());
		} else {
			mDescriptionTextView.setVisibility(View.GONE);
		}

		// A new listener replaces the old one on each bind, so a recycled tile shares its current
		// item.
		mShareIcon.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Without a non-empty title the tap does nothing, even if text exists.
				if (item.getTitle() != null && !item.getTitle().isEmpty()) {
					String textToSend = item.getTitle();
					if (item.getText() != null && !item.getText().isEmpty()) {
						// A title T and text X give "T - X"; with empty or null text only T is
						// sent.
						textToSend += " - " + item.getText();
					}
					ShareOrchestrator shareOrchestrator = new ShareOrchestrator(mContext,textToSend);
					shareOrchestrator.shareIntentWithText();
				}
			}
		});
	}
}
