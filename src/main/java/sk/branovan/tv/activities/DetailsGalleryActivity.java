/*
 * Shows a full-screen pager over an image list passed in the intent, opened at a given position
 * and tinted with a show's primary color. onCreate reads the extras "current_position", "gallery"
 * and "show_id" and builds the pager adapter. It then jumps to the requested position, stops the
 * shared media player whenever another page is selected, and sets up the toolbar.
 */
package sk.branovan.tv.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minevel.media.APSMediaPlayer;

import java.util.List;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.DetailsAdapter;
import sk.branovan.tv.api.models.ItemMedia;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.utils.Utils;

/**
 * Activity used for image gallery
 */
public class DetailsGalleryActivity extends BranovanBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_background)
    RelativeLayout mToolbarBackground;
    @BindView(R.id.title)
    TextView mToolbarTitle;

    @BindView(R.id.activity_details_image_gallery_view_pager)
    ViewPager mDetailsGalleryViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_image_gallery);
        ButterKnife.bind(this);

        // Get params
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras bundle must be present. getInt returns 0 when "current_position" is absent,
        // so the pager then opens on the first image.
        int position = bundle.getInt("current_position");
        List<ItemMedia> gallery = (List<ItemMedia>) intent.getSerializableExtra("gallery");
        String showId = bundle.getString("show_id");

        // Set adapter
        DetailsAdapter detailsAdapter = new DetailsAdapter(getSupportFragmentManager(), gallery, null, showId, DetailsAdapter.DETAILS_GALLERY_VIEW_PARENT);
        mDetailsGalleryViewPager.setAdapter(detailsAdapter);

        // Show the selected image
        mDetailsGalleryViewPager.setCurrentItem(position);

        // Stop media playback when another page is selected
        mDetailsGalleryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                APSMediaPlayer.getInstance().finish();
            }
        });

        // Init toolbar
        initToolbar(showId);

        // Send to Google Analytics
        ((BranovanApplication) getApplication()).sendGoogleAnalyticsScreenView(getResources().getString(R.string.google_analytics_tracking_screen_details_gallery_activity));
    }

    /**
     * Applies the show's primary color to the toolbar, its background and, from Lollipop on, the
     * status bar. The action bar's title is blanked, and the custom title view shows the string
     * returned by getActivityTitle.
     */
    private void initToolbar(String showId) {
        Show show = BranovanApplication.getShowByIdentifier(showId);
        int showPrimaryColorInt = Utils.getInstance().getPrimaryColor(show);

        mToolbarBackground.setBackgroundColor(showPrimaryColorInt);
        mToolbar.setBackgroundColor(showPrimaryColorInt);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(showPrimaryColorInt);
        }
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        mToolbarTitle.setText(getActivityTitle());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbarTitle.setText(getActivityTitle());
    }

    @Override
    protected void setUpActionBar() {

    }

    @Override
    String getActivityTitle() {
        // The title comes from the activity_details_gallery_title string resource and is displayed
        // in the custom toolbar title view.
        return getString(R.string.activity_details_gallery_title);
    }
}
