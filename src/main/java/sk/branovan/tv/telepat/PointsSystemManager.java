/*
 * Holds the active points values in one PointsSystem object, fed by a SettingsSubscriber on a
 * fixed Telepat context once ShowsManager reports ready. The initial settings and each later add
 * or update copy all twelve values into that object. Listeners are then told through
 * onSettingsReady, onSettingsUpdate or onSettingsError, and the int getters read the current
 * values. Subscription errors with status 400 or 401 trigger a token refresh and a new
 * subscription, up to MAX_RETRIES times.
 */
package sk.branovan.tv.telepat;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.models.TelepatRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit.RetrofitError;

import sk.branovan.tv.interfaces.PointsSystemManagerEventListener;
import sk.branovan.tv.interfaces.SettingsListener;
import sk.branovan.tv.interfaces.ShowManagerEventListener;
import sk.branovan.tv.models.PointsSystem;
import sk.branovan.tv.utils.Logger;

public class PointsSystemManager implements SettingsListener, ShowManagerEventListener {
    /**
     * Caps how many times a 400 or 401 subscribe error leads to a token refresh and retry.
     */
    private static final int MAX_RETRIES = 10;

    private static PointsSystemManager INSTANCE = new PointsSystemManager();
    /**
     * The single object that every setting callback writes into and every getter reads from; it is
     * never replaced, only its fields change.
     */
    private PointsSystem pointsSystem = new PointsSystem();
    /**
     * A copy-on-write list, so a listener may register or unregister while notifications loop over
     * it without a ConcurrentModificationException.
     */
    private List<PointsSystemManagerEventListener> registeredListeners = new CopyOnWriteArrayList<>();
    private boolean pointsSystemInitialized = false;
    /**
     * Counts the token-refresh retries started by onSubscribeError.
     */
    private int subscribeRetries = 0;
    SettingsSubscriber settingsSubscriber;

    public static PointsSystemManager getInstance() {
        return INSTANCE;
    }

    /*
    SettingsListener IMPLEMENTATION
     */
    @Override
    public void onSettingAdded(PointsSystem setting) {
        Logger.getInstance().info("PointsSystemManager", "onSettingAdded");
        // Every field is overwritten from the incoming setting, so the values reflect the last
        // setting received rather than a merge.
        pointsSystem.setCheckIn(setting.getCheckIn());
        pointsSystem.setQuizPvP(setting.getQuizPvP());
        pointsSystem.setTimelinePoll(setting.getTimelinePoll());
        pointsSystem.setTimelineQuiz(setting.getTimelineQuiz());
        pointsSystem.setTimelineVote(setting.getTimelineVote());
        pointsSystem.setLightsOut(setting.getLightsOut());
        pointsSystem.setBreather(setting.getBreather());
        pointsSystem.setRush(setting.getRush());
        pointsSystem.setLittleHelper(setting.getLittleHelper());
        pointsSystem.setInstawin(setting.getInstawin());
        pointsSystem.setArticle(setting.getArticle());
        pointsSystem.setVideo(setting.getVideo());
        notifyUpdates();
    }

    @Override
    public void onSettingUpdated(PointsSystem setting) {
        Logger.getInstance().info("PointsSystemManager", "onSettingUpdated");
        // As in onSettingAdded, an update replaces all twelve values, then listeners get
        // onSettingsUpdate.
        pointsSystem.setCheckIn(setting.getCheckIn());
        pointsSystem.setQuizPvP(setting.getQuizPvP());
        pointsSystem.setTimelinePoll(setting.getTimelinePoll());
        pointsSystem.setTimelineQuiz(setting.getTimelineQuiz());
        pointsSystem.setTimelineVote(setting.getTimelineVote());
        pointsSystem.setLightsOut(setting.getLightsOut());
        pointsSystem.setBreather(setting.getBreather());
        pointsSystem.setRush(setting.getRush());
        pointsSystem.setLittleHelper(setting.getLittleHelper());
        pointsSystem.setInstawin(setting.getInstawin());
        pointsSystem.setArticle(setting.getArticle());
        pointsSystem.setVideo(setting.getVideo());
        notifyUpdates();
    }

    @Override
    public void onSubscribeError(Integer errorStatus){
        // Example: subscribeRetries starts at 0 and grows by one per 400 or 401 error, so after
        // ten refreshes it is 10 and the next such error reports failure instead; any other status
        // reports failure at once.
        if ((errorStatus != 400 && errorStatus != 401) || subscribeRetries >= MAX_RETRIES) {
            notifyManagerError();
            return;
        }
        subscribeRetries++;
        // On success the whole subscription is rebuilt with a new SettingsSubscriber; a failed
        // refresh reports an error without retrying.
        Telepat.getInstance().refreshToken(new TelepatRequestListener() {
            @Override
            public void onSuccess() {
                subscribeToSettingsNotifications();
            }

            @Override
            public void onError(RetrofitError error) {
                notifyManagerError();
            }
        });
    }

