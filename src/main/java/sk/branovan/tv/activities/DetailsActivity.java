/*
 * Shows one article passed in the launch extras under the key "item". onCreate finds the extras,
 * stores the article in a static field and calls bindArticle. bindArticle fills the title and
 * date, then either an image pager or a single cover image, the pager arrows and a vertical list
 * of content segments. initToolbar tints the toolbar and status bar with the show's primary color
 * and wires the share button, which reads the same static article. Leaving through the up button
 * or back, or reaching onStop, tells the shared APSMediaPlayer instance to finish.
 */
package sk.branovan.tv.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minevel.media.APSMediaPlayer;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.solovyev.android.views.llm.DividerItemDecoration;
import org.solovyev.android.views.llm.LinearLayoutManager;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.DetailContentSegmentsAdapter;
import sk.branovan.tv.adapters.DetailsAdapter;
import sk.branovan.tv.api.models.ItemMedia;
import sk.branovan.tv.api.models.BranovanWallItem;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.ShareOrchestrator;
import sk.branovan.tv.utils.Utils;

/**
 * Details screen for articles
 */
public class DetailsActivity extends BranovanBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_background)
    RelativeLayout mToolbarBackground;
    @BindView(R.id.title)
    TextView mToolbarTitle;
    @BindView(R.id.share_button)
    ImageView mShareButton;
    @BindView(R.id.activity_details_title)
    TextView mDetailsTitle;
    @BindView(R.id.activity_details_date)
    TextView mDetailsDate;
    @BindView(R.id.activity_details_cover_image)
    ImageView mDetailsCover;
    @BindView(R.id.activity_details_view_pager_container)
    RelativeLayout mDetailsViewPagerContainer;
    @BindView(R.id.activity_details_view_pager)
    ViewPager mDetailsViewPager;
    @BindView(R.id.arrow_right)
    ImageView mArrowRightForPager;
    @BindView(R.id.arrow_left)
    ImageView mArrowLeftForPager;
    @BindView(R.id.content_segments_recycler)
    RecyclerView mContentSegmentsRecycler;

    /**
     * Set from the "item" extra in onCreate and read by bindArticle, the analytics calls and the
     * share click listener. Because it is static, every instance of this activity shares one
     * value.
     */
    private static BranovanWallItem articleItem;
    /**
     * The current article's images. getNumberOfAllItems counts them, so bindArticle sets this
     * before the arrows and the page listener use it.
     */
    List<ItemMedia> articleItemGallery;
    /**
     * The extras the activity was launched with, kept so that onSaveInstanceState can write them
     * under "launchIntent".
     */
    private Bundle launchExtras;
    public static Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ButterKnife.bind(this);

        // Extras are chosen in priority order: first the launching intent, then the cached launch
        // extras, then the bundle saved under "launchIntent".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            launchExtras = bundle;
        } else if (launchExtras != null) {
            bundle = launchExtras;
        } else if (savedInstanceState != null) {
            bundle = savedInstanceState.getBundle("launchIntent");
        }

        // The article is read and bound only when one of those bundles was found.
        if (bundle != null) {
            articleItem = (BranovanWallItem) bundle.getSerializable("item");
            bindArticle();
        }

        // The show id is turned into a string because the show lookup in initToolbar takes a
        // string identifier.
        initToolbar(String.valueOf(articleItem.getShowId()));

        ((BranovanApplication) getApplication()).sendGoogleAnalyticsScreenView(getResources().getString(R.string.google_analytics_tracking_screen_details_activity));

        BranovanApplication application = (BranovanApplication) getApplication();
        // Logs a "Read Article" event, with the article id as a string as the second argument and
        // the title as the third.
        application.sendGoogleAnalyticsEvent("Read Article", String.valueOf(articleItem.getId()), articleItem.getTitle());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the launch extras under "launchIntent", the key that the last fallback in
        // onCreate reads back.
        super.onSaveInstanceState(savedInstanceState);
        // Save the launch extras
        savedInstanceState.putBundle("launchIntent", launchExtras);
    }

    /**
     * Fills every article view from articleItem, which must already be set. Each optional field
     * hides its view when it is null or empty. Media goes to exactly one place: a non-empty image
     * list fills the pager, and otherwise the cover URL, if any, is loaded with Picasso, which
     * shows a placeholder until the image arrives.
     */
    public void bindArticle() {

        // Title
        final String articleItemTitle = articleItem.getTitle();
        if (articleItemTitle != null && !articleItemTitle.isEmpty()) {
            mDetailsTitle.setText(articleItemTitle);
            mDetailsTitle.setVisibility(View.VISIBLE);
        } else {
            mDetailsTitle.setVisibility(View.GONE);
        }

        // Date
        final String articleItemDate = articleItem.getDatetimePublish();
        if (articleItemDate != null && !articleItemDate.isEmpty()) {
            // Reparses the publish time with the pattern "yyyy-MM-d hh:mm:ss" through the shared
            // Utils instance and shows it as day, full month name and year.
            String articleItemDateReformatted =
                    Utils.getInstance().formatDateFromStringToString("yyyy-MM-d hh:mm:ss", "d MMMM, yyyy", articleItemDate);
            mDetailsDate.setText(articleItemDateReformatted);
            mDetailsDate.setVisibility(View.VISIBLE);
        } else {
            mDetailsDate.setVisibility(View.GONE);
        }

        // Cover
        final String articleItemCover = articleItem.getCoverUrl();

        // Gallery
        articleItemGallery = articleItem.getImages();
        // An empty list counts the same as a missing one, so the pager appears only when there is
        // at least one image.
        Boolean pagerShouldBeVisible = articleItemGallery != null && articleItemGallery.size() != 0;
        if (pagerShouldBeVisible) {
            // The same adapter also backs DetailsGalleryActivity, which passes
            // DETAILS_GALLERY_VIEW_PARENT where this screen passes DETAILS_VIEW_PARENT.
            DetailsAdapter detailsAdapter =
                    new DetailsAdapter(getSupportFragmentManager(), articleItemGallery, null, String.valueOf(articleItem.getShowId()), DetailsAdapter.DETAILS_VIEW_PARENT);
            detailsAdapter.notifyDataSetChanged();
            mDetailsViewPager.setAdapter(detailsAdapter);

            // The cover and the pager never show together. When there is a gallery, the cover view
            // is hidden even if a cover URL exists.
            mDetailsCover.setVisibility(View.GONE);
            mDetailsViewPagerContainer.setVisibility(View.VISIBLE);
            mDetailsViewPager.setVisibility(View.VISIBLE);
        } else {
            mDetailsViewPagerContainer.setVisibility(View.GONE);

            if (articleItemCover != null && !articleItemCover.isEmpty()) {
                mDetailsCover.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(articleItemCover)
                        .placeholder(R.drawable.placeholder_image)
                        .into(mDetailsCover);
            } else {
                mDetailsCover.setVisibility(View.GONE);
            }
        }

        // Show the right arrow when the gallery has more than one image
        int totalNumber = getNumberOfAllItems();
        // The two tests amount to totalNumber > 1. With 3 images the right arrow appears, while 0
        // or 1 leaves it as the layout set it. The left arrow is left alone here because the pager
        // starts on page 0.
        if ((totalNumber > 0) && (totalNumber != 1)) {
            mArrowRightForPager.setVisibility(View.VISIBLE);
        }
        mDetailsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
            }

            // The arrows follow the selected page: only the right arrow on page 0, only the left
            // arrow on the last page, and both elsewhere. For example, with 3 images page 0 shows
            // right only, page 1 shows both and page 2 shows left only.
            @Override
            public void onPageSelected(int position) {
                Logger.getInstance().info("position: " + position);
                int totalNumber = getNumberOfAllItems();
                if (position == 0) {
                    mArrowLeftForPager.setVisibility(View.GONE);
                    mArrowRightForPager.setVisibility(View.VISIBLE);
                } else if (position == totalNumber - 1) {
                    mArrowLeftForPager.setVisibility(View.VISIBLE);
                    mArrowRightForPager.setVisibility(View.GONE);
                } else {
                    mArrowLeftForPager.setVisibility(View.VISIBLE);
                    mArrowRightForPager.setVisibility(View.VISIBLE);
                }
            }
        });
        mArrowRightForPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = mDetailsViewPager.getCurrentItem();
                // Moves one page forward with a smooth scroll only while a later page exists. With
                // 3 images, a click on page 2 does nothing.
                if (currentPosition < getNumberOfAllItems() - 1 && currentPosition >= 0) {
                    mDetailsViewPager.setCurrentItem(currentPosition + 1, true);
                }
            }
        });
        mArrowLeftForPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = mDetailsViewPager.getCurrentItem();
                // Moves one page back only from pages after the first, so a click on page 0 is
                // ignored.
                if (currentPosition > 0 && currentPosition < getNumberOfAllItems()) {
                    mDetailsViewPager.setCurrentItem(currentPosition - 1, true);
                }
            }
        });

        // Content segments
        DetailContentSegmentsAdapter segmentsAdapter = new DetailContentSegmentsAdapter(this, articleItem.getContentSegments());
        // Uses the LinearLayoutManager from the org.solovyev llm package. Nested scrolling is
        // switched off so the list does not scroll on its own inside its scrolling parent.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mContentSegmentsRecycler.setLayoutManager(layoutManager);
        mContentSegmentsRecycler.addItemDecoration(new DividerItemDecoration(this, null));
        mContentSegmentsRecycler.setNestedScrollingEnabled(false);
        mContentSegmentsRecycler.setAdapter(segmentsAdapter);
    }

    /**
     * Returns the gallery size, or 0 when the gallery is null or empty. The arrow logic uses this
     * value as the page count.
     */
    private int getNumberOfAllItems() {
        // Number of images in the gallery
        int articleItemGalleryRealSize = 0;
        if (articleItemGallery != null && articleItemGallery.size() != 0) {
            articleItemGalleryRealSize += articleItemGallery.size();
        }
        return articleItemGalleryRealSize;
    }

    @Override
    String getActivityTitle() {
        // Returns null. This screen's toolbar shows the show name that initToolbar sets instead.
        return null;
    }

    @Override
    protected void setUpActionBar() {

    }

    /**
     * The toolbar's up button, android.R.id.home, stops media and closes the screen. Any other
     * item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                finalizeActivity();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Media is stopped and the activity finished before the default back handling runs.
        finalizeActivity();
        super.onBackPressed();
    }

    /**
     * The shared exit path for up and back. It first finishes the media player singleton and then
     * finishes this activity.
     */
    private void finalizeActivity() {
        APSMediaPlayer.getInstance().finish();
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping media in onStop also covers leaving the screen without using up or back, for
        // example when switching to another app.
        APSMediaPlayer.getInstance().finish();
    }

    /**
     * Looks up the show by id and uses its primary color for the toolbar, the toolbar background
     * and, from Lollipop on, the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for
     * setStatusBarColor to take effect. The action bar's own title is blanked, and the custom
     * title view shows the show's name, or an empty string when no show matches.
     */
    private void initToolbar(String showId) {
        Show show = BranovanApplication.getShowByIdentifier(showId);
        int showPrimaryColorInt = Utils.getInstance().getPrimaryColor(show);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(showPrimaryColorInt);
        }
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String showName = "";
        if (show != null) {
            showName = show.getName();
        }
        mToolbarTitle.setText(showName);

        mShareButton.setVisibility(View.VISIBLE);
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing needs a non-empty title. The text is the title followed by the URL in
                // parentheses when there is one: title "News" with URL "u" gives "News (u)".
                if (articleItem.getTitle() != null && !articleItem.getTitle().isEmpty()) {
                    String textToSend = articleItem.getTitle();
                    if (articleItem.getUrl() != null && !articleItem.getUrl().isEmpty()) {
                        textToSend += " (" + articleItem.getUrl() + ")";
                    }

                    // Create share orchestrator; an article without a cover shares its text only
                    String cover = articleItem.getCoverUrl();
                    ShareOrchestrator shareOrchestrator = new ShareOrchestrator(DetailsActivity.this, textToSend,
                            cover != null && !cover.isEmpty() ? Uri.parse(cover) : null);

                    // Share the text with the cover image
                    shareOrchestrator.shareIntentWithTextAndImageFromUrl();
                }
            }
        });

        mToolbarBackground.setBackgroundColor(showPrimaryColorInt);
        mToolbar.setBackgroundColor(showPrimaryColorInt);
    }
}
