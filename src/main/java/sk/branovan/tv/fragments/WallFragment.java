/*
 * Builds a scrolling wall in a RecyclerView and fills it through WallAdapter from three sources:
 * show data from ShowsManager, breaking news from BreakingNewsManager (multi-show mode only), and
 * pages of news items from BranovanNewsRetriever. newInstance sets the show list and the mode, and
 * onAttach keeps the activity. onCreateView binds the views, then onViewCreated creates the
 * adapter, registers the manager listeners and starts the first news request; onDestroyView
 * unregisters them. Manager callbacks are posted to the UI thread before they touch the adapter.
 * An endless-scroll listener for later pages is added only after the first news page succeeds, and
 * scrolling also slides the header image upward.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.adapters.WallAdapter;
import sk.branovan.tv.adapters.viewHolders.wall.VideoViewHolder;
import sk.branovan.tv.api.BranovanNewsRetriever;
import sk.branovan.tv.api.interfaces.RetrieverCallback;
import sk.branovan.tv.api.models.BranovanWallItem;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.interfaces.BreakingNewsManagerEventListener;
import sk.branovan.tv.interfaces.ShowManagerEventListener;
import sk.branovan.tv.models.BreakingNews;
import sk.branovan.tv.models.LoaderWheel;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.models.ShowHeader;
import sk.branovan.tv.telepat.BreakingNewsManager;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.SpacesItemDecoration;

public class WallFragment extends BaseFragment implements ShowManagerEventListener,
        BreakingNewsManagerEventListener {

    //region Views
    @BindView(R.id.tile_sticky_pending_invites)
    RelativeLayout mTileStickyPendingInvites;
    @BindView(R.id.show_background_header_image)
    ImageView mHeaderBackground;
    @BindView(R.id.show_background_header_container)
    FrameLayout mHeaderBackgroundContainer;
    private RecyclerView mRecyclerView;
    //endregion

    private ArrayList<Show> showsList; // shows this wall is built for; with a single show only the first one is used
    /**
     * In single-show mode the code reads showsList.get(0) in several places, so the list must hold
     * at least one show.
     */
    private boolean isMultipleShowFragment = false; // flag if we are using ALL or specific Show only
    /**
     * Running total of vertical scroll in pixels, kept at zero or above; the header container is
     * shifted up by exactly this amount.
     */
    private int headerBackgroundOffset = 0;
    private WallAdapter wallAdapter;
    /**
     * Set in onAttach and preferred over getActivity() for toolbar calls and UI-thread posting.
     */
    private Activity activity;

    /**
     * The list is copied into an ArrayList so it can later be put into the saved-state Bundle as a
     * Serializable; both values go straight into instance fields rather than fragment arguments.
     */
    public static WallFragment newInstance(List<Show> showsList, boolean isMultipleFragment) {
        WallFragment fragment = new WallFragment();
        fragment.showsList = new ArrayList<>(showsList);
        fragment.isMultipleShowFragment = isMultipleFragment;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BranovanApplication application = (BranovanApplication) getActivity().getApplication();
        // Reports a wall screen view to analytics each time the fragment is created.
        application.sendGoogleAnalyticsScreenView(getResources().getString(R.string.google_analytics_tracking_screen_wall_fragment));

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the show list so that onViewCreated can restore it when the fragment is recreated.
        outState.putSerializable("showsList", showsList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);

        // The pending-invites tile from the shared layout is never shown on this wall.
        mTileStickyPendingInvites.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.cards_recycler);
        setupAdapterView(mRecyclerView);

        //RecyclerView margins use
        int margin = (int) getResources().getDimension(R.dimen.tile_horizontal_margin);
        // Three of the four spacing values use the tile margin and one is zero.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(margin, margin, 0, margin));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A saved list replaces the one set by newInstance, so the show-dependent code below sees
        // the restored shows.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("showsList")) {
                showsList = (ArrayList<Show>) savedInstanceState.getSerializable("showsList");
            }
        }

        // The adapter must exist before listeners are registered and news is requested, because
        // every one of those callbacks writes into it.
        wallAdapter = new WallAdapter(getActivity(), new ArrayList<Object>());

        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(wallAdapter);

        // Registering before checking isReady means shows that are already loaded appear now,
        // while later loads arrive through onReady or onUpdate.
        ShowsManager.getInstance().registerListener(this);
        if (ShowsManager.getInstance().isReady()) {
            setShowsList();
        }

        Logger.getInstance().info("****WALL", isMultipleShowFragment + "");

        // Breaking news is shown only on the multi-show wall, although onDestroyView unregisters
        // from that manager in either mode.
        if (isMultipleShowFragment) {
            BreakingNewsManager.getInstance().registerListener(this);

            if (BreakingNewsManager.getInstance().isReady()) {
                setBreakingNews();
            }
        }

        updateToolbar();

        // In single-show mode the show's background image is loaded into the header, with a
        // placeholder shown while it downloads.
        if (!isMultipleShowFragment) {
            if (showsList.get(0).getBackgroundImage() != null) {
                Picasso.with(getActivity()).load(showsList.get(0).getBackgroundImage()).placeholder(R.drawable.placeholder_image).into(mHeaderBackground);
            }
        }

        // Set Recycler listener that will help destroy view correctly
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                Logger.getInstance().debug("----- holder recycled");
                // Stops playback when a video tile's holder is recycled, so a reused view does not
                // keep playing the old video.
                if (holder instanceof VideoViewHolder) {
                    ((VideoViewHolder) holder).stopVideo();
                }
            }
        });

        //Set listener to handle scroll
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll is accumulated and clamped at zero. For example, dy of 30 then -50 gives
                // 30 and then -20, which is clamped to 0, so the header never moves below its
                // starting position.
                headerBackgroundOffset = headerBackgroundOffset + dy;
                if (headerBackgroundOffset < 0) {
                    headerBackgroundOffset = 0;
                }
                mHeaderBackgroundContainer.setTranslationY(-headerBackgroundOffset);
            }
        });

        //Initialize Branovan News retrieving
        final BranovanNewsRetriever retriever = new BranovanNewsRetriever(generateShowIdsList());
        // The timestamp tags this request's loader wheel, so the matching wheel is removed when
        // the request finishes, even if other wheels are still pending.
        final long currentTimestamp = System.currentTimeMillis();
        addNewsLoaderWheel(currentTimestamp); // Display loader wheel while news are loading
        retriever.initiateRetrieval(new RetrieverCallback() { // initiate news retrieval
            @Override
            public void onSuccess(final List<BranovanWallItem> timelineItems) {
                addNewsItems(timelineItems); // Add loaded news to end of wall
                wallAdapter.removeNewsLoaderWheel(currentTimestamp); // Remove loader wheel
                // initialize loading next page on scroll listener
                mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mRecyclerView.getLayoutManager()) {
                    @Override
                    public void onLoadMore(int page) {
                        // The offset is (page - 1) * 10; for example, page 3 asks for items
                        // starting at 20. Each call creates a fresh retriever for the same show
                        // IDs.
                        BranovanNewsRetriever retriever = new BranovanNewsRetriever(generateShowIdsList(), ((page - 1) * Integer.valueOf("10")));
                        // This local timestamp shadows the outer one, so each page removes only
                        // its own loader wheel.
                        final long currentTimestamp = System.currentTimeMillis();
                        addNewsLoaderWheel(currentTimestamp);
                        retriever.initiateRetrieval(new RetrieverCallback() {
                            @Override
                            public void onSuccess(final List<BranovanWallItem> branovanWallItems) {
                                addNewsItems(branovanWallItems);
                                wallAdapter.removeNewsLoaderWheel(currentTimestamp);
                                Logger.getInstance().info("WallFragment", "size: " + branovanWallItems.size());
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                onNewsRetrieveFailure(currentTimestamp);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(RetrofitError error) {
                // A failed first request shows a toast and removes its wheel, and no
                // endless-scroll listener is ever added.
                onNewsRetrieveFailure(currentTimestamp);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops manager callbacks from writing to an adapter whose views are gone.
        ShowsManager.getInstance().unregisterListener(this);
        BreakingNewsManager.getInstance().unregisterListener(this);
    }

    /**
     * Casts the stored activity to MainActivity, so the fragment must be hosted by one. Multi-show
     * mode shows the logo with an empty title, and single-show mode passes the first show and its
     * name.
     */
    public void updateToolbar() {
        if (isMultipleShowFragment) {
            ((MainActivity) activity).customizeToolbar(null, R.drawable.logo_branovan_nav, activity.getResources().getString(R.string.empty_string), true);
        } else {
            ((MainActivity) activity).customizeToolbar(showsList.get(0), R.drawable.empty, showsList.get(0).getName(), true);
        }
    }


    /**
     * Generate list of show IDs for retrieving purposes.
     *
     * @return list of show IDs
     */
    private List<Long> generateShowIdsList() {
        final ArrayList<Long> showIds = new ArrayList<>();
        if (showsList != null) {
            for (Show show : showsList) {
                // Identifiers that are not numeric are skipped; for example, 12 and abc give [12].
                // A null showsList yields an empty list.
                try {
                    showIds.add(Long.valueOf(show.getIdentifier()));
                } catch (NumberFormatException e) {
                    // ID is not a number, do nothing
                }
            }
        }
        return showIds;
    }

    /**
     * If multiple shows fragment, uses all shows from ShowManager,
     * else adds header of the single show from showsList
     */
    private void setShowsList() {
        // In single-show mode this list only serves as a readiness check, and the header comes
        // from getShowById instead.
        List<Show> allShows = ShowsManager.getInstance().getAllShowsList();
        if (allShows != null) {
            if (isMultipleShowFragment) {
                wallAdapter.setShowItems(ShowsManager.getInstance().getAllShowsList());
            } else {
                addSingleShowHeader();
            }
        }
    }

    /**
     * Looks up the current version of the single show in ShowManager
     * and adds its header to the wall.
     */
    private void addSingleShowHeader() {
        Show show = showsList.get(0);
        // Requires a non-empty id. The header is built from the manager's current copy of the show
        // and is read again on every onReady or onUpdate; nothing is added if the manager has no
        // such show.
        if (show != null && show.getId() != null && !show.getId().isEmpty()) {
            Show updatedShow = ShowsManager.getInstance().getShowById(show.getId());
            if (updatedShow != null) {
                ShowHeader showHeader = new ShowHeader();
                showHeader.setTitle(updatedShow.getName());
                showHeader.setSchedule(updatedShow.getSchedule());
                showHeader.setShow(updatedShow);
                wallAdapter.addSingleShowHeader(showHeader);
            }
        }
    }

    /**
     * Add loader wheel while other content is loading.
     * @param timestamp timestamp of loading
     */
    private void addNewsLoaderWheel(long timestamp) {
        LoaderWheel loaderWheel = new LoaderWheel();
        // The colour is passed as a resource ID, not as a resolved colour value.
        loaderWheel.setColor(R.color.appPrimaryColor);
        loaderWheel.setTimestamp(timestamp);
        wallAdapter.addNewsLoaderWheel(loaderWheel);
    }

    /**
     * Add loaded news items to end of wall
     * @param branovanWallItems loaded news items
     */
    private void addNewsItems(final List<BranovanWallItem> branovanWallItems) {
        if (branovanWallItems != null) {
            // The items are copied into a List<Object> because the adapter holds mixed item types;
            // a null list adds nothing.
            List<Object> objectNewsList = new ArrayList<>();
            objectNewsList.addAll(branovanWallItems);
            wallAdapter.addNewsItems(objectNewsList);
        }
    }

    /**
     * Handler of news loading failure. Display toast that
     * item loading failed and remove loader wheel.
     * @param timestamp timestamp of trial of news loading
     */
    private void onNewsRetrieveFailure(long timestamp) {
        // The toast appears only when an activity is attached, but the wheel is removed
        // regardless, so a failed request never leaves a spinner behind.
        if (activity != null) {
            Toast.makeText(activity, R.string.wall_unable_load_branovan_news, Toast.LENGTH_SHORT).show();
        }
        wallAdapter.removeNewsLoaderWheel(timestamp); //remove loader wheel when no news
    }


    private void setBreakingNews() {
        List<BreakingNews> allBreakingNews = BreakingNewsManager.getInstance().getAllBreakingNews();
        // A null list leaves the adapter unchanged.
        if (allBreakingNews != null) {
            wallAdapter.setBreakingNewsItems(allBreakingNews);
        }
    }

    @Override
    public void onReady() {
        // Each manager callback posts its adapter work to the UI thread instead of running it on
        // the caller's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setShowsList();
            }
        });
    }

    @Override
    public void onUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setShowsList();
            }
        });
    }

    @Override
    public void onError() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBreakingNewsReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBreakingNews();
            }
        });
    }

    @Override
    public void onBreakingNewsUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBreakingNews();
            }
        });
    }

    /**
     * Uses the stored activity first and falls back to getActivity(); when neither is available,
     * the runnable is dropped without running.
     */
    private void runOnUiThread(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

}
