/*
 * Keeps an in-memory map of breaking-news items keyed by id, filled from a BreakingNewsSubscriber
 * and limited to items whose state is "published" or "active". init registers with ShowsManager
 * and subscribes once the shows manager is ready. The subscriber then delivers the initial
 * snapshot through onSubscribeComplete and later adds, updates and removals through the other
 * callbacks. Each change is followed by a notification to the registered listeners, which read the
 * current items through getAllBreakingNews.
 */
package sk.branovan.tv.telepat;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.models.TelepatContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sk.branovan.tv.interfaces.BreakingNewsListener;
import sk.branovan.tv.interfaces.BreakingNewsManagerEventListener;
import sk.branovan.tv.interfaces.ShowManagerEventListener;
import sk.branovan.tv.models.BreakingNews;
import sk.branovan.tv.utils.Logger;

public class BreakingNewsManager
        implements BreakingNewsListener, ShowManagerEventListener {

    /**
     * Eagerly created single instance returned by getInstance.
     */
    private static BreakingNewsManager INSTANCE = new BreakingNewsManager();
    public static final String BILL_NUMBER = "0Ym9cwccp3ksGdAOAUiMurqGRUJYNMsb5ywN5joa4piWU0A/F3ZQ/";
    private HashMap<String, BreakingNews> allBreakingNews = new HashMap<>();
    private ArrayList<BreakingNewsManagerEventListener> registeredListeners = new ArrayList<>();

    private boolean breakingNewsInitialized = false;

    private BreakingNewsSubscriber breakingNewsSubscriber;

    public static BreakingNewsManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onBreakingNewsAdded(BreakingNews breakingNews) {
        Logger.getInstance().info("BNManager", "onBreakingNewsAdded - " + breakingNews.getTitle());
        // Adds that arrive before the initial snapshot in onSubscribeComplete are not stored; only
        // items from that snapshot and later adds count.
        if (breakingNewsInitialized && isValidBreakingNews(breakingNews)) {
            allBreakingNews.put(breakingNews.getId(), breakingNews);
            notifyUpdates();
        }
    }

    @Override
    public void onBreakingNewsUpdated(BreakingNews breakingNews) {
        // An item that stops being valid is dropped, and a valid one is inserted or replaced; an
        // invalid item not in the map changes nothing, yet listeners are still notified. For
        // example, an item going from "published" to any other state is removed.
        if (!isValidBreakingNews(breakingNews) && allBreakingNews.containsKey(breakingNews.getId())) {
            allBreakingNews.remove(breakingNews.getId());
        } else if (isValidBreakingNews(breakingNews)) {
            allBreakingNews.put(breakingNews.getId(), breakingNews);
        }
        notifyUpdates();
    }

    @Override
    public void onBreakingNewsRemoved(String objectId) {
        if (allBreakingNews.containsKey(objectId)) {
            allBreakingNews.remove(objectId);
        }
        // Listeners are notified even when the id was not in the map.
        notifyUpdates();
    }

    @Override
    public void onSubscribeComplete(List<TelepatBaseModel> breakingNewsList) {
        // The flag is set before the loop so that later adds are accepted and notifyManagerReady
        // passes its check.
        breakingNewsInitialized = true;
        for (TelepatBaseModel breakingNewsObj : breakingNewsList) {
            BreakingNews breakingNews = (BreakingNews) breakingNewsObj;
            if (isValidBreakingNews(breakingNews)) {
                allBreakingNews.put(breakingNews.getId(), breakingNews);
            }
        }
        notifyManagerReady();
    }

    @Override
    public void onReady() {
        subscribeToBreakingNewsNotifications();
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onError() {
    }

    /**
     * This method should be called by the app to initialize the manager
     */
    public void init() {
        ShowsManager.getInstance().registerListener(this);
        if (ShowsManager.getInstance().isReady()) {
            subscribeToBreakingNewsNotifications();
        }
    }

    private void subscribeToBreakingNewsNotifications() {
        // The context is looked up by a fixed key in the SDK's contexts map; a new subscriber
        // replaces any earlier one held here.
        breakingNewsSubscriber = new BreakingNewsSubscriber((TelepatContext) Telepat.getInstance().getContexts()
                .get("a2916323-d717-4819-958d-d2b9fff0f238"), this);
        breakingNewsSubscriber.subscribe();
    }

    public void stop() {
        // Nothing is subscribed until the shows manager has reported ready.
        if (breakingNewsSubscriber != null) {
            breakingNewsSubscriber.unsubscribe();
        }
    }

    public void registerListener(BreakingNewsManagerEventListener listener) {
        // Duplicates, judged by equals, are ignored, so each listener is notified once per event.
        if (!registeredListeners.contains(listener)) {
            registeredListeners.add(listener);
        }
    }

    public void unregisterListener(BreakingNewsManagerEventListener listener) {
        if (registeredListeners.contains(listener)) {
            registeredListeners.remove(listener);
        }
    }

    /*
    GETTERS
     */
    public List<BreakingNews> getAllBreakingNews() {
        // Returns a new list of the map's values, so callers can change it without touching the
        // map; the order is HashMap iteration order, not arrival order.
        return new ArrayList<>(allBreakingNews.values());
    }

    public boolean isReady() {
        return breakingNewsInitialized;
    }

    /*
    UTILITIES
     */
    private boolean isValidBreakingNews(BreakingNews breakingNews) {
        return breakingNews.getState().equals("published") || breakingNews.getState().equals("active");
    }

    /*
    UPDATE NOTIFICATION METHODS
     */
    private void notifyUpdates() {
        for (BreakingNewsManagerEventListener listener : registeredListeners) {
            listener.onBreakingNewsUpdate();
        }
    }

    private void notifyManagerReady() {
        if (breakingNewsInitialized) {
            for (BreakingNewsManagerEventListener listener : registeredListeners) {
                listener.onBreakingNewsReady();
            }
        }
    }
}
