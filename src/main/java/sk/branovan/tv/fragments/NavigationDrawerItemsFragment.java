package sk.branovan.tv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.telepat.sdk.Telepat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.LoginRegisterActivity;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.adapters.NavigationDrawerItemAdapter;
import sk.branovan.tv.interfaces.QuizzesManagerEventListener;
import sk.branovan.tv.interfaces.ShowManagerEventListener;
import sk.branovan.tv.models.Edition;
import sk.branovan.tv.models.NavigationDrawerItemModel;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.models.QuizChallengeOperation;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.ShowStatusTimer;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

/**
 * Navigation drawer items fragment
 */
public class NavigationDrawerItemsFragment extends Fragment implements ShowManagerEventListener, QuizzesManagerEventListener {

    /**
     * Remember the position of the selected item
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Home navigation item, selected by default
     */
    public NavigationDrawerItemModel navItemHome;
    /**
     * A pointer to the current callbacks instance
     */
    private NavigationDrawerCallbacks mCallbacks;
    /**
     * Current selected item
     */
    private NavigationDrawerItemModel mCurrentSelectedItem;
    /**
     * List view holding the navigation items
     */
    private ListView mDrawerListView;
    /**
     * A reference to the activity
     */
    private Activity activity;
    /**
     * Set in onActivityCreated from the activity layout, so it is null before then. selectItem
     * checks for that, but the header methods use it unchecked.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * The view hosting this fragment inside the drawer
     */
    private View mFragmentContainerView;
    /**
     * An adapter to handle the items rendering inside the navigation drawer
     */
    private NavigationDrawerItemAdapter navigationDrawerItemAdapter;
    /**
     * Used to trigger the first view after initial load.
     */
    private boolean initialNavigationDone = false;


    /*
        THIS FRAGMENT DOESN'T MANAGE ITS LAYOUT - its views are looked up in the activity layout
    */


    /*=========================================================================================
        Fragment lifecycle
    =========================================================================================*/


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Starts from whatever navItemHome holds when onCreate runs. This class does not assign
        // that field, so its value comes from the host.
        mCurrentSelectedItem = navItemHome;

        // The saved position is applied only when both a saved state and the list view exist;
        // otherwise the default item is kept.
        if (savedInstanceState != null && mDrawerListView != null)
        {
            // Restore the last selected item
            mCurrentSelectedItem = (NavigationDrawerItemModel)mDrawerListView.getItemAtPosition(
                                        savedInstanceState.getInt(STATE_SELECTED_POSITION));
        }

