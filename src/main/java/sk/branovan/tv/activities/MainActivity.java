package sk.branovan.tv.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import io.telepat.sdk.models.TelepatContext;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import sk.branovan.tv.R;
import sk.branovan.tv.fragments.NavigationDrawerItemsFragment;
import sk.branovan.tv.fragments.PremiumContentFragment;
import sk.branovan.tv.fragments.QuizChallengeFragment;
import sk.branovan.tv.fragments.SettingsFragment;
import sk.branovan.tv.fragments.TimelineFragment;
import sk.branovan.tv.fragments.WallFragment;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.telepat.QuizzesPNService;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;
import sk.branovan.tv.utils.iab.IabHelper;
import sk.branovan.tv.utils.iab.IabManager;

/**
 * Main screen: toolbar, navigation drawer and the content fragments (walls, timeline, quiz
 * challenge, premium content, settings), each added on top of the previous one in R.id.container.
 */
public class MainActivity extends BranovanBaseActivity {

    private static final String NAVIGATION_DRAWER_TAG = "navigation_drawer";

    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private ImageView mToolbarLogo;
    private TextView mToolbarTitle;
    private LinearLayout mUserPointsContainer;
    private TextView mUserPointsNumberText;
    private ImageView mFilterButton;

    /**
     * The toolbar look each content fragment asked for, re-applied when Back uncovers it.
     */
    private final Map<Fragment, ToolbarState> mToolbarStates = new WeakHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarLogo = (ImageView) findViewById(R.id.toolbar_logo);
        mToolbarTitle = (TextView) findViewById(R.id.title);
        mUserPointsContainer = (LinearLayout) findViewById(R.id.user_points_container);
        mUserPointsNumberText = (TextView) findViewById(R.id.user_points_number_text);
        mFilterButton = (ImageView) findViewById(R.id.filter_button);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        mFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterChoices();
            }
        });

        // The drawer fragment has no view of its own: it wires the drawer views of this layout and
        // opens the home wall once shows are ready. A re-created activity gets it back by tag.
        if (getSupportFragmentManager().findFragmentByTag(NAVIGATION_DRAWER_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(new NavigationDrawerItemsFragment(), NAVIGATION_DRAWER_TAG).commit();
        }

        // Quiz invites: nothing else starts them for a user who logs in (the service otherwise
        // starts only at boot, and init is needed again after a log-out and log-in).
        if (UserManager.getInstance().isUserLoggedIn()) {
            startService(new Intent(this, QuizzesPNService.class));
            QuizzesManager.getInstance().init(getApplicationContext());
        }
    }

    @Override
    protected void setUpActionBar() {
    }

    @Override
    String getActivityTitle() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Games and purchases on other screens change the points.
        updateToolbarUserPoints();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateToolbarUserPoints();
    }

    /**
     * Purchases started from a dialog (tablet) come back here; other results (e.g. the Facebook
     * login started by SettingsFragment) go on to the fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IabHelper iabHelper = IabManager.INSTANCE.getIabHelper();
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
            return;
        }
        // The first wall is itself a back stack entry; popping it would leave an empty screen.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStackImmediate();
            ToolbarState state = mToolbarStates.get(fragmentManager.findFragmentById(R.id.container));
            if (state != null) {
                state.apply();
            }
        } else {
            finish();
        }
    }

    /*=========================================================================================
        Navigation
    =========================================================================================*/

    public void navigateToWallHome(List<Show> shows) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showContent(WallFragment.newInstance(shows, true), false);
    }

    public void navigateToWallShow(List<Show> shows) {
        showContent(WallFragment.newInstance(shows, false), true);
    }

    public void navigateToTimeline(TelepatContext edition) {
        showContent(TimelineFragment.newInstance(edition), true);
    }

    public void navigateToQuizChallenge() {
        showContent(new QuizChallengeFragment(), true);
    }

    public void navigateToPremiumContent() {
        popToFirstContent();
        showContent(new PremiumContentFragment(), true);
    }

    public void navigateToSettings() {
        popToFirstContent();
        showContent(new SettingsFragment(), true);
    }

    /**
     * Like the drawer's own switch: added on top, with a back stack entry. The screen below is
     * hidden (shown again by Back), so it neither shows through nor takes touches. Allowing state
     * loss because callers include async callbacks.
     */
    private void showContent(Fragment fragment, boolean hideCurrent) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        if (hideCurrent && current != null) {
            transaction.hide(current);
        }
        transaction.add(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
        mDrawerLayout.closeDrawers();
    }

    /**
     * Menu screens replace whatever is above the first wall instead of piling up (called from
     * drawer clicks, never inside a fragment transaction).
     */
    private void popToFirstContent() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /*=========================================================================================
        Toolbar
    =========================================================================================*/

    /**
     * Called by each content fragment when its view is created.
     *
     * @param show           colours the toolbar; null gives the app colour
     * @param showUserPoints shows the user's points (only when logged in)
     */
    public void customizeToolbar(Show show, int logoDrawableRes, String title, boolean showUserPoints) {
        ToolbarState state = new ToolbarState(show, logoDrawableRes, title, showUserPoints);
        state.apply();
        // The fragment being added is already the top one of the container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            mToolbarStates.put(fragment, state);
        }
    }

    /**
     * Shows the premium content filter; customizeToolbar hides it again.
     */
    public void showFilterButton() {
        mFilterButton.setVisibility(View.VISIBLE);
        ToolbarState state = mToolbarStates.get(getSupportFragmentManager().findFragmentById(R.id.container));
        if (state != null) {
            state.filter = true;
        }
    }

    public void updateToolbarUserPoints() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUserPointsNumberText.setText(String.valueOf(UserManager.getInstance().getPoints()));
            }
        });
    }

    /**
     * Choices: all content, then every show by name; the pick goes to the premium content screen.
     */
    private void showFilterChoices() {
        PopupMenu popupMenu = new PopupMenu(this, mFilterButton);
        popupMenu.getMenu().add(getString(R.string.premium_content_all_content_lowercase));
        for (Show show : ShowsManager.getInstance().getAllShowsList()) {
            popupMenu.getMenu().add(show.getName());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof PremiumContentFragment) {
                    ((PremiumContentFragment) fragment).onFilterChanged(item.getTitle().toString());
                }
                return true;
            }
        });
        popupMenu.show();
    }

    private class ToolbarState {
        final Show show;
        final int logoDrawableRes;
        final String title;
        final boolean showUserPoints;
        boolean filter;

        ToolbarState(Show show, int logoDrawableRes, String title, boolean showUserPoints) {
            this.show = show;
            this.logoDrawableRes = logoDrawableRes;
            this.title = title;
            this.showUserPoints = showUserPoints;
        }

        void apply() {
            int color = Utils.getInstance().getPrimaryColor(show);
            mToolbar.setBackgroundColor(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(color);
            }
            mToolbarLogo.setImageResource(logoDrawableRes);
            mToolbarTitle.setText(title);
            mUserPointsContainer.setVisibility(showUserPoints && UserManager.getInstance().isUserLoggedIn() ? View.VISIBLE : View.GONE);
            mUserPointsNumberText.setText(String.valueOf(UserManager.getInstance().getPoints()));
            mFilterButton.setVisibility(filter ? View.VISIBLE : View.GONE);
        }
    }
}
