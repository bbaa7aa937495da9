/*
 * Keeps the list of active shows current for the app. init starts Telepat, and the shows channel
 * is built and subscribed only after that succeeds. The channel's completion fills allShows, links
 * each show to an edition and sets ready. After that, single-show changes and context changes
 * recompute the links and send onUpdate to every registered listener. Before ready, those events
 * are ignored because the full set arrives with the completion, and any initialisation or
 * subscribe failure becomes onError for the listeners.
 */
package sk.branovan.tv.telepat;

import android.content.Context;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.Channel;
import io.telepat.sdk.models.OnChannelEventListener;
import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.models.TelepatContext;
import io.telepat.sdk.models.TelepatRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit.RetrofitError;

import sk.branovan.tv.interfaces.ContextsListener;
import sk.branovan.tv.interfaces.ShowManagerEventListener;
import sk.branovan.tv.interfaces.ShowsListener;
import sk.branovan.tv.models.Edition;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.ShowStates;
import sk.branovan.tv.utils.ShowStatusTimer;

/**
 * Singleton holding the active shows ("shows" model) and linking each to its edition: the context
 * whose meta show_id is the show's id (not ended; a live one first, else the earliest start_time).
 * It initialises Telepat, then reports ready, update and error events to its listeners.
 */
public class ShowsManager implements ShowsListener, ContextsListener {
    private static final String TAG = ShowsManager.class.getSimpleName();
    /**
     * Id of the Telepat context that holds the shows model; subscribeToShows looks it up among the
     * loaded contexts and reports an error when it is absent.
     */
    private static final String SHOWS_CONTEXT_ID = "7c1f3a52-0d4e-4b8a-9e61-3f2b5d8c9a10";

    private static ShowsManager INSTANCE = new ShowsManager();

    /**
     * Holds only shows whose state is EVENT_ACTIVE; it is written by putShow and onShowRemoved and
     * handed out as-is by getAllShowsList, so callers see later changes without fetching it again.
     */
    private final List<Show> allShows = new ArrayList<>();
    /**
     * Keyed by show id; entries are only added, by getTimerForShowId.
     */
    private final HashMap<String, ShowStatusTimer> timers = new HashMap<>();
    /**
     * Copy-on-write iteration works on a snapshot, so a listener may register or unregister from
     * inside onReady, onUpdate or onError without disturbing the loop that is notifying it.
     */
    private final CopyOnWriteArrayList<ShowManagerEventListener> registeredListeners = new CopyOnWriteArrayList<>();
    private Channel showsChannel;
    /**
     * False until the first subscribe completion and never reset in this class; it gates the
     * per-show callbacks and the context callbacks.
     */
    private boolean ready = false;

    public static ShowsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the Telepat contexts, then subscribes to the shows.
     */
    public void init(Context context) {
        // The contexts listener is set before initialize; any context event that arrives before
        // ready stops at the ready check in onContextUpdated.
        Telepat.getInstance().setContextsListener(this);
        Telepat.getInstance().initialize(context, new TelepatRequestListener() {
            @Override
            public void onSuccess() {
                // Subscribing waits for this callback because subscribeToShows reads the contexts
                // that initialize loads.
                subscribeToShows();
            }

            @Override
            public void onError(RetrofitError error) {
                Logger.getInstance().error(TAG, "Telepat initialisation failed");
                notifyError();
            }
        });
    }

    private void subscribeToShows() {
        TelepatContext showsContext = Telepat.getInstance().getContexts().get(SHOWS_CONTEXT_ID);
        // With no shows context, listeners get onError and ready stays false, so every later show
        // or context event is ignored.
        if (showsContext == null) {
            notifyError();
            return;
        }
        showsChannel = new Channel.Builder()
                .setContext(showsContext)
                .setModelName("shows")
                .setObjectType(Show.class)
                .setChannelEventListener(showsChannelListener)
                .build();
        // showsChannel is assigned before subscribing because the completion callback reads the
        // channel's objects through this field.
        showsChannel.subscribe();
    }

