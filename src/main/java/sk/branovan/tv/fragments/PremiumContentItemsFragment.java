/*
 * Shows a feed of premium wall items for a given set of shows in a RecyclerView. The fragment is
 * built through newInstance. onCreateView wires up the list and its spacing, and onViewCreated
 * installs the adapter and starts the first load. Each load adds a timestamped loader wheel, asks
 * BranovanNewsRetriever for a page of 150 items, filters them in filterContent, and removes that
 * wheel on success or failure. The first successful load adds a scroll listener that fetches later
 * pages the same way, and update reloads from the first page in the user-premium mode.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.WallAdapter;
import sk.branovan.tv.adapters.viewHolders.wall.VideoViewHolder;
import sk.branovan.tv.api.BranovanNewsRetriever;
import sk.branovan.tv.api.interfaces.RetrieverCallback;
import sk.branovan.tv.api.models.BranovanWallItem;
import sk.branovan.tv.interfaces.Updatable;
import sk.branovan.tv.models.LoaderWheel;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.SpacesItemDecoration;
import sk.branovan.tv.utils.UserManager;

public class PremiumContentItemsFragment extends BaseFragment implements Updatable {


    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLinearLayoutManager;
    private WallAdapter wallAdapter;
    private Activity activity;

    /**
     * Copy of the shows given to newInstance; their numeric identifiers decide which shows' items
     * are requested on every load.
     */
    private ArrayList<Show> showsList;
    /**
     * When true, every item flagged premium is listed and update does nothing; when false, only
     * items whose id is among the user's premium content ids are listed.
     */
    private boolean displayAllPremiumContent = false;

    @BindView(R.id.no_content_wrapper)
    RelativeLayout noContentWrapper;

    /**
     * Takes a copy of the given list, so later changes to the caller's list do not reach this
     * fragment.
     */
    public static PremiumContentItemsFragment newInstance(List<Show> showsList, boolean displayAllPremiumContent) {
        PremiumContentItemsFragment fragment = new PremiumContentItemsFragment();
        fragment.showsList = new ArrayList<>(showsList);
        fragment.displayAllPremiumContent = displayAllPremiumContent;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable
    final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_premium_content_items, container, false);
        ButterKnife.bind(this, rootView);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.cards_recycler);
        setupAdapterView(mRecyclerView);
        mLinearLayoutManager = mRecyclerView.getLayoutManager(); // handed to the pagination listener

        //Set horizontal padding
        int wallItemMargin = (int) getResources().getDimension(R.dimen.tile_horizontal_margin);
        // The decoration gets the tile margin for three of its four spacing values and zero for
        // the remaining one.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(getActivity(), wallItemMargin, wallItemMargin, 0,
                wallItemMargin));

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts empty; items and loader wheels reach it only through addNewsItems and
        // addNewsLoaderWheel as requests start and complete.
        wallAdapter = new WallAdapter(getActivity(), new ArrayList<>());
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(wallAdapter);
        // When a row's holder is recycled, any video in a VideoViewHolder is stopped, so recycling
        // a row also ends its playback.
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                Logger.getInstance().debug("----- holder recycled");
                if (holder instanceof VideoViewHolder) {
                    ((VideoViewHolder) holder).stopVideo();
                }
            }
        });

        // Runs only after the adapter is set, because the first step of a load adds a loader wheel
        // straight into wallAdapter.
        getPremiumContent();
    }


    /**
     * Turns each show identifier into a long and skips any that fail to parse, a null one
     * included: identifiers "12", "x", "7" give [12, 7]. A null showsList gives an empty list.
     */
    private List<Long> generateShowIdsList() {
        ArrayList<Long> showsIds = new ArrayList<>();
        if (showsList != null) {
            for (Show show : showsList) {
                try {
                    long id = Long.valueOf(show.getIdentifier());
                    showsIds.add(id);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return showsIds;
    }

    private void getPremiumContent() {
        // The pagination listener of an earlier load goes, so a reload asks for each page once.
        mRecyclerView.clearOnScrollListeners();
        BranovanNewsRetriever retriever = new BranovanNewsRetriever(generateShowIdsList());
        // The start time doubles as the key of this request's loader wheel, so the callbacks
        // remove exactly the wheel this request added.
        final long currentTimestamp = System.currentTimeMillis();
        addNewsLoaderWheel(currentTimestamp);

        // Pagination is set up only inside onSuccess, so if the first page fails, no scroll
        // listener is added until the next reload.
        retriever.initiateRetrieval(new RetrieverCallback() {
            @Override
            public void onSuccess(List<BranovanWallItem> branovanWallItems) {

                filterContent(branovanWallItems, currentTimestamp);

                //Pagination
                mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLinearLayoutManager) {
                    @Override
                    public void onLoadMore(int page) {
                        // Pages are 150 items, so the offset is (page - 1) * 150: page 2
                        // starts at 150 and page 3 at 300. The limit "150" passed below must stay
                        // equal to this page size, or pages will overlap or leave gaps.
                        BranovanNewsRetriever retriever = new BranovanNewsRetriever(generateShowIdsList(), (page - 1) * Integer.valueOf("150"));
                        // Each page request takes its own timestamp, so each callback hands back
                        // the key of the wheel it added, even when page loads overlap.
                        final long currentTimestamp = System.currentTimeMillis();
                        addNewsLoaderWheel(currentTimestamp);

                        retriever.initiateRetrieval(new RetrieverCallback() {
                            @Override
                            public void onSuccess(List<BranovanWallItem> branovanWallItems) {
                                filterContent(branovanWallItems, currentTimestamp);
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                onNewsRetrieveFailure(currentTimestamp);
                            }
                        }, "150");
                    }
                });
            }

            @Override
            public void onFailure(RetrofitError error) {
                onNewsRetrieveFailure(currentTimestamp);
            }
        }, "150");
    }

    /**
     * Picks the items to show. Outside display-all mode, an item goes into filteredList once for
     * each user premium content id equal to its id: ids {5} with items 5 and 9 give [5]. In
     * display-all mode, non-premium items are marked for removal. Banner items are marked in both
     * modes, but removeAll acts only on branovanWallItems, which is the list shown in display-all
     * mode.
     */
    private void filterContent(List<BranovanWallItem> branovanWallItems, long currentTimeStamp) {
        List<BranovanWallItem> toRemove = new ArrayList<>();
        List<BranovanWallItem> filteredList = new ArrayList<>();

        for (BranovanWallItem branovanWallItem : branovanWallItems) {

            if (!displayAllPremiumContent) {
                for (int premiumContentId : UserManager.getInstance().getPremiumContentIds()) {
                    if (premiumContentId == branovanWallItem.getId())
                        filteredList.add(branovanWallItem);
                }
            } else {
                if (!branovanWallItem.isPremium()) {
                    toRemove.add(branovanWallItem);
                }
            }

            if (branovanWallItem.getType().toString().equals("banner")) {
                toRemove.add(branovanWallItem);
            }
        }

        branovanWallItems.removeAll(toRemove);

        addNewsItems(displayAllPremiumContent ? branovanWallItems : filteredList);
        Logger.getInstance().info("Premium Content Fragment", branovanWallItems.toString());


        // The wheel is removed before counting, so the no-content view depends on what the adapter
        // holds once this request's wheel is gone.
        wallAdapter.removeNewsLoaderWheel(currentTimeStamp);

        if (wallAdapter.getItemCount() <= 0) {
            noContentWrapper.setVisibility(View.VISIBLE);
        } else {
            noContentWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * The timestamp identifies the wheel; callers pass the same value to removeNewsLoaderWheel
     * when their request ends.
     */
    private void addNewsLoaderWheel(long timestamp) {
        LoaderWheel loaderWheel = new LoaderWheel();
        loaderWheel.setColor(R.color.appPrimaryColor);
        loaderWheel.setTimestamp(timestamp);
        wallAdapter.addNewsLoaderWheel(loaderWheel);
    }

    /**
     * Null or empty results add nothing; the items are copied into a List<Object> because that is
     * the type the adapter takes.
     */
    private void addNewsItems(List<BranovanWallItem> branovanWallItems) {
        if (branovanWallItems != null && branovanWallItems.size() > 0) {
            List<Object> objectNewsList = new ArrayList<>();
            objectNewsList.addAll(branovanWallItems);

            wallAdapter.addNewsItems(objectNewsList);
        }
    }

    /**
     * The toast needs the activity saved in onAttach and is skipped without it; the wheel is
     * removed either way, so a failed request leaves no spinner behind.
     */
    private void onNewsRetrieveFailure(long timestamp) {
        if (activity != null)
            Toast.makeText(activity,
                    R.string.wall_unable_load_branovan_news,
                    Toast.LENGTH_SHORT).show();

        wallAdapter.removeNewsLoaderWheel(timestamp);
    }

    /**
     * Only the user-premium mode reloads: the adapter is emptied and loading restarts at the first
     * page, and getPremiumContent drops the old pagination listener.
     */
    @Override
    public void update() {
        if (!displayAllPremiumContent) {
            wallAdapter.removeAllItems();
            getPremiumContent();

        }
    }

}
