/*
 * Backs the wall list, a single adapterList holding a shows section above a news section, and
 * picks a tile for each item. After setShowItems the list runs: a shows header string, the shows
 * sorted by name, a news header string, the breaking-news items, then the wall items, with an
 * optional loader wheel. Three integer markers record where these sections begin or end, and every
 * method that inserts or removes above a marker shifts it, so the markers stay right only while
 * the list is changed through these methods. getItemViewType and onCreateViewHolder translate
 * between items and the integer codes below.
 */
package sk.branovan.tv.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.ArticleViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.BannerViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.BreakingNewsViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.HeaderViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.LoaderWheelViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.PremiumArticleViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.PremiumVideoViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.ShowHeaderViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.ShowViewHolder;
import sk.branovan.tv.adapters.viewHolders.wall.VideoViewHolder;
import sk.branovan.tv.api.models.BranovanWallItem;
import sk.branovan.tv.models.BreakingNews;
import sk.branovan.tv.models.LoaderWheel;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.models.ShowHeader;
import sk.branovan.tv.utils.UserManager;

public class WallAdapter extends BaseAdapter {

    /**
     * Codes start at 2 and are separate from TimelineAdapter's codes, since each adapter decodes
     * only its own.
     */
    protected static final int ITEM_TYPE_ARTICLE = 2;
    protected static final int ITEM_TYPE_ARTICLE_PREMIUM = 3;
    protected static final int ITEM_TYPE_VIDEO = 4;
    protected static final int ITEM_TYPE_VIDEO_PREMIUM = 5;
    protected static final int ITEM_TYPE_BREAKING_NEWS = 6;
    protected static final int ITEM_TYPE_SHOW = 7;
    protected static final int ITEM_TYPE_HEADER = 8;
    protected static final int ITEM_TYPE_SHOW_HEADER = 9;
    protected static final int ITEM_TYPE_BANNER = 10;
    protected static final int ITEM_TYPE_LOADER_WHEEL = 11;

    /**
     * Index at which the shows are inserted, just below the shows header; it only ever holds 0 or
     * 1.
     */
    private int showsPosition = 0;
    /**
     * Index just past the last breaking-news or wall item, used as the slot for the loader wheel.
     */
    private int newsPosition = 0;
    /**
     * Index just below the news header where breaking news are inserted.
     */
    private int breakingNewsPosition = 0;

    private Context mContext;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * the adapter; it is used only for the delayed refresh in replacePremiumNewsTile.
     */
    private Handler handler;

    public WallAdapter(Context context, List<Object> adapterList) {
        super(context, adapterList, null);
        mContext = context;
        handler = new Handler();
    }