    /**
     * Forwards channel events to the ShowsListener methods, casting each object to Show because
     * the channel was built with Show.class.
     */
    private OnChannelEventListener showsChannelListener = new OnChannelEventListener() {
        @Override
        public void onObjectAdded(TelepatBaseModel toAdd) {
            onShowAdded((Show) toAdd);
        }

        @Override
        public void onObjectCreateSuccess(TelepatBaseModel toAdd) {
        }

        @Override
        public void onObjectRemoved(TelepatBaseModel toRemove, String objectId) {
            // A removal can arrive with only an objectId; it is skipped because onShowRemoved
            // needs the Show instance to match against the list.
            if (toRemove != null) {
                onShowRemoved((Show) toRemove);
            }
        }

        @Override
        public void onObjectModified(TelepatBaseModel target, String propertyName, String newValue) {
            // The property name and value are not used: the whole modified object is put again and
            // all editions are relinked.
            onShowUpdated((Show) target);
        }

        @Override
        public void onError(Integer statusCode, String message) {
            onSubscribeError(statusCode);
        }

        @Override
        public void onSubscribeComplete() {
            // The call is qualified to reach the outer onSubscribeComplete(List), because this
            // listener has its own no-argument method of the same name.
            ShowsManager.this.onSubscribeComplete(showsChannel.getChannelObjects());
        }
    };

    /*
    ShowsListener IMPLEMENTATION
     */
    @Override
    public void onSubscribeComplete(List<TelepatBaseModel> shows) {
        // Clearing first means a repeated completion rebuilds the list instead of appending to it;
        // putShow then drops any inactive shows.
        allShows.clear();
        for (TelepatBaseModel show : shows) {
            putShow((Show) show);
        }
        linkEditions();
        // ready is set only after linking, so listeners see shows with their editions already
        // assigned when onReady runs.
        ready = true;
        for (ShowManagerEventListener listener : registeredListeners) {
            listener.onReady();
        }
    }

    @Override
    public void onSubscribeError(Integer errorCode) {
        Logger.getInstance().error(TAG, "shows subscribe error " + errorCode);
        notifyError();
    }

    @Override
    public void onShowAdded(Show show) {
        // Objects of the initial load arrive again in onSubscribeComplete.
        if (ready) {
            // Once ready, an added show takes the update path: putShow replaces any equal copy and
            // keeps the show only if it is active.
            onShowUpdated(show);
        }
    }

    @Override
    public void onShowUpdated(Show show) {
        if (ready) {
            // If the show's state is no longer active, putShow drops it, so an update can remove a
            // show from the list; listeners get onUpdate either way.
            putShow(show);
            linkEditions();
            notifyUpdate();
        }
    }

    @Override
    public void onShowRemoved(Show show) {
        // Listeners hear about a removal only when the list actually changed; remove matches the
        // show with Show.equals.
        if (ready && allShows.remove(show)) {
            notifyUpdate();
        }
    }

    /*
    ContextsListener IMPLEMENTATION: an edition may have started, changed or ended.
     */
    @Override
    public void onContextAdded(TelepatContext context) {
        // Added and ended contexts take the same path as updated ones: every show's edition is
        // recomputed from the full context map.
        onContextUpdated(context);
    }

    @Override
    public void onContextUpdated(TelepatContext context) {
        if (ready) {
            linkEditions();
            notifyUpdate();
        }
    }

    @Override
    public void onContextEnded(TelepatContext context) {
        onContextUpdated(context);
    }

    /**
     * Replaces the show with the same id; only active shows are kept.
     */
    private void putShow(Show show) {
        // Removing before adding keeps one entry per equal show and lets an inactive state drop
        // the old copy.
        allShows.remove(show);
        if (ShowStates.EVENT_ACTIVE.toString().equals(show.getState())) {
            allShows.add(show);
        }
    }

