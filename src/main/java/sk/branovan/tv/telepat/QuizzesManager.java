/*
 * Keeps one eagerly created registry of quiz challenge invitations for the current show edition
 * and fans changes out to registered listeners. init() stores a Context; once ShowsManager is
 * ready, subscribeToQuizzes() opens a QuizzesSubscriber on the edition's Telepat context, posting
 * subscribe() to the application's quizzes handler for a logged-in user. The subscriber calls back
 * into onSubscribeComplete, onQuizAdded, onQuizUpdated and onQuizRemoved, which keep
 * allInvitesList free of ended invitations and newest first. Lobby state lives in default
 * SharedPreferences through the stored Context, so init must run before the lobby-state methods.
 */
package sk.branovan.tv.telepat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatBaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.interfaces.QuizzesListener;
import sk.branovan.tv.interfaces.QuizzesManagerEventListener;
import sk.branovan.tv.interfaces.ShowManagerEventListener;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.models.QuizChallengeOperation;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;

public class QuizzesManager implements QuizzesListener, ShowManagerEventListener {

    private static final String TAG = QuizzesManager.class.getSimpleName();

    public enum ScreenState{
        LOBBY,
        GAME,
        GAME_RESULTS,
        UNDEFINED;
    }
    public enum LobbyState {before, in, after}

    /**
     * Created at class load, so getInstance never returns null and every caller shares this one
     * instance.
     */
    private static QuizzesManager INSTANCE = new QuizzesManager();

    Context context;
    /**
     * Preference key under which the lobby state's enum name is stored.
     */
    public final String USER_LOBBY_STATE = "user_lobby_state";
    private int currentQuestionIndex;
    QuizzesSubscriber quizzesSubscriber;
    public ScreenState screenState = ScreenState.UNDEFINED;
    /**
     * Holds only non-ended invitations, re-sorted by dateCreated descending whenever the
     * subscription callbacks add or replace entries.
     */
    List<QuizChallengeInvitation> allInvitesList = new ArrayList<>();
    /**
     * A copy-on-write list lets the notify loops keep iterating while a listener registers or
     * unregisters from inside its callback.
     */
    private CopyOnWriteArrayList<QuizzesManagerEventListener> registeredListeners = new CopyOnWriteArrayList<>();
    private boolean subscribeComplete = false;
    /**
     * Ids of invitations dropped on arrival by onQuizAdded; updates for them are skipped, and
     * stop() does not clear this set.
     */
    private HashSet<String> ignoredUpdates = new HashSet<>();

    public static QuizzesManager getInstance() {
        return INSTANCE;
    }

    public void setScreenState(ScreenState newScreenState) {
        screenState = newScreenState;
    }
    public ScreenState getScreenState(){
        return screenState;
    }

    public List<QuizChallengeInvitation> getInvitesListByStateTypeAndReceiverId(QuizChallengeInvitation.StateType stateType, String receiverID) {
        List<QuizChallengeInvitation> list = new CopyOnWriteArrayList<>();
        // Iterates a snapshot, so callbacks changing allInvitesList during the loop do not disturb
        // it; the result is a new list, empty when nothing matches.
        List<QuizChallengeInvitation> allInvites = new CopyOnWriteArrayList<>(allInvitesList);

        if(allInvitesList.size() > 0) {
            for(QuizChallengeInvitation invite : allInvites) {
                if(invite.getStateType() == stateType && invite.getReceiverId().equals(receiverID)) {
                    list.add(invite);
                }
            }
        }

        return list;
    }

