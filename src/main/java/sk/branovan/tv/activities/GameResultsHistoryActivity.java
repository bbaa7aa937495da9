/*
 * Shows the round-by-round history of one quiz challenge as swipeable pages with a dot indicator
 * underneath. onCreate binds the views and sets up the toolbar. It then looks up the invitation
 * named by the "inviteId" intent extra and hands it to GameHistoryRoundsAdapter, which feeds the
 * pager. The hardware back button and the toolbar up arrow both just finish the activity.
 */
package sk.branovan.tv.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.GameHistoryRoundsAdapter;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.utils.Logger;

public class GameResultsHistoryActivity extends BranovanBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mToolbarTitle;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.view_pager_indicator)
    CirclePageIndicator mViewPagerIndicator;

    QuizChallengeInvitation invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_results_history);
        // Binding must happen before initToolbar and the pager setup, because those read the
        // @BindView fields, which stay null until this call.
        ButterKnife.bind(this);

        initToolbar();
        // This must run before the adapter is built, because invite is the adapter's only data
        // source.
        retrieveGameData();

        PagerAdapter viewPagerAdapter = new GameHistoryRoundsAdapter(getSupportFragmentManager(), invite);
        mViewPager.setAdapter(viewPagerAdapter);

        // The indicator takes its page count from the pager's adapter, so it is attached only
        // after setAdapter.
        mViewPagerIndicator.setViewPager(mViewPager);

        // Window.setNavigationBarColor exists only from API 21 (Lollipop), so older devices skip
        // this and keep their default navigation bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
    }

    private void initToolbar(){
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) getSupportActionBar().setTitle("");

        // The text set here is replaced by the match_history string at the end of this method, so
        // the "History" title is never what stays on screen.
        mToolbarTitle.setText(getActivityTitle());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbarTitle.setText(getString(R.string.match_history));
    }

    private void retrieveGameData(){
        String inviteId = getIntent().getStringExtra("inviteId");

        Logger.getInstance().debug("---- invite ID: " + inviteId);

        invite = QuizzesManager.getInstance().getInvitation(inviteId);
    }

    @Override
    String getActivityTitle() {return "History"; }

    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // android.R.id.home is the toolbar up arrow enabled in initToolbar; it closes the screen
        // like back does, and any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
