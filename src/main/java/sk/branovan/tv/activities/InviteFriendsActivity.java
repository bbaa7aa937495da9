/*
 * Lists Facebook friends to invite and lets the user filter them by first name from a search field
 * in the toolbar. The list itself belongs to the InviteFriendsFragment found in the layout. This
 * activity only pushes results to it through setUINoFriendsFound, setUIFriendsFound and
 * setFacebookFriendsNumberText. The search icon toggles between a white search mode with the field
 * shown and a blue title mode, tracked by isSearchInputVisible. Leaving search mode clears the
 * text and restores the full friend list. The toolbar is set up 200 ms after onCreate through a
 * Handler.
 */
package sk.branovan.tv.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import sk.branovan.tv.R;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.fragments.InviteFriendsFragment;
import sk.branovan.tv.models.FacebookFriend;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

public class InviteFriendsActivity extends BranovanBaseActivity {

    private InviteFriendsFragment inviteFriendsFragment;
    /**
     * True only while the search field is shown; search() is the only place that flips it, and it
     * picks which branch the next icon tap runs.
     */
    private boolean isSearchInputVisible = false;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mToolbarTitle;
    @BindView(R.id.share_button)
    ImageView mShareButton;
    @BindView(R.id.search_wrapper)
    RelativeLayout searchWrapper;
    @BindView(R.id.toolbar_background)
    RelativeLayout toolbarBackground;
    @BindView(R.id.search_icon)
    public ImageView searchIcon;
    @BindView(R.id.search_edit_text)
    EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BranovanApplication) getApplication()).sendGoogleAnalyticsScreenView(getResources().getString(R.string.google_analytics_tracking_screen_invite_friends_activity));

        setContentView(R.layout.activity_invite_friends);

        ButterKnife.bind(this);

        // The fragment is looked up by its container id after setContentView has inflated the
        // layout; the search code uses this reference for every update.
        inviteFriendsFragment = (InviteFriendsFragment) getSupportFragmentManager().findFragmentById(R.id.invite_friend_container);

        // The Handler is created on the main thread, so customizeToolbar runs there 200 ms later;
        // until then the toolbar is not the action bar and shows no title.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                customizeToolbar();
            }
        }, 200);

        searchInput.addTextChangedListener(new TextWatcher() {

            // One list is reused for every keystroke and emptied at the start of each change.
            ArrayList<FacebookFriend> searchedFriends = new ArrayList<>();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing first makes each keystroke filter the whole friend list again, so
                // deleting characters widens the results as well as narrowing them.
                searchedFriends.clear();

                for (FacebookFriend friend : UserManager.getInstance().getAllFacebookFriends()) {
                    // This is a case-insensitive substring match on the first name only; typing
                    // "an" keeps "Anna" and "Jan", and empty text keeps every friend because any
                    // string contains "".
                    if (friend.getFirstName().toLowerCase().contains(s.toString().toLowerCase())) {
                        searchedFriends.add(friend);
                    }
                }

                // With no matches the fragment shows its no-friends state instead of an empty
                // list.
                if(searchedFriends.size() == 0) {
                   inviteFriendsFragment.setUINoFriendsFound();
                } else {
                    inviteFriendsFragment.setUIFriendsFound(UserManager.getInstance().getFacebookFriends(searchedFriends));
                }

                // The count shown is the number of matches, not the total, so the "an" example
                // shows 2.
                inviteFriendsFragment.setFacebookFriendsNumberText(searchedFriends.size());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    String getActivityTitle() {
        return getResources().getString(R.string.invite_friend);
    }

    /* CUSTOMIZE TOOLBAR */
    private void customizeToolbar() {
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) getSupportActionBar().setTitle("");

        mToolbarTitle.setText(getActivityTitle());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The invite screen has no share action, so that toolbar button is hidden.
        mShareButton.setVisibility(View.GONE);

    }

    @OnClick(R.id.search_icon)
    void search() {
        // Entering search mode shows the field, focuses it so the keyboard targets it, and
        // switches every toolbar layer to white with the arrow color set to blue.
        if (!isSearchInputVisible) {

            searchInput.setVisibility(View.VISIBLE);
            searchInput.requestFocus();
            Utils.getInstance().showKeyboard(searchInput);
            mToolbarTitle.setVisibility(View.GONE);
            toolbarBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            searchWrapper.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            searchIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            changeBackArrowColor(R.color.com_facebook_blue);
            // The icon becomes a close icon, so the next tap takes the leaving branch below.
            searchIcon.setImageResource(R.drawable.icon_close_gray);

            isSearchInputVisible = true;

        } else {

            searchInput.setVisibility(View.GONE);
            // Clearing the text also fires the text watcher with empty input, which matches every
            // friend.
            searchInput.setText(null);
            mToolbarTitle.setVisibility(View.VISIBLE);
            toolbarBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.com_facebook_blue));
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.com_facebook_blue));
            searchWrapper.setBackgroundColor(ContextCompat.getColor(this, R.color.com_facebook_blue));
            searchIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.com_facebook_blue));
            // The color pairs swap back: blue backgrounds with white passed for the arrow, the
            // reverse of search mode.
            changeBackArrowColor(R.color.white);

            searchIcon.setImageResource(R.drawable.nav_icon_search);

            isSearchInputVisible = false;

            Utils.getInstance().hideKeyboard(searchInput);

            ArrayList<FacebookFriend> searchedFriends = new ArrayList<>();
            searchedFriends.clear();

            // Every friend is copied unfiltered, so the fragment gets the full list and the count
            // shows the total number of friends.
            for (FacebookFriend friend : UserManager.getInstance().getAllFacebookFriends()) {
                searchedFriends.add(friend);
            }

            if(searchedFriends.size() == 0) {
                inviteFriendsFragment.setUINoFriendsFound();
            } else {
                inviteFriendsFragment.setUIFriendsFound(UserManager.getInstance().getFacebookFriends(searchedFriends));
            }

            inviteFriendsFragment.setFacebookFriendsNumberText(searchedFriends.size());

        }
    }

}