    /**
     * Same pattern as the timeline adapter: inflate without attaching, then wrap the view in the
     * holder for that code. Only the article, premium article, video and premium video holders get
     * this adapter. Codes not listed fall to the article tile.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // create a new view
        View view;
        switch (viewType) {
            case ITEM_TYPE_ARTICLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_article, parent, false);
                holder = new ArticleViewHolder(context, view, this);
                break;
            case ITEM_TYPE_ARTICLE_PREMIUM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_article_premium, parent, false);
                holder = new PremiumArticleViewHolder(context, view, this);
                break;
            case ITEM_TYPE_VIDEO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_video, parent, false);
                holder = new VideoViewHolder(context, view, this);
                break;
            case ITEM_TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_wall_header, parent, false);
                holder = new HeaderViewHolder(context, view);
                break;
            case ITEM_TYPE_BREAKING_NEWS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_breaking_news, parent, false);
                holder = new BreakingNewsViewHolder(context, view);
                break;
            case ITEM_TYPE_SHOW_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_show_header, parent, false);
                holder = new ShowHeaderViewHolder(context, view);
                break;
            case ITEM_TYPE_SHOW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_show, parent, false);
                holder = new ShowViewHolder(context, view);
                break;
            case ITEM_TYPE_VIDEO_PREMIUM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_video_premium, parent, false);
                holder = new PremiumVideoViewHolder(context, view, this);
                break;
            case ITEM_TYPE_BANNER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_banner, parent, false);
                holder = new BannerViewHolder(context, view);
                break;
            case ITEM_TYPE_LOADER_WHEEL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader, parent, false);
                holder = new LoaderWheelViewHolder(context, view);
                break;
            //Default branch is article
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_article, parent, false);
                holder = new ArticleViewHolder(context, view, this);
                break;
        }
        return holder;
    }


    /**
     * Wall items are split by their type. A premium article or video is shown as an ordinary tile
     * when its id is in the user's premium content set, and as a premium tile otherwise, including
     * when that set is null. Example: an article_premium item with id 42 and a set containing 42
     * yields 2 (tile_article); with an empty or null set it yields 3. Any String in the list is
     * drawn as a section header.
     */
    @Override
    public int getItemViewType(int position) {
        if (adapterList.get(position) instanceof BranovanWallItem) {

            BranovanWallItem branovanWallItem = (BranovanWallItem) adapterList.get(position);

            HashSet<Integer> premiumContentIds = UserManager.getInstance().getPremiumContentIds();
            // The id is boxed as a Long and narrowed with intValue, which keeps only its low 32
            // bits, so that it can be looked up in the Integer set.
            Integer branovanWallItemId = Long.valueOf(branovanWallItem.getId()).intValue();
            // A wall item type handled by no case drops out of the switch and ends at
            // super.getItemViewType.
            switch (branovanWallItem.getType()) {
                case article_premium:
                    if (premiumContentIds != null && premiumContentIds.contains(branovanWallItemId)) {
                        return ITEM_TYPE_ARTICLE;
                    }
                    return ITEM_TYPE_ARTICLE_PREMIUM;
                case article:
                    return ITEM_TYPE_ARTICLE;
                case video_premium:
                    return premiumContentIds != null && premiumContentIds.contains(branovanWallItemId) ? ITEM_TYPE_VIDEO : ITEM_TYPE_VIDEO_PREMIUM;
                case video:
                    return ITEM_TYPE_VIDEO;
                case banner:
                    return ITEM_TYPE_BANNER;
            }
        } else if (adapterList.get(position) instanceof Show) {
            return ITEM_TYPE_SHOW;
        } else if (adapterList.get(position) instanceof ShowHeader) {
            return ITEM_TYPE_SHOW_HEADER;
        } else if (adapterList.get(position) instanceof BreakingNews) {
            return ITEM_TYPE_BREAKING_NEWS;
        } else if (adapterList.get(position) instanceof LoaderWheel) {
            return ITEM_TYPE_LOADER_WHEEL;
        } else if (adapterList.get(position) instanceof String) {
            return ITEM_TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }


    /**
     * Replaces whatever sits at index 0 with the given object. On a non-empty list the decrements
     * and increments cancel, so the markers are unchanged; on an empty list nothing is removed, so
     * both markers rise from 0 to 1. showsPosition is not touched.
     */
    public void addSingleShowHeader(Object object) {

        if (adapterList.size() > 0) {
            adapterList.remove(0);
            breakingNewsPosition--;
            newsPosition--;
        }

        appendObjectAtPosition(0, object);
        breakingNewsPosition++;
        newsPosition++;
    }

    /**
     * Resets all three markers along with the list, so later inserts start again from index 0.
     */
    public void removeAllItems() {
        showsPosition = 0;
        newsPosition = 0;
        breakingNewsPosition = 0;
        adapterList.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the shows section and recomputes the markers. Every Show and every String is
     * removed first, which also drops both section headers, and showsList is sorted in place by
     * name, changing the caller's list. Example: with 2 breaking news and 5 wall items present and
     * 3 shows passed in, the result is header at 0, shows at 1 to 3, news header at 4, breaking
     * news at 5 and 6, and wall items at 7 to 11, with breakingNewsPosition 5 and newsPosition 12.
     */
    public void setShowItems(List<Show> showsList) {

        ArrayList<Object> itemsToRemove = new ArrayList<>();

        for (Object object : adapterList) {
            if (object instanceof Show || object instanceof String) {
                itemsToRemove.add(object);
            }
        }

        adapterList.removeAll(itemsToRemove);
        ArrayList<Object> showItems = new ArrayList<>();

        Collections.sort(showsList, new Comparator<Show>() {
            @Override
            public int compare(Show show1, Show show2) {
                // String.compareTo orders by character code, so uppercase names sort before
                // lowercase ones.
                return show1.getName().compareTo(show2.getName());
            }
        });


        showItems.addAll(showsList);


        // Markers are recomputed from zero: the headers and shows inserted here, then the news below them.
        showsPosition = 0;
        newsPosition = 0;
        breakingNewsPosition = 0;

       // Each insertion above the news section pushes both news markers down by the number of
       // items inserted.
       appendObjectAtPosition(showsPosition, mContext.getResources().getString(R.string.tile_wall_header_shows_text));
       showsPosition++;
       breakingNewsPosition++;
       newsPosition++;

       appendObjectsAtPosition(showsPosition, showItems);

       breakingNewsPosition+=showsList.size();
       newsPosition+=showsList.size();


        appendObjectAtPosition(newsPosition, mContext.getResources().getString(R.string.tile_wall_header_news_text));
        breakingNewsPosition++;
        newsPosition++;
        // Breaking news and news already on the wall stay below the headers, so the loader still goes after them.
        for (Object object : adapterList) {
            if (object instanceof BreakingNews || object instanceof BranovanWallItem) newsPosition++;
        }

        notifyDataSetChanged();
    }

    /**
     * Appends at the end and moves newsPosition past the new items; breakingNewsPosition is
     * unaffected because the items land below it.
     */
    public void addNewsItems(List<Object> newsList) {

        appendObjectsAtEnd(newsList);
        newsPosition += newsList.size();
    }

    /**
     * Swaps the whole breaking-news block. Old items are removed wherever they are, and
     * newsPosition drops by their count; the new list goes in at breakingNewsPosition, just below
     * the news header, and newsPosition rises by its size. breakingNewsPosition itself does not
     * move here, since every change happens at or below it. Example: replacing 2 items with 3
     * while newsPosition is 12 gives 12 - 2 + 3 = 13.
     */
    public void setBreakingNewsItems(List<BreakingNews> breakingNewsList) {

        ArrayList<Object> itemsToRemove = new ArrayList<>();

        for (Object object : adapterList) {
            if (object instanceof BreakingNews) {
                itemsToRemove.add(object);
            }
        }

        adapterList.removeAll(itemsToRemove);
        newsPosition -= itemsToRemove.size();

        ArrayList<Object> breakingNewsItems = new ArrayList<>();
        breakingNewsItems.addAll(breakingNewsList);

        appendObjectsAtPosition(breakingNewsPosition, breakingNewsItems);
        newsPosition += breakingNewsList.size();
    }


    /**
     * Keeps at most one loader wheel: if any LoaderWheel is already in the list, the call does
     * nothing. Otherwise the wheel goes in at newsPosition, and the marker is not advanced, so it
     * still points at the wheel's index.
     */
    public void addNewsLoaderWheel(Object object) {
        boolean isNewsLoaderWheelAdded = false;

        for (Object item : adapterList) {
            if (item instanceof LoaderWheel) {
                isNewsLoaderWheelAdded = true;
            }
        }

        if (!isNewsLoaderWheelAdded) {
            appendObjectAtPosition(newsPosition, object);
        }
    }

    /**
     * Walks backwards from the end, so removing an element does not shift the indices still to be
     * visited. Only loaders whose timestamp equals the argument are removed, and the whole list is
     * refreshed even when none matched.
     */
    public void removeNewsLoaderWheel(long timestamp) {

        for (int i = adapterList.size() - 1; i >= 0; i--) {
            if (adapterList.get(i) instanceof LoaderWheel) {

                LoaderWheel objectToRemove = (LoaderWheel) adapterList.get(i);
                long objectTimestamp = objectToRemove.getTimestamp();

                if (objectTimestamp == timestamp)
                    adapterList.remove(objectToRemove);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Matches a wall item by comparing the string form of its id with id, replaces the first match
     * in place and stops at once, ending the loop before its iterator is used after the change.
     * The redraw is posted through handler to run 150 ms later rather than at once; if no item
     * matches, nothing changes and nothing is posted.
     */
    public void replacePremiumNewsTile(String id, Object newsObject) {

        for (Object obj : adapterList) {
            if (obj instanceof BranovanWallItem) {
                BranovanWallItem branovanWallItem = (BranovanWallItem) obj;

                if (String.valueOf(branovanWallItem.getId()).equals(id)) {
                    int index = adapterList.indexOf(obj);
                    adapterList.remove(index);
                    adapterList.add(index, newsObject);

                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    };

                    handler.postDelayed(r, 150);
                    break;
                }
            }
        }
    }
}