    public void setLobbyState(LobbyState lobbyState) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the enum name, for example "in", which is exactly what getLobbyState's switch
        // matches.
        sharedPreferences.edit().putString(USER_LOBBY_STATE, lobbyState.toString()).apply();
    }

    public LobbyState getLobbyState() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String lobbyState = sharedPreferences.getString(USER_LOBBY_STATE, null);
        if (lobbyState != null) {
            switch (lobbyState) {
            case "before":
                return LobbyState.before;
            case "in":
                return LobbyState.in;
            case "after":
                return LobbyState.after;
            }
        }
        // A missing key or any unrecognised stored string reads as before.
        return LobbyState.before;
    }

    public void init(Context context) {
        Logger.getInstance().debug(TAG, "init: ");
        this.context = context;
        // After the initial load has completed, init only replaces the context.
        if (!subscribeComplete) {
            ShowsManager.getInstance().registerListener(this);

            // Otherwise subscription starts from ShowsManager's onReady callback.
            if (ShowsManager.getInstance().isReady()) {
                subscribeToQuizzes();
            }
        }
    }

    public void stop() {
        if (quizzesSubscriber != null) {
            quizzesSubscriber.unsubscribe();
        }
        // Clearing the flag lets the next init register and subscribe again.
        allInvitesList.clear();
        subscribeComplete = false;
    }

    public QuizChallengeInvitation getInvitation(String id) {
        return quizzesSubscriber != null ? quizzesSubscriber.getInvitation(id) : null;
    }

    public int getInvitationCurrentQuestionIndex() {
        return currentQuestionIndex;
    }

    public void setInvitationCurrentQuestionIndex(int newIndex) {
        currentQuestionIndex = newIndex;
    }

    public void subscribeToQuizzes() {
        // With no current edition there is no context to subscribe to, so the existing subscriber
        // is left as it is.
        if (ShowsManager.getInstance().getCurrentEdition() == null) return;
        String quizzesContextId = ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId();
        if (quizzesContextId != null && !quizzesContextId.isEmpty()) {
            // A new subscription replaces the previous one, which would stay live otherwise.
            if (quizzesSubscriber != null) {
                quizzesSubscriber.unsubscribe();
            }
            quizzesSubscriber = new QuizzesSubscriber(
                    Telepat.getInstance().getContexts().get(quizzesContextId), this);
            // The subscriber is created even without a logged-in user, but subscribe() is posted
            // only for one; the runnable reads the field when it runs, so it subscribes whichever
            // subscriber is current at that moment.
            if (UserManager.getInstance().isUserLoggedIn()) {
                Handler quizzesHandler = BranovanApplication.MAIN_CONTEXT.getQuizzesHandler();
                quizzesHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        quizzesSubscriber.subscribe();
                    }
                });
            }
        }
    }

    public void registerListener(QuizzesManagerEventListener quizzesManagerEventListener) {
        // Duplicate registrations are ignored, so each listener hears an event once.
        if(!registeredListeners.contains(quizzesManagerEventListener)) {
            registeredListeners.add(quizzesManagerEventListener);
        }
    }

    public void unregisterListener(QuizzesManagerEventListener quizzesManagerEventListener) {
        if(registeredListeners.contains(quizzesManagerEventListener)) {
            registeredListeners.remove(quizzesManagerEventListener);
        }
    }

    private boolean isValidQuiz(QuizChallengeInvitation quiz) {
        // Only ended invitations are rejected; every other state is kept.
        if(quiz.getStateType().equals(QuizChallengeInvitation.StateType.ended)) return false;
        return true;
    }

    @Override
    public void onQuizAdded(QuizChallengeInvitation quizChallengeInvitation) {
        Logger.getInstance().info("QuizzesManager", "onQuizAdded");

        // Additions before the initial load completes, and ended invitations, are ignored.
        if(subscribeComplete && isValidQuiz(quizChallengeInvitation)) {
            // A started invitation, or an in_lobby one while no screen state is set, is marked
            // ended on the object, its later updates are ignored, and it is neither stored nor
            // announced. For example, an in_lobby invitation arriving while screenState is LOBBY
            // is stored and announced, but the same one arriving while UNDEFINED is dropped.
            if ( (getScreenState().equals(ScreenState.UNDEFINED) && quizChallengeInvitation.getStateType().equals(QuizChallengeInvitation.StateType.in_lobby)) ||
                    quizChallengeInvitation.getStateType().equals(QuizChallengeInvitation.StateType.started)) {
                quizChallengeInvitation.setState(QuizChallengeInvitation.StateType.ended);
                ignoreUpdatesForInvite(quizChallengeInvitation.getId());
                return;
            }
            allInvitesList.add(quizChallengeInvitation);
            orderInvites(allInvitesList);

            QuizChallengeOperation quizChallengeOperation = new QuizChallengeOperation(QuizChallengeOperation.Type.added);
            notifyUpdates(quizChallengeInvitation, quizChallengeOperation);
        }
    }

    @Override
    public void onQuizUpdated(QuizChallengeInvitation quizChallengeInvitation, String propertyName, String newValue) {
        Logger.getInstance().info("QuizzesManager", "onQuizUpdated");

        String id = quizChallengeInvitation.getId();

        // Updates for invitations dropped on arrival stop here.
        if(isInviteIgnored(id)) {
            return;
        }

        // Every stored entry with the same non-empty id is removed and the updated object re-added
        // unless it is now ended, so an update to ended drops it from the list. Unlike
        // onQuizAdded, this is not gated on the initial load.
        List<QuizChallengeInvitation> toRemove = new ArrayList<>();
        for(QuizChallengeInvitation invite : allInvitesList) {
            if(invite.getId() != null && !invite.getId().isEmpty()
                    && invite.getId().equals(id)) {
                toRemove.add(invite);
            }

        }
        allInvitesList.removeAll(toRemove);
        if(isValidQuiz(quizChallengeInvitation)) {
            allInvitesList.add(quizChallengeInvitation);
        }
        orderInvites(allInvitesList);



        Logger.getInstance().info("QuizzesManager", "All invites: " + allInvitesList.toString());
        QuizChallengeOperation quizChallengeOperation = new QuizChallengeOperation(QuizChallengeOperation.Type.updated, propertyName, newValue);
        // Listeners hear the changed property and value even when the invitation was just dropped
        // as ended.
        notifyUpdates(quizChallengeInvitation, quizChallengeOperation);
    }

    @Override
    public void onQuizRemoved(QuizChallengeInvitation quizChallengeInvitation) {
        Logger.getInstance().info("QuizzesManager", "onQuizRemoved");

        // Matching here uses the invitation's equals rather than its id; listeners are told only
        // when an entry was actually removed.
        if(allInvitesList.contains(quizChallengeInvitation)) {
            allInvitesList.remove(quizChallengeInvitation);
            QuizChallengeOperation quizChallengeOperation = new QuizChallengeOperation(QuizChallengeOperation.Type.removed);
            notifyUpdates(quizChallengeInvitation, quizChallengeOperation);
        }
    }

    @Override
    public void onSubscribeError(Integer errorStatus) {
        notifyManagerError(errorStatus);
    }

    @Override
    public void onSubscribeComplete(List<TelepatBaseModel> quizzes) {
        Logger.getInstance().info("QuizzesManager", "onSubscribeComplete");
        // Set before notifyManagerReady, which does nothing unless it is true.
        subscribeComplete = true;

        // The full snapshot replaces the list rather than merging into it, leaving out ended
        // invitations.
        allInvitesList.clear();
        for(TelepatBaseModel quizObj : quizzes) {
            QuizChallengeInvitation quizChallengeInvitation = (QuizChallengeInvitation) quizObj;
            if(isValidQuiz(quizChallengeInvitation))
                allInvitesList.add(quizChallengeInvitation);
        }
        orderInvites(allInvitesList);
        // Listeners receive allInvitesList itself, the same list the manager keeps changing
        // afterwards.
        notifyManagerReady(allInvitesList);
    }

    private void orderInvites(List<QuizChallengeInvitation> invitesList) {
        if(invitesList.size() > 0) {
            Collections.sort(invitesList, new Comparator<QuizChallengeInvitation>() {
                @Override
                public int compare(QuizChallengeInvitation invite1, QuizChallengeInvitation invite2) {
                    long dateCreated1 = invite1.getDateCreated();
                    long dateCreated2 = invite2.getDateCreated();

                    // Comparing rather than subtracting avoids overflow from casting a long
                    // difference to int. Newer first: dateCreated 200 sorts before 100, and equal
                    // dates keep their order because Collections.sort is stable.
                    return dateCreated1 > dateCreated2 ? -1 : dateCreated1 < dateCreated2 ? 1 : 0;
                }
            });
        }
    }

    private void notifyUpdates(QuizChallengeInvitation quizChallengeInvitation, QuizChallengeOperation quizChallengeOperation) {
        for(QuizzesManagerEventListener listener : registeredListeners) {
            listener.onQuizzesManagerUpdate(quizChallengeInvitation, quizChallengeOperation);
        }
    }

    private void notifyManagerReady(List<QuizChallengeInvitation> quizzes) {
        if(subscribeComplete) {
            for(QuizzesManagerEventListener listener : registeredListeners) {
                listener.onQuizzesManagerReady(quizzes);
            }
        }
    }

    private void notifyManagerError(Integer errorStatus) {
        for(QuizzesManagerEventListener listener : registeredListeners) {
            listener.onQuizzesManagerError(errorStatus);
        }
    }

    @Override
    public void onReady() {
        // Runs when ShowsManager becomes ready and does not check subscribeComplete, so each call
        // replaces the current subscriber with a new one.
        subscribeToQuizzes();
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onError() {

    }

    public void ignoreUpdatesForInvite(String inviteId) {
        ignoredUpdates.add(inviteId);
    }

    public boolean isInviteIgnored(String inviteId) {
        return ignoredUpdates.contains(inviteId);
    }
}