        // Select either the default item or the last selected item.
        selectItem(mCurrentSelectedItem);
    }


    /**
     * Views are looked up in the host activity's layout, so this must run after the activity has
     * set its content view, which onActivityCreated ensures.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // Find the layout components in the activity
        mDrawerLayout = (DrawerLayout)getActivity().findViewById(R.id.activity_main);
        ListView listView = (ListView)getActivity().findViewById(R.id.navigation_drawer_items);

        // Set the list view items
        navigationDrawerItemAdapter = new NavigationDrawerItemAdapter(getActivity(), getNavigationDrawerItems());

        // Inflate the footer view
        View footerView =  getLayoutInflater(savedInstanceState).inflate(R.layout.activity_main_menu_footer , null);

        // Set the adapter to the listview
        listView.setAdapter(navigationDrawerItemAdapter);

        // Add a footer item to the list view
        if (listView.getFooterViewsCount() == 0)
        {
            // If this runs again against the same list view, the count check stops a second footer
            // from being stacked. The footer is inflated either way and is dropped when one
            // already exists.
            listView.addFooterView(footerView);
        }
    }


    /**
     * The activity is kept so the click listeners can reach the host. The listeners cast it to
     * MainActivity, so this fragment only works inside that activity.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
    }


    @Override
    public void onStart()
    {
        super.onStart();
        // Registering before the readiness check means an onReady fired after the check is still
        // delivered. If the manager is not ready yet, the first navigation happens in onReady.
        ShowsManager.getInstance().registerListener(this);
        // onStart runs every time the fragment starts. The header refreshes each time, but the
        // flag limits the home wall navigation to the first ready start of this instance.
        if (ShowsManager.getInstance().isReady())
        {
            updateNavigationDrawerHeader();

            // When the navigation drawer is initialized first time, we need to
            // navigate the user to the first screen.
            if (!initialNavigationDone)
            {
                // Navigate the user to the home wall screen
                ((MainActivity)getActivity()).navigateToWallHome(ShowsManager.getInstance().getAllShowsList());

                // Set to true
                initialNavigationDone = true;
            }
        }
        // Paired with the unregister in onStop, like the shows listener above.
        QuizzesManager.getInstance().registerListener(this);
    }


    /*=========================================================================================
        Implementation specific
    =========================================================================================*/


    private void switchContentFragment(Fragment fragment)
    {
        // Adds on top of whatever is in the container and records a back stack entry, so callers
        // pop the whole stack first to leave only one content fragment. commitAllowingStateLoss
        // lets a click after onSaveInstanceState go through instead of throwing
        // IllegalStateException. The cost is that the transaction is lost if state is restored.
        getActivity().getSupportFragmentManager()
                .beginTransaction().add(R.id.container, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }


    /**
     * Cooks the navigation drawer items list
     *
     * @return navigation items list in arrayList
     */
    private List<NavigationDrawerItemModel> getNavigationDrawerItems()
    {
        // Initialize items
        List<NavigationDrawerItemModel> itemsList = new ArrayList<>();

        /**
         * Create Home button
         *
         * Listener that handles clicking on home
         */
        View.OnClickListener homeOnClickListener = new View.OnClickListener()
        {
            // The full pop and the add are queued on the same fragment manager, so the stack is
            // emptied before the new home wall is added. Each click builds a fresh wall from the
            // current shows list.
            @Override
            public void onClick(View v)
            {
                // Instantiate a new home wall fragment
                Fragment homeFragment = WallFragment.newInstance(ShowsManager.getInstance().getAllShowsList(), true);

                // To avoid stacking of switching fragments and keep only one fragment at a time in the main fragment holder, we need to pop the entire
                // stack before adding a new fragment
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // Add the fragment to the container @ R.id.container
                switchContentFragment(homeFragment);

                // Close the navigation drawer
                closeNavigationDrawer();
            }
        };

        // Creates the previously generated button
        NavigationDrawerItemModel home = new NavigationDrawerItemModel("0", getString(R.string.navigation_drawer_home), R.drawable.menu_icon_home, null);

        // Set the on click listener for the home button
        home.setOnClickListener(homeOnClickListener);


        /**
         * Create Quiz Challenge button
         *
         * Listener that handles clicking on Quiz Challenge
         */
        View.OnClickListener quizChallengeOnClickListener = new View.OnClickListener()
        {
            // Logged-out users get a toast instead of the quiz challenge screen.
            @Override
            public void onClick(View v)
            {
                /**
                 * Go to quiz challenge screen only if the user is logged in
                 */
                if (UserManager.getInstance().isUserLoggedIn())
                {
                    ((MainActivity)activity).navigateToQuizChallenge();
                }
                else
                {
                    Utils.getInstance().showToast(getString(R.string.you_need_to_log_in_first));
                }
            }
        };

        // Creates the previously generated button
        NavigationDrawerItemModel quizChallenge = new NavigationDrawerItemModel(
                                                                    true,
                                                                    "1",
                                                                    getString(R.string.navigation_drawer_quiz_challenge),
                                                                    R.drawable.menu_icon_quiz,
                                                                    null);

        // Set the on click listener for the quiz challenge button
        quizChallenge.setOnClickListener(quizChallengeOnClickListener);


        /**
         * Create an on click listener for the premium content navigation button
         */
        View.OnClickListener premiumContentOnClickListener = new View.OnClickListener()
        {
            // No login check here: premium content opens for every user.
            @Override
            public void onClick(View v)
            {
                /**
                 * Go to the premium content screen
                 */
                ((MainActivity)activity).navigateToPremiumContent();
            }
        };

        // Creates the previously generated button
        NavigationDrawerItemModel premiumContent =  new NavigationDrawerItemModel(
                                                                    "2",
                                                                    getString(R.string.navigation_drawer_premium_content),
                                                                    R.drawable.menu_icon_premium,
                                                                    null);

        // Set the on click listener for the premium button
        premiumContent.setOnClickListener(premiumContentOnClickListener);


        /**
         * Create an on click listener for the settings button
         */
        View.OnClickListener settingsOnClickListener = new View.OnClickListener()
        {
            // Settings are gated on login the same way as the quiz challenge.
            @Override
            public void onClick(View v)
            {
                /**
                 * Go to settings only if the user is logged in
                 */
                if (UserManager.getInstance().isUserLoggedIn())
                {
                    ((MainActivity)activity).navigateToSettings();
                }
                else
                {
                    Utils.getInstance().showToast(getString(R.string.you_need_to_log_in_first));
                }
            }
        };

        // Creates the previously generated button
        NavigationDrawerItemModel settings = new NavigationDrawerItemModel("3", getString(R.string.navigation_drawer_settings), R.drawable.menu_icon_settings, null);

        // Set the on click listener for the settings button
        settings.setOnClickListener(settingsOnClickListener);


        /**
         * Create an on click listener for the log in button
         */
        View.OnClickListener loginOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts login and finishes this activity, so going back from login does not
                // return to this drawer. overridePendingTransition must follow startActivity to
                // apply: push_up_in animates the login screen in, and 0 disables the exit
                // animation. closeNavigationDrawer still runs after finish because the activity
                // reference is held.
                Intent startLoginActivity = new Intent(activity, LoginRegisterActivity.class);

                // Clear the existing task before starting the login activity
                startLoginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // Start the login register activity
                activity.startActivity(startLoginActivity);

                // Disable slide out transition on the current activity
                activity.overridePendingTransition(R.anim.push_up_in, 0);

                // Finish current activity
                activity.finish();

                // Close the navigation drawer
                closeNavigationDrawer();
            }
        };

        // Creates the previously generated button
        NavigationDrawerItemModel login = new NavigationDrawerItemModel("4", getString(R.string.navigation_drawer_log_in), R.drawable.menu_icon_login, null);

        // Set the on click listener for the login button
        login.setOnClickListener(loginOnClickListener);


        /**
         * Create an on click listener for the logout button
         */
        View.OnClickListener logoutOnClickListener = new View.OnClickListener()
        {
            // Order matters. The quizzes manager is stopped before the user is logged out. The
            // item list is rebuilt only after setUserLoggedOut, because getNavigationDrawerItems
            // reads the login state to choose between the login and logout items.
            @Override
            public void onClick(View v)
            {
                // Stop the quizzes challenge manager on logout
                QuizzesManager.getInstance().stop();

                // Logout the user
                UserManager.getInstance().setUserLoggedOut();
                Telepat.getInstance().logout();

                // To avoid stacking of switching fragments and keep only one fragment at a time in the main fragment holder, we need to pop the entire
                // stack before adding a new fragment
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // Instantiate a new home wall fragment
                Fragment homeFragment = WallFragment.newInstance(ShowsManager.getInstance().getAllShowsList(), true);

                // Add the fragment to the container @ R.id.container
                switchContentFragment(homeFragment);

                // Re-initialize the navigation drawer items inside the navigation drawer fragment
                navigationDrawerItemAdapter.reloadAdapterData(getNavigationDrawerItems());

                // Close the navigation drawer
                closeNavigationDrawer();
            }
        };

        // Creates the previously generated button
        NavigationDrawerItemModel logout = new NavigationDrawerItemModel("5", getString(R.string.navigation_drawer_log_out), R.drawable.menu_icon_logout, null);

        // Set the on click listener for the logout button
        logout.setOnClickListener(logoutOnClickListener);


        /**
         * Set navigation button items
         */
        itemsList.add(home);
        itemsList.add(quizChallenge);

        /**
         * We need to add the show names as navigable items in the drawer
         */
        List<Show> allShows = ShowsManager.getInstance().getAllShowsList();
        // Collections.sort reorders the list returned by getAllShowsList itself, not a copy. The
        // comparison is case-sensitive String order, so "Zeta" sorts before "alpha" because
        // uppercase letters come first. A show with a null name throws here.
        Collections.sort(allShows, new Comparator<Show>()
        {
            public int compare(Show show1, Show show2)
            {
                return show1.getName().compareTo(show2.getName());
            }
        });

        /**
         * Iterate over every show and create navigation drawer items for each show
         */
        for (final Show show : allShows)
        {
            // Create new navigation menu item based on show model
            NavigationDrawerItemModel showListItem = new NavigationDrawerItemModel(
                                                                    show.getId(),
                                                                    show.getName(),
                                                                    0,
                                                                    show.getLogo());

            // Each listener captures its own final show. Wrapping singletonList in an ArrayList
            // hands navigateToWallShow a one-item list that can be modified.
            showListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity)activity).navigateToWallShow(new ArrayList<>(Collections.singletonList(show)));

                }
            });

            // Add menu item to the list of navigation items
            itemsList.add(showListItem);
        }

        // Final order: home, quiz challenge, shows by name, premium content, settings, then login or logout.
        itemsList.add(premiumContent);
        itemsList.add(settings);

        /**
         * Check if the user is logged in and replace login button with logout button
         */
        if (UserManager.getInstance().isUserLoggedIn())
        {
            // Exactly one of login or logout is added, based on the login state at build time, so
            // the list must be rebuilt whenever that state changes.
            itemsList.add(logout);
        }
        else
        {
            itemsList.add(login);
        }

        // Return the list of navigation items
        return itemsList;
    }


    /**
     * Close navigation drawer
     */
    public void closeNavigationDrawer()
    {
        // Looked up through the held activity instead of mDrawerLayout, so this does not depend on
        // onActivityCreated having run.
        DrawerLayout drawer = (DrawerLayout)activity.findViewById(R.id.activity_main);
        drawer.closeDrawers();
    }


    /**
     * Handle the selection of navigation items
     *
     * @param navItem the selected item
     */
    public void selectItem(NavigationDrawerItemModel navItem)
    {
        // Called from onCreate, before onActivityCreated assigns mDrawerLayout, so the drawer and
        // the callbacks may still be null. The selection is stored regardless.
        mCurrentSelectedItem = navItem;
        if (mDrawerLayout != null)
        {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null)
        {
            mCallbacks.onNavigationDrawerItemSelected(navItem);
        }
    }


    /**
     * Generates the navigation drawer header as edition live description
     */
    private void generateNavigationDrawerHeaderEditionLiveDescription()
    {
        // Show the title label of the edition
        TextView title = (TextView)mDrawerLayout.findViewById(R.id.navigation_header_title_text_view);
        // The header has three panels: live, delayed and next. Each generator shows one panel and
        // hides the other two, so a state change leaves no stale panel visible.
        title.setVisibility(View.VISIBLE);

        /**
         * Get a reference to the navigation drawer header layout and hide it
         */
        LinearLayout navigationHeaderEditionNextDescription = (LinearLayout)mDrawerLayout.findViewById(R.id.navigation_drawer_header_edition_next_description);
        navigationHeaderEditionNextDescription.setVisibility(View.GONE);

        /**
         * Get a reference to the navigation drawer header layout and hide it
         */
        LinearLayout navigationHeaderEditionDelayDescription = (LinearLayout)mDrawerLayout.findViewById(R.id.navigation_drawer_header_edition_delay_description);
        navigationHeaderEditionDelayDescription.setVisibility(View.GONE);

        /**
         * Get a reference to the navigation header edition live description
         */
        LinearLayout navigationHeaderEditionLiveDescription = (LinearLayout)mDrawerLayout.findViewById(R.id.navigation_drawer_header_edition_live_description);
        navigationHeaderEditionLiveDescription.setVisibility(View.VISIBLE);

        /**
         * Get a reference to the navigation header edition live description text view
         */
        TextView descriptionText = (TextView)navigationHeaderEditionLiveDescription.findViewById(R.id.navigation_drawer_header_edition_live_description_text);
        descriptionText.setVisibility(View.VISIBLE);
        descriptionText.setText(Html.fromHtml(getString(R.string.navigation_drawer_show_edition_live_description_text)));

        /**
         * Get a reference to the live bullet image
         */
        ImageView descriptionBulletLive = (ImageView)navigationHeaderEditionLiveDescription.findViewById(R.id.navigation_drawer_header_edition_live_description_bullet_live);
        descriptionBulletLive.setVisibility(View.VISIBLE);

        /**
         * Get a reference to the navigation header edition live description with action layout
         */
        LinearLayout descriptionWithAction = (LinearLayout)navigationHeaderEditionLiveDescription.findViewById(R.id.navigation_drawer_header_edition_live_description_with_action);
        descriptionWithAction.setVisibility(View.VISIBLE);

        /**
         * Open the timeline of the current edition on click
         */
        descriptionWithAction.setOnClickListener(new View.OnClickListener()
        {
            // The current edition is read when the click happens, not when the header was built,
            // so the timeline follows whichever edition is current at that moment.
            @Override
            public void onClick(View v)
            {
                ((MainActivity)getActivity()).navigateToTimeline(ShowsManager.getInstance().getCurrentEdition().getShowEdition());
            }
        });

        /**
         * Get a reference to the navigation header edition live description with action text view
         */
        TextView descriptionWithActionText = (TextView)descriptionWithAction.findViewById(R.id.navigation_drawer_header_edition_live_description_with_action_text);
        descriptionWithActionText.setVisibility(View.VISIBLE);
        descriptionWithActionText.setText(Html.fromHtml(getString(R.string.navigation_drawer_show_online_description_with_action_text)));

        /**
         * Get a reference to the navigation header edition live description with action icon
         */
        ImageView descriptionWithActionIcon = (ImageView)descriptionWithAction.findViewById(R.id.navigation_drawer_header_edition_live_description_with_action_icon);
        descriptionWithActionIcon.setVisibility(View.VISIBLE);
    }


    /**
     * Delayed state: shows the delay panel with a fixed text. No time value is filled in here.
     */
    private void generateNavigationDrawerHeaderEditionDelayDescription()
    {
        // Show the title label of the edition
        TextView title = (TextView)mDrawerLayout.findViewById(R.id.navigation_header_title_text_view);
        title.setVisibility(View.VISIBLE);

        /**
         * Get a reference to the navigation header edition live description and hide it
         */
        LinearLayout navigationHeaderEditionLiveDescription = (LinearLayout)mDrawerLayout.findViewById(R.id.navigation_drawer_header_edition_live_description);
        navigationHeaderEditionLiveDescription.setVisibility(View.GONE);

        /**
         * Get a reference to the navigation drawer header layout and hide it
         */
        LinearLayout navigationHeaderEditionNextDescription = (LinearLayout)mDrawerLayout.findViewById(R.id.navigation_drawer_header_edition_next_description);
        navigationHeaderEditionNextDescription.setVisibility(View.GONE);

        /**
         * Get a reference to the navigation drawer header layout
         */
        LinearLayout navigationHeaderEditionDelayDescription = (LinearLayout)mDrawerLayout.findViewById(R.id.navigation_drawer_header_edition_delay_description);
        navigationHeaderEditionDelayDescription.setVisibility(View.VISIBLE);

        /**
         * Get a reference to the text view description
         */
        TextView descriptionText = (TextView)navigationHeaderEditionDelayDescription.findViewById(R.id.navigation_drawer_header_edition_delay_description_text);
        descriptionText.setVisibility(View.VISIBLE);
        String showRemainingTimeString = getString(R.string.navigation_drawer_header_edition_delay_description_text);
        descriptionText.setText(Html.fromHtml(showRemainingTimeString));
    }


    /**
     * Next-edition state: shows the time icon and the timer view, but the timer's text is not set
     * here.
     */
    private void generateNavigationDrawerHeaderNextEditionDescription()
    {
        // Show the title label of the edition
        TextView title = (TextView)mDrawerLayout.findViewById(R.id.navigation_header_title_text_view);
        title.setVisibility(View.VISIBLE);

        /**
         * Get a reference to the navigation header edition live description and hide it
         */
        LinearLayout navigationHeaderEditionLiveDescription = (LinearLayout)mDrawerLayout.findViewById(R.id.navigation_drawer_header_edition_live_description);
        navigationHeaderEditionLiveDescription.setVisibility(View.GONE);

        /**
         * Get a reference to the navigation drawer header layout and hide it
         */
        LinearLayout navigationHeaderEditionDelayDescription = (LinearLayout)mDrawerLayout.findViewById(R.id.navigation_drawer_header_edition_delay_description);
        navigationHeaderEditionDelayDescription.setVisibility(View.GONE);

        /**
         * Get a reference to the navigation drawer header layout and show it
         */
        LinearLayout navigationHeaderEditionNextDescription = (LinearLayout)mDrawerLayout.findViewById(R.id.navigation_drawer_header_edition_next_description);
        navigationHeaderEditionNextDescription.setVisibility(View.VISIBLE);

        /**
         * Get a reference to the watch icon and show it
         */
        ImageView descriptionTimeIcon = (ImageView)navigationHeaderEditionNextDescription.findViewById(R.id.navigation_drawer_header_edition_next_description_time_icon);
        descriptionTimeIcon.setVisibility(View.VISIBLE);

        /**
         * Get a reference to the text view description
         */
        TextView descriptionText = (TextView)navigationHeaderEditionNextDescription.findViewById(R.id.navigation_drawer_header_edition_next_description_text);
        descriptionText.setVisibility(View.VISIBLE);
        String showRemainingTimeString = getString(R.string.navigation_drawer_header_edition_next_remaining_time_description_text);
        descriptionText.setText(Html.fromHtml(showRemainingTimeString));

        /**
         * Get a reference to the timer view
         */
        TextView descriptionTimer = (TextView)navigationHeaderEditionNextDescription.findViewById(R.id.navigation_drawer_header_edition_next_description_timer);
        descriptionTimer.setVisibility(View.VISIBLE);
    }


    /**
     * Hides all three panels but leaves the title alone; callers hide the title themselves.
     */
    private void generateNavigationHeaderEmpty()
    {
        /**
         * Get a reference to the navigation header edition live description and hide it
         */
        LinearLayout navigationHeaderEditionLiveDescription = (LinearLayout)mDrawerLayout.findViewById(R.id.navigation_drawer_header_edition_live_description);
        navigationHeaderEditionLiveDescription.setVisibility(View.GONE);

        /**
         * Get a reference to the navigation drawer header layout and hide it
         */
        LinearLayout navigationHeaderEditionDelayDescription = (LinearLayout)mDrawerLayout.findViewById(R.id.navigation_drawer_header_edition_delay_description);
        navigationHeaderEditionDelayDescription.setVisibility(View.GONE);

        /**
         * Get a reference to the navigation drawer header layout and hide it
         */
        LinearLayout navigationHeaderEditionNextDescription = (LinearLayout)mDrawerLayout.findViewById(R.id.navigation_drawer_header_edition_next_description);
        navigationHeaderEditionNextDescription.setVisibility(View.GONE);
    }


    /**
     * Touches views, so it must run on the UI thread; the manager callbacks post it with
     * runOnUiThread. It needs mDrawerLayout, so it cannot run before onActivityCreated.
     */
    public void updateNavigationDrawerHeader()
    {
        Edition currentEdition = ShowsManager.getInstance().getCurrentEdition();
        TextView title = (TextView)mDrawerLayout.findViewById(R.id.navigation_header_title_text_view);

        if (currentEdition != null)
        {
            Show currentShow = currentEdition.getShow();

            /**
             * Stop the show status timer
             */
            ShowStatusTimer timer = ShowsManager.getInstance().getTimerForShowId(currentShow.getId());
            // Every header refresh stops the status timer of the current show. A show with no
            // timer would throw here.
            timer.stopTimer();

            title.setVisibility(View.VISIBLE);
            title.setText(currentShow.getName());

            /**
             * Get the current edition state
             */
            Edition.EditionState state = currentEdition.getState();
            // A null state throws NullPointerException from the enum switch. Any state other than
            // live or delayed hides the header, the same as having no edition.
            switch (state)
            {
                /**
                 * Show is live
                 */
                case live:
                    generateNavigationDrawerHeaderEditionLiveDescription();
                    break;

                /**
                 * Show is delayed
                 */
                case delayed:
                    generateNavigationDrawerHeaderEditionDelayDescription();
                    break;

                /**
                 * Catch any other state here,
                 * and hide the header
                 */
                default:
                    title.setVisibility(View.GONE);
                    generateNavigationHeaderEmpty();
                    break;
            }
        }
        else
        {
            title.setVisibility(View.GONE);
            generateNavigationHeaderEmpty();
        }
    }


    /**
     * Rebuilding here refreshes the show list and the login/logout item for the next start. The
     * two unregisters mirror the registrations in onStart.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        // Reload adapter data
        navigationDrawerItemAdapter.reloadAdapterData(getNavigationDrawerItems());

        // Unregister listener
        ShowsManager.getInstance().unregisterListener(this);

        // Unregister listener
        QuizzesManager.getInstance().unregisterListener(this);
    }


    /*=========================================================================================
        Utils
    =========================================================================================*/


    private void reloadNavDrawerAdapterData()
    {
        // The items include the show list, so nothing is rebuilt until the shows manager is ready.
        // The rebuild touches the adapter, so it is posted to the UI thread.
        if (ShowsManager.getInstance().isReady())
        {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    navigationDrawerItemAdapter.reloadAdapterData(getNavigationDrawerItems());
                }
            });
        }
    }


    /*=========================================================================================
        ShowsManagerEventListener Listener implementation
    =========================================================================================*/


    @Override
    public void onReady()
    {
        // Reload adapter data
        reloadNavDrawerAdapterData();
        // The header update is posted separately, after the list rebuild has been queued.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                updateNavigationDrawerHeader();

                // A start before the shows were loaded navigates to the home wall now.
                if (!initialNavigationDone)
                {
                    ((MainActivity)getActivity()).navigateToWallHome(ShowsManager.getInstance().getAllShowsList());
                    initialNavigationDone = true;
                }
            }
        });

    }


    @Override
    public void onUpdate()
    {
        // Unlike onReady, this rebuilds without a readiness check and updates the header first.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                updateNavigationDrawerHeader();
                navigationDrawerItemAdapter.reloadAdapterData(getNavigationDrawerItems());
            }
        });
    }


    /**
     * Errors leave the current items and header unchanged.
     */
    @Override
    public void onError()
    {
    }


    /**
     * Quiz events only trigger a rebuild; the invitations passed in are not read.
     */
    @Override
    public void onQuizzesManagerReady(List<QuizChallengeInvitation> quizzes)
    {
        // Reload adapter data
        reloadNavDrawerAdapterData();
    }


    /**
     * The invitation and operation are not read; any change rebuilds the whole list.
     */
    @Override
    public void onQuizzesManagerUpdate(QuizChallengeInvitation quiz, QuizChallengeOperation operation)
    {
        // Reload adapter data
        reloadNavDrawerAdapterData();
    }


    /**
     * Quiz errors change nothing in the drawer.
     */
    @Override
    public void onQuizzesManagerError(Integer errorStatus)
    {
    }


    /*=========================================================================================
        Nested custom types
    =========================================================================================*/


    /**
     * Callbacks interface that all activities using this fragment must implement
     */
    public static interface NavigationDrawerCallbacks
    {
        /**
         * Callback for when an item has been selected
         * @param navItem the selected item
         */
        void onNavigationDrawerItemSelected(NavigationDrawerItemModel navItem);
    }
}
