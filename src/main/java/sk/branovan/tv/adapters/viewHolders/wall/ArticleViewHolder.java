/*
 * Shows a wall article tile. bind casts the item to a BranovanWallItem, looks up its show and
 * derives the header name and the show's primary colour, then initializeUI fills the views from
 * those values. initializeUI hides title, date, description and photo when their source string is
 * null or empty, and tints the header, wait text, share icon and read-more button with the show
 * colour. A share tap swaps the icon for the wait text and starts the share a moment later;
 * onShareCompleted swaps them back. Read-more opens DetailsActivity with the item attached.
 */
package sk.branovan.tv.adapters.viewHolders.wall;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.DetailsActivity;
import sk.branovan.tv.adapters.WallAdapter;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.api.models.BranovanWallItem;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.custom_views.SohoStd_Bold_TextView;
import sk.branovan.tv.interfaces.ShareOrchestratorListener;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.utils.ShareOrchestrator;
import sk.branovan.tv.utils.Utils;

public class ArticleViewHolder extends BaseViewHolder implements ShareOrchestratorListener{

	protected Context mContext;
	Roboto_Bold_Text_View mTitleTextView;
	Roboto_Regular_Text_View mDateTextView;
	Roboto_Regular_Text_View mDescriptionTextView;
	Roboto_Bold_Text_View mReadMoreButton;
	ImageView mArticlePhoto;
	SohoStd_Bold_TextView mArticleHeaderTextView;
	Roboto_Regular_Text_View mWaitText;
	ImageView mShareIcon;
	/**
	 * Header text; it stays empty until bind sets either the show name or the default article
	 * title.
	 */
	String showName = "";
	int showPrimaryColorInt;
	protected BranovanWallItem branovanWallItem;
	protected Show show;
	protected WallAdapter adapter;
	/**
	 * Created with no looper argument, so it posts to the looper of the thread that builds the
	 * holder; used only to defer the share.
	 */
	Handler handler = new Handler();


	public ArticleViewHolder(Context context, View view, WallAdapter wallAdapter) {
		super(view);
		ButterKnife.bind(this, view);
		mTitleTextView = (Roboto_Bold_Text_View) view.findViewById(R.id.tile_article_title);
		mDateTextView = (Roboto_Regular_Text_View) view.findViewById(R.id.tile_article_date);
		mDescriptionTextView = (Roboto_Regular_Text_View) view.findViewById(R.id.tile_article_description);
		mReadMoreButton = (Roboto_Bold_Text_View) view.findViewById(R.id.tile_article_action_button);
		mArticlePhoto = (ImageView) view.findViewById(R.id.tile_article_photo);
		mArticleHeaderTextView = (SohoStd_Bold_TextView) view.findViewById(R.id.tile_article_header_text);
		mWaitText = (Roboto_Regular_Text_View) view.findViewById(R.id.tile_article_header_wait);
		mShareIcon = (ImageView) view.findViewById(R.id.tile_article_header_share_icon);
		// Registers for the share start and completion callbacks implemented at the end of this
		// class.
		ShareOrchestrator.registerListener(this);
		mContext = context;
		adapter = wallAdapter;
	}

	@Override
	public void bind(Object abstractWallItem, int position) {
		branovanWallItem = (BranovanWallItem) abstractWallItem;
		// The show id is turned into a string because the lookup takes a string identifier; when
		// no show matches, show is null and the branch below uses the default title.
		show = BranovanApplication.getShowByIdentifier(String.valueOf(branovanWallItem.getShowId()));
		//set primary show color
		showPrimaryColorInt = Utils.getInstance().getPrimaryColor(show);

		//set show name (if there is one)
		if (show != null) {
			showName = show.getName();
		} else {
			showName = mContext.getResources().getString(R.string.default_article_title);
		}

		// Must run last because it reads branovanWallItem, showName and showPrimaryColorInt set
		// above.
		initializeUI();
	}