    /**
     * For each show it scans every loaded context and keeps the best match by isBefore, so each
     * call costs shows times contexts; a show with no matching, non-ended context gets null.
     */
    private void linkEditions() {
        Map<String, TelepatContext> contexts = Telepat.getInstance().getContexts();
        for (Show show : allShows) {
            TelepatContext best = null;
            for (TelepatContext context : contexts.values()) {
                Map<String, Object> meta = context.getMeta();
                // Example: context A has show_id s1, state live and start 500, and context B has
                // show_id s1, no state and start 100. Both match, and A wins as the live one even
                // though B starts earlier.
                if (meta != null && show.getId().equals(meta.get("show_id"))
                        && !"ended".equals(meta.get("state"))
                        && (best == null || isBefore(context, best))) {
                    best = context;
                }
            }
            // The edition is assigned even when it is null, so a show whose editions have all
            // ended loses its previous edition.
            show.setEdition(best);
        }
    }

    /**
     * A live edition comes first, then the one with the earlier start_time.
     */
    private boolean isBefore(TelepatContext edition, TelepatContext other) {
        boolean live = "live".equals(edition.getMeta().get("state"));
        boolean otherLive = "live".equals(other.getMeta().get("state"));
        // Liveness decides first; start times are compared only between two live editions or two
        // editions that are not live.
        if (live != otherLive) {
            return live;
        }
        // The comparison is strict, so on equal start times the context seen first stays the best
        // in linkEditions.
        return startTime(edition) < startTime(other);
    }

    private double startTime(TelepatContext edition) {
        Object startTime = edition.getMeta().get("start_time");
        // A missing or non-numeric start_time sorts last, because Double.MAX_VALUE loses to any
        // real number; for example, a start_time sent as the String "100" counts as missing.
        return startTime instanceof Number ? ((Number) startTime).doubleValue() : Double.MAX_VALUE;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The same mutable list on every call (callers sort it in place); empty until ready.
     */
    public List<Show> getAllShowsList() {
        return allShows;
    }

    public Show getShowById(String showId) {
        for (Show show : allShows) {
            // This is a linear search; it returns null when no active show has the id, which is
            // always the case before ready.
            if (show.getId().equals(showId)) {
                return show;
            }
        }
        return null;
    }

    /**
     * The live edition, else the delayed or next upcoming one; null when no show has an edition.
     */
    public Edition getCurrentEdition() {
        // Uses the same isBefore ordering across all shows, so a live edition of one show beats an
        // upcoming edition of another.
        Show current = null;
        for (Show show : allShows) {
            if (show.getEdition() != null
                    && (current == null || isBefore(show.getEdition(), current.getEdition()))) {
                current = show;
            }
        }
        return current != null ? new Edition(current, current.getEdition()) : null;
    }

    /**
     * The show's current edition (looked up on the managed copy of the show), or null.
     */
    public Edition getEdition(Show show) {
        // The managed copy is preferred because linkEditions sets editions only on shows in the
        // list; for a show not in the list, the caller's object and its edition are used.
        Show managed = getShowById(show.getId());
        if (managed == null) {
            managed = show;
        }
        return managed.getEdition() != null ? new Edition(managed, managed.getEdition()) : null;
    }

    /**
     * One timer per show id, created on first use; call from the main thread (its Handler).
     */
    public ShowStatusTimer getTimerForShowId(String showId) {
        // Later calls with the same id return this same timer.
        ShowStatusTimer timer = timers.get(showId);
        if (timer == null) {
            timer = new ShowStatusTimer();
            timers.put(showId, timer);
        }
        return timer;
    }

    public void registerListener(ShowManagerEventListener listener) {
        // addIfAbsent makes a repeated registration a no-op, so each listener is notified once per
        // event.
        registeredListeners.addIfAbsent(listener);
    }

    public void unregisterListener(ShowManagerEventListener listener) {
        registeredListeners.remove(listener);
    }

    private void notifyUpdate() {
        for (ShowManagerEventListener listener : registeredListeners) {
            listener.onUpdate();
        }
    }

    /**
     * Initialisation failures, a missing context and subscribe errors all end here; listeners are
     * not told which one happened.
     */
    private void notifyError() {
        for (ShowManagerEventListener listener : registeredListeners) {
            listener.onError();
        }
    }
}