    @Override
    public void onSubscribeComplete(List<TelepatBaseModel> settings) {
        // If several settings are delivered, each overwrites the previous one, so the last in the
        // list wins; an empty list leaves the values unchanged but still marks the manager ready.
        pointsSystemInitialized = true;
        for (TelepatBaseModel settingsObj : settings) {
            PointsSystem setting = (PointsSystem)settingsObj;
            pointsSystem.setCheckIn(setting.getCheckIn());
            pointsSystem.setQuizPvP(setting.getQuizPvP());
            pointsSystem.setTimelinePoll(setting.getTimelinePoll());
            pointsSystem.setTimelineQuiz(setting.getTimelineQuiz());
            pointsSystem.setTimelineVote(setting.getTimelineVote());
            pointsSystem.setLightsOut(setting.getLightsOut());
            pointsSystem.setBreather(setting.getBreather());
            pointsSystem.setRush(setting.getRush());
            pointsSystem.setLittleHelper(setting.getLittleHelper());
            pointsSystem.setInstawin(setting.getInstawin());
            pointsSystem.setArticle(setting.getArticle());
            pointsSystem.setVideo(setting.getVideo());
        }
        notifyManagerReady();
    }

    @Override
    public void onReady() {
        subscribeToSettingsNotifications();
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
        // Registering first means onReady starts the subscription later if ShowsManager is not
        // ready yet; if it already is, the subscription starts now.
        ShowsManager.getInstance().registerListener(this);
        if (ShowsManager.getInstance().isReady()) {
            subscribeToSettingsNotifications();
        }
    }

    private void subscribeToSettingsNotifications() {
        // The context comes from a fixed key in the SDK contexts map; each call replaces
        // settingsSubscriber, which stop uses.
        settingsSubscriber = new SettingsSubscriber(
                Telepat.getInstance().getContexts().get("73949fe7-105a-4e92-85eb-283bf6514298"), this);
        settingsSubscriber.subscribe();
    }

    public void stop() {
        // Precondition: subscribeToSettingsNotifications has run, since that is the only place
        // settingsSubscriber is set.
        settingsSubscriber.unsubscribe();
    }

    public void registerListener(PointsSystemManagerEventListener listener) {
        // Duplicates, judged by equals, are ignored.
        if (!registeredListeners.contains(listener)) {
            registeredListeners.add(listener);
        }
    }

    public void unregisterListener(PointsSystemManagerEventListener listener) {
        if (registeredListeners.contains(listener)) {
            registeredListeners.remove(listener);
        }
    }

    public boolean isReady() {
        return pointsSystemInitialized;
    }

    /*
    UPDATE NOTIFICATION METHODS
     */
    private void notifyUpdates() {
        for (PointsSystemManagerEventListener listener : registeredListeners) {
            listener.onSettingsUpdate();
        }
    }

    private void notifyManagerReady() {
        if (pointsSystemInitialized) {
            for (PointsSystemManagerEventListener listener : registeredListeners) {
                listener.onSettingsReady();
            }
        }
    }

    private void notifyManagerError() {
        // Called when a subscribe error is not retried or a token refresh fails.
        for (PointsSystemManagerEventListener listener : registeredListeners) {
            listener.onSettingsError();
        }
    }

    /**
     * Returns the current check-in value from pointsSystem; the getters below read their own
     * fields the same way.
     */
    public int getCheckIn() {
        return pointsSystem.getCheckIn();
    }

    public int getQuizPvP() {
        return pointsSystem.getQuizPvP();
    }

    public int getTimelinePoll() {
        return pointsSystem.getTimelinePoll();
    }

    public int getTimelineQuiz() {
        return pointsSystem.getTimelineQuiz();
    }

    public int getTimelineVote() {
        return pointsSystem.getTimelineVote();
    }

    public int getLightsOut() {
        return pointsSystem.getLightsOut();
    }

    public int getBreather() {
        return pointsSystem.getBreather();
    }

    public int getRush() {
        return pointsSystem.getRush();
    }

    public int getLittleHelper() {
        return pointsSystem.getLittleHelper();
    }

    public int getInstawin() {
        return pointsSystem.getInstawin();
    }

    public int getArticle() {
        return pointsSystem.getArticle();
    }

    public int getVideo() {
        return pointsSystem.getVideo();
    }
}