	public void initializeUI(){
		// get title and hide title if empty
		String articleTitle = branovanWallItem.getTitle();
		if(articleTitle !=null && !articleTitle.isEmpty()){
			mTitleTextView.setText(articleTitle);
			mTitleTextView.setVisibility(View.VISIBLE);
		} else{
			mTitleTextView.setVisibility(View.GONE);
		}

		//get article date, reformat it and hide if empty
		String articleDate = branovanWallItem.getDatetimePublish();
		if(articleDate !=null && !articleDate.isEmpty()){
			// Parses the publish string as year-month-day plus a time and rewrites it as day, full
			// month name and year.
			String articleDateReformatted = Utils.getInstance().formatDateFromStringToString("yyyy-MM-d hh:mm:ss", "d MMMM, yyyy",articleDate);
			mDateTextView.setText(articleDateReformatted);
			mDateTextView.setVisibility(View.VISIBLE);
		} else{
			mDateTextView.setVisibility(View.GONE);
		}

		String articleText = branovanWallItem.getShortText();
		if(articleText !=null && !articleText.isEmpty()){
			mDescriptionTextView.setText(articleText);
			mDescriptionTextView.setVisibility(View.VISIBLE);
		} else{
			mDescriptionTextView.setVisibility(View.GONE);
		}



		mArticleHeaderTextView.setText(showName);
		mArticleHeaderTextView.setTextColor(showPrimaryColorInt);

		mWaitText.setTextColor(showPrimaryColorInt);

		Drawable shareIcon = ContextCompat.getDrawable(mContext, R.drawable.icon_share);
		// The share icon is recoloured to the show's primary colour, so different shows get
		// differently tinted icons.
		mShareIcon.setImageBitmap(Utils.getInstance().changeDrawableColor(shareIcon, showPrimaryColorInt));
		// Made visible on every bind, so a recycled tile whose icon was hidden by an earlier share
		// tap shows it again.
		mShareIcon.setVisibility(View.VISIBLE);
		mShareIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the icon and shows the wait text before the share runs; onShareCompleted
				// later reverses this.
				mShareIcon.setVisibility(View.GONE);
				mWaitText.setVisibility(View.VISIBLE);
				// Posting with a 10 ms delay lets onClick return first, so the visibility change
				// can be handled before the share work begins.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						String shareTitle = branovanWallItem.getTitle();
						if(branovanWallItem.getUrl() != null && !branovanWallItem.getUrl().isEmpty())
						{
							// No space is added before the bracket, so a title T and url U give
							// the share text "T(U)".
							shareTitle = shareTitle + "("+ branovanWallItem.getUrl()+")";
						}
						// Without a cover only the text is shared.
						String coverUrl = branovanWallItem.getCoverUrl();
						// An empty or null cover URL becomes a null Uri, so only the text is
						// shared.
						ShareOrchestrator shareOrchestrator = new ShareOrchestrator(mContext,shareTitle, coverUrl != null && !coverUrl.isEmpty() ? Uri.parse(coverUrl) : null);
						shareOrchestrator.shareIntentWithTextAndImageFromUrl();
					}
				}, 10L);
			}
		});
		mReadMoreButton.setTextColor(showPrimaryColorInt);
		mReadMoreButton.setVisibility(View.VISIBLE);
		mReadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, DetailsActivity.class);
				Bundle extras = new Bundle();
				// putSerializable takes a Serializable, so BranovanWallItem must stay Serializable
				// for this call to compile.
				extras.putSerializable("item", branovanWallItem);
				intent.putExtras(extras);
				mContext.startActivity(intent);
			}
		});
		String articleCoverUrl = branovanWallItem.getCoverUrl();
		if(articleCoverUrl !=null && !articleCoverUrl.isEmpty()) {
			// The placeholder shows until Picasso finishes loading the cover into the photo view.
			Picasso.with(mContext).load(branovanWallItem.getCoverUrl()).placeholder(R.drawable.placeholder_image).into(mArticlePhoto);
			mArticlePhoto.setVisibility(View.VISIBLE);
		} else{
			// Clearing the image keeps a recycled tile from showing the previous item's cover
			// while hidden.
			mArticlePhoto.setImageResource(android.R.color.transparent);
			mArticlePhoto.setVisibility(View.GONE);
		}
	}

	/**
	 * Nothing happens here; the click handler has already switched the icon to the wait text.
	 */
	@Override
	public void onShareStarted() {

	}

	@Override
	public void onShareCompleted() {
		mWaitText.setVisibility(View.GONE);
		mShareIcon.setVisibility(View.VISIBLE);
	}
}
