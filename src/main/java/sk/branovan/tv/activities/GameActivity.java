/*
 * Runs one two-player quiz match. It loads the invitation named by the "inviteId" extra, works out
 * whether the local user is the challenge's sender or receiver, and mounts header, content and
 * footer fragments, swapping a get-ready screen for the question screen after one second. It then
 * listens to the quizzes manager, whose field updates act as the channel between the two players.
 * Answer lists drive revealing answers and advancing questions, and power-up maps drive the left
 * and right power-up panels and their timers. Winner, rejection and state fields end the match by
 * opening the results or lobby screen. myStatus, invite and gameQuestions are set once in onCreate
 * and read by the later steps.
 */
package sk.branovan.tv.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import io.telepat.sdk.models.TelepatRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.dialogs.ExitGameDialog;
import sk.branovan.tv.fragments.GameContentFragment;
import sk.branovan.tv.fragments.GameContentGetReadyFragment;
import sk.branovan.tv.fragments.GameFooterFragment;
import sk.branovan.tv.fragments.GameHeaderFragment;
import sk.branovan.tv.interfaces.ExitGameDialogListener;
import sk.branovan.tv.interfaces.QuizzesManagerEventListener;
import sk.branovan.tv.models.GameQuestion;
import sk.branovan.tv.models.PowerUp;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.models.QuizChallengeOperation;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

/**
 * Class that handles the game.
 */
public class GameActivity extends BranovanBaseActivity implements ExitGameDialogListener, QuizzesManagerEventListener {
    /**
     * Holds the round countdown that power-ups read, reset or extend, and that is cancelled
     * whenever the match is left.
     */
    GameHeaderFragment gameHeaderFragment;
    GameContentGetReadyFragment gameContentGetReadyFragment;
    /**
     * Question screen. It replaces the get-ready fragment one second after onCreate and receives
     * the answer, correct-answer and next-question calls from the update handler.
     */
    GameContentFragment gameContentFragment;
    GameFooterFragment gameFooterFragment;

    /**
     * Made visible only by a LIGHTS_OUT in the right panel. The left panel's LIGHTS_OUT reads it
     * to decide whether to show the power-up background.
     */
    @BindView(R.id.lights_out_overlay)
    ImageView mLightsOutOverlay;

    /**
     * Shown together with the time-left and waiting banners. Its taps reach tapFooterOverlay.
     */
    @BindView(R.id.footer_overlay)
    ImageView mFooterOverlay;

    @BindView(R.id.power_up_left_container)
    RelativeLayout mPowerUpLeftContainer;

    @BindView(R.id.power_up_right_container)
    RelativeLayout mPowerUpRightContainer;

    @BindView(R.id.power_up_left_image)
    ImageView mPowerUpLeftImage;

    @BindView(R.id.power_up_left_label)
    Roboto_Medium_Text_View mPowerUpLeftLabel;

    @BindView(R.id.power_up_right_image)
    ImageView mPowerUpRightImage;

    @BindView(R.id.power_up_right_label)
    Roboto_Medium_Text_View mPowerUpRightLabel;

    @BindView(R.id.power_ups_background)
    ImageView mPowerUpsBackground;

    @BindView(R.id.power_ups_container)
    RelativeLayout mPowerUpsContainer;

    @BindView(R.id.power_up_time_left_container)
    LinearLayout mPowerUpTimeLeftContainer;

    @BindView(R.id.power_up_time_left_opponent_name)
    Roboto_Medium_Text_View mPowerUpTimeLeftOpponentName;

    @BindView(R.id.time_left_container)
    LinearLayout mTimeLeftContainer;

    @BindView(R.id.time_left_opponent_name)
    Roboto_Medium_Text_View mTimeLeftOpponentName;

    /**
     * Kept in fields so that a new BREATHER or RUSH timer can cancel the previous one, through
     * stopBreatherCountDownTimer and stopRushCountDownTimer, before it starts.
     */
    CountDownTimer breatherCountDownTimer, rushCountDownTimer;
    /**
     * The invitation being played, fetched by id in onCreate. Its names fill the opponent labels,
     * and its id is used to fetch the manager's current copy again.
     */
    QuizChallengeInvitation invite;

    /**
     * Sender and receiver questions list that are used throughout the game
     */
    public ArrayList<GameQuestion> gameQuestions;

    /**
     * Status used to see which player is the current player (sender = creator of challenge)
     */
    public enum Status {SENDER, RECEIVER}
    /**
     * Local user's role: SENDER when the invitation's sender id equals the logged-in user's id. It
     * decides which answer list and which power-up panel belong to the local player.
     */
    Status myStatus;
    /**
     * The other player's id: the receiver's when the local user is the sender, otherwise the
     * sender's.
     */
    String opponentId;
    /**
     * Created with the activity on the main thread, so the delayed results launches posted to it
     * run on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BranovanApplication) getApplication()).sendGoogleAnalyticsScreenView(getResources().getString(
                R.string.google_analytics_tracking_screen_game_activity)
        );
        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);
        // Registering first lets this activity receive invitation updates from the start. The
        // screen state marks the game screen as the one in front.
        QuizzesManager.getInstance().registerListener(this);
        QuizzesManager.getInstance().setScreenState(QuizzesManager.ScreenState.GAME);

        // If getInvitation gives null for this id, the else branch below leaves the activity
        // before any fragment is created.
        String inviteId = getIntent().getStringExtra("inviteId");
        invite = QuizzesManager.getInstance().getInvitation(inviteId);

        if (invite != null) {
            gameQuestions = invite.getQuestionsList();
            // The role comes from comparing ids, so the invitation's sender id must not be null
            // here.
            if (invite.getSenderId().equals(UserManager.getInstance().getId())) {
                myStatus = Status.SENDER;
                opponentId = invite.getReceiverId();
            } else {
                myStatus = Status.RECEIVER;
                opponentId = invite.getSenderId();
            }
        } else {
            Logger.getInstance().info("GameActivity", "invite null");
            // No game to play: leave before the game fragments, which need the invite, are added.
            QuizzesManager.getInstance().unregisterListener(this);
            finish();
            return;
        }


        // All three fragments take the invite id so they can look up the invitation themselves.
        // Each transaction is pushed on the back stack, but onBackPressed never pops it.
        gameHeaderFragment = GameHeaderFragment.newInstance(inviteId);
        gameContentGetReadyFragment = new GameContentGetReadyFragment();
        gameContentFragment = GameContentFragment.newInstance(inviteId);
        gameFooterFragment = GameFooterFragment.newInstance(inviteId);
        getSupportFragmentManager().beginTransaction().add(R.id.header_container, gameHeaderFragment).addToBackStack(null).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.content_container, gameContentGetReadyFragment).addToBackStack(null).commit();
        // One-shot one-second timer: the get-ready fragment stays visible for one second before
        // the question fragment replaces it in the same container. The footer is added right away,
        // below.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_container, gameContentFragment).addToBackStack(null).commit();
            }
        }.start();

        getSupportFragmentManager().beginTransaction().add(R.id.footer_container, gameFooterFragment).addToBackStack(null).commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The exit dialog reports to this activity only while it is resumed; it registers in
        // onResume and unregisters here.
        ExitGameDialog.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume, so the system UI is hidden each time the game returns to the
        // front.
        Utils.getInstance().hideSystemUI(getWindow());
        ExitGameDialog.registerListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back does not pop the fragment back stack. The question fragment's closeGame handles it
        // instead.
        gameContentFragment.closeGame();
    }

    @Override
    String getActivityTitle() {
        return null;
    }

    @Override
    public void onExitGameNoButtonClicked() {

    }

    @Override
    public void onExitGameYesButtonClicked(String inviteId) {
        // Assumes the manager still holds the invitation for this id. The local user is recorded
        // as the rejecter, which pairs with the rejected_by branch of onQuizzesManagerUpdate,
        // because that branch skips the local user's own id.
        QuizChallengeInvitation invite = QuizzesManager.getInstance().getInvitation(inviteId);
        invite.setState(QuizChallengeInvitation.StateType.rejected);
        QuizzesManager.getInstance().ignoreUpdatesForInvite(invite.getId());
        invite.setRejectedBy(UserManager.getInstance().getId());
        // Both header countdowns are stopped before leaving, so neither can fire after the
        // activity finishes.
        gameHeaderFragment.cancelCountDown();
        gameHeaderFragment.cancelOpponentDisconnectedCountDown();
        QuizzesManager.getInstance().setLobbyState(QuizzesManager.LobbyState.before);
        Intent returnToMainActivity = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP goes back to an existing MainActivity instance and drops the
        // screens above it, instead of stacking a new one.
        returnToMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(returnToMainActivity);
        finish();
    }

    /**
     * Starts the GameResultsActivity
     * @param inviteId Invite Id
     * @param winnerState Int representing winner state
     * @param loggerText String referencing the logger text
     */
    public void startGameResultsActivity(String inviteId, int winnerState, String loggerText) {
        // Unregistering first stops later manager updates from reaching this finishing activity.
        // Setting the current question index back to 0 leaves the manager ready for the next
        // match.
        QuizzesManager.getInstance().unregisterListener(this);
        gameHeaderFragment.cancelCountDown();
        gameHeaderFragment.cancelOpponentDisconnectedCountDown();
        QuizzesManager.getInstance().setInvitationCurrentQuestionIndex(0);
        Logger.getInstance().debug("GameActivity - startGameResultsActivity");
        Intent intent = new Intent(GameActivity.this, GameResultsActivity.class);
        intent.putExtra("inviteId", inviteId);
        // winnerState is passed through unchanged. Within this class, 1 goes with the sender side
        // and 3 with the receiver side.
        intent.putExtra("winnerState", winnerState);
        startActivity(intent);
        Logger.getInstance().debug("GameActivity - startGameResultsActivity", loggerText);
        finish();
    }

    /**
     * Implementing QuizzesManagerEventListener.onQuizzesManagerUpdate, acts as the messaging channel for the quiz
     * challenge between the 2 peers
     *
     * @param quiz
     * @param operation
     */
    @Override
    public void onQuizzesManagerUpdate(final QuizChallengeInvitation quiz, QuizChallengeOperation operation) {
        Logger.getInstance().debug("GameActivity - onQuizzesManagerUpdate", "type: " + operation.getType() + "; field: " + operation.getField() + "; value: " + operation.getValue());
        String field = operation.getField();
        final Object value = operation.getValue();
        // Read once here for the power-up branches; the answers branch reads it again.
        int currentQuestionIndex = QuizzesManager.getInstance().getInvitationCurrentQuestionIndex();

        // Only updates carrying both a field and a value reach the field branches. The switch on
        // the operation type further down runs either way.
        if (field != null && value != null) {
            // check "winner state" - launch results
            if (field.equals("winner_state") && value instanceof String) {
                // The winner code arrives as a string and is converted to an int. The results
                // screen opens one second later through the main handler; for example, a value of
                // "3" opens results with winnerState 3.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startGameResultsActivity(quiz.getId(), Utils.getInstance().convertToInteger(value), "GameActivity - line 261");
                    }
                }, 1000);
            }

            // check "rejected_by" - launch results
            if (field.equals("rejected_by") && value instanceof String && !value.equals(UserManager.getInstance().getId())) {
                // Reached only when someone other than the local user rejected the match. The
                // state follows the local role: 1 when the local player is the sender, 3 when the
                // receiver.
                int winnerState = 2;
                switch (myStatus) {
                case SENDER:
                    winnerState = 1;
                    break;
                case RECEIVER:
                    winnerState = 3;
                    break;
                }
                final int finalWinnerState = winnerState;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startGameResultsActivity(quiz.getId(), finalWinnerState, "onQuizzesManagerUpdate - rejected_by");
                    }
                }, 1000);
            }

            // A sender power-up applies only when the sender's map has an entry for the current
            // question index. It is blocked, and only a toast is shown, when the receiver's entry
            // for the same index is INSTAWIN. Example: at index 4, sender LIGHTS_OUT and receiver
            // INSTAWIN update no panel.
            if (field.equals("sender_power_ups") && value instanceof String) {
                HashMap<Integer, String> senderPowerUps = quiz.getSenderPowerUpsHashMap();
                HashMap<Integer, String> receiverPowerUps = quiz.getReceiverPowerUpsHashMap();

                if (senderPowerUps != null && senderPowerUps.containsKey(currentQuestionIndex)) {
                    boolean senderGoAhead = true;
                    if (receiverPowerUps != null && receiverPowerUps.containsKey(currentQuestionIndex)) {
                        PowerUp.PowerUpType powerUpType = Utils.getInstance().getPowerUpTypeFromString(receiverPowerUps.get(currentQuestionIndex));

                        if (powerUpType != PowerUp.PowerUpType.INSTAWIN) {
                            senderGoAhead = true;
                        } else {
                            senderGoAhead = false;
                        }
                    }
                    if (senderGoAhead) {
                        reactToPowerUps(currentQuestionIndex, Status.SENDER, Utils.getInstance().getPowerUpTypeFromString(senderPowerUps.get(currentQuestionIndex)));
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.getInstance().showToastFromStringId(R.string.opponent_used_instawin);
                            }
                        });
                    }

                }
            }

            // Mirror of the sender branch with the roles swapped: the receiver's power-up for the
            // current index applies unless the sender's entry for that index is INSTAWIN.
            if (field.equals("receiver_power_ups") && value instanceof String) {
                HashMap<Integer, String> senderPowerUps = quiz.getSenderPowerUpsHashMap();
                HashMap<Integer, String> receiverPowerUps = quiz.getReceiverPowerUpsHashMap();

                if (receiverPowerUps != null && receiverPowerUps.containsKey(currentQuestionIndex)) {
                    boolean receiverGoAhead = true;
                    if (senderPowerUps != null && senderPowerUps.containsKey(currentQuestionIndex)) {
                        PowerUp.PowerUpType powerUpType = Utils.getInstance().getPowerUpTypeFromString(senderPowerUps.get(currentQuestionIndex));

                        if (powerUpType != PowerUp.PowerUpType.INSTAWIN) {
                            receiverGoAhead = true;
                        } else {
                            receiverGoAhead = false;
                        }
                    }
                    if (receiverGoAhead) {
                        reactToPowerUps(currentQuestionIndex, Status.RECEIVER, Utils.getInstance().getPowerUpTypeFromString(receiverPowerUps.get(currentQuestionIndex)));
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.getInstance().showToastFromStringId(R.string.opponent_used_instawin);
                            }
                        });
                    }
                }
            }

            // show latest answers; once both players answered, reveal the correct answer and move to the next question
            if ((field.equals("sender_answers") || field.equals("receiver_answers")) && value instanceof String) {

                // Re-read because the index is manager state and this branch compares it with the
                // lengths of the answer lists.
                currentQuestionIndex = QuizzesManager.getInstance().getInvitationCurrentQuestionIndex();
                ArrayList<Integer> senderAnswersList = quiz.getSenderAnswersList();
                ArrayList<Integer> receiverAnswersList = quiz.getReceiverAnswersList();

                // Nothing is shown until both lists exist. An answer counts for the current
                // question only when it is the last entry of its list.
                if (senderAnswersList != null && receiverAnswersList != null) {
                    // -1 means no answer for the current question yet
                    int myResponse = -1, opponentResponse = -1;
                    switch (myStatus) {
                    case SENDER:
                        // The local answer shows as soon as the local list's last index equals the
                        // current question index; for example, index 2 with a list of size 3.
                        if (senderAnswersList.size() > 0 && currentQuestionIndex == senderAnswersList.size() - 1) {
                            gameContentFragment.setMyResponseUI(senderAnswersList.get(currentQuestionIndex));

                            myResponse = senderAnswersList.get(currentQuestionIndex);
                        }

                        // The opponent's answer is revealed only when both lists end at the
                        // current index, so it stays hidden until the local player has answered
                        // too. Example: at index 2, sizes 3 and 3 reveal it, while a receiver list
                        // of size 2 does not.
                        if (receiverAnswersList.size() > 0 && currentQuestionIndex == receiverAnswersList.size() - 1 && senderAnswersList.size() > 0
                                && currentQuestionIndex == senderAnswersList.size() - 1) {
                            gameContentFragment.setOpponentResponseUI(receiverAnswersList.get(currentQuestionIndex));

                            opponentResponse = receiverAnswersList.get(currentQuestionIndex);
                        }
                        break;
                    case RECEIVER:
                        // Same checks as the SENDER case with the two lists swapped.
                        if (receiverAnswersList.size() > 0 && currentQuestionIndex == receiverAnswersList.size() - 1) {
                            gameContentFragment.setMyResponseUI(receiverAnswersList.get(currentQuestionIndex));

                            myResponse = receiverAnswersList.get(currentQuestionIndex);
                        }

                        if (senderAnswersList.size() > 0 && currentQuestionIndex == senderAnswersList.size() - 1 && receiverAnswersList.size() > 0
                                && currentQuestionIndex == receiverAnswersList.size() - 1) {
                            gameContentFragment.setOpponentResponseUI(senderAnswersList.get(currentQuestionIndex));

                            opponentResponse = senderAnswersList.get(currentQuestionIndex);
                        }
                        break;
                    }

                    // The show-answers sound plays on every sender_answers or receiver_answers
                    // update that passes the null checks, whether or not a response qualified.
                    MediaPlayer.create(this, R.raw.show_answers).start();

                    // Equal, non-empty lists mean both players have answered the same number of
                    // questions. The time-left banner is hidden and the correct answer is shown,
                    // with -1 passed for any response that did not qualify above.
                    if (senderAnswersList.size() == receiverAnswersList.size() && senderAnswersList.size() > 0) {
                        hideOpponentHasTimeLeftUI();
                        gameContentFragment.setCorrectAnswerUI(myResponse, opponentResponse);
                    }

                    // The next question's index is the shared list size. For example, both lists
                    // at size 3 in a 10-question game load question 3 two seconds later. Once the
                    // size equals the question count, no further question is set.
                    if (senderAnswersList.size() == receiverAnswersList.size() && senderAnswersList.size() < gameQuestions.size() && senderAnswersList.size() > 0) {
                        final int currentQuestionIndexFinal = senderAnswersList.size();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ticks are ignored; only onFinish acts, two seconds after start.
                                // The timer is built inside runOnUiThread, so setQuestion runs on
                                // the UI thread.
                                CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        gameContentFragment.setQuestion(currentQuestionIndexFinal);
                                    }
                                };
                                countDownTimer.start();
                            }
                        });
                    }

                    // end game
                    if (Math.abs(senderAnswersList.size() - receiverAnswersList.size()) >= 2) {
                        // Reached when one list is at least two entries longer than the other, for
                        // example sizes 5 and 3. The longer side decides the state, 1 for the
                        // sender and 3 for the receiver. Results open one second later, while the
                        // header countdown is cancelled at once.
                        int winnerState;

                        if (senderAnswersList.size() > receiverAnswersList.size()) {
                            winnerState = 1;
                        } else {
                            winnerState = 3;
                        }
                        final int finalWinnerState = winnerState;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startGameResultsActivity(quiz.getId(), finalWinnerState, "GameActivity - line 402");
                            }
                        }, 1000);
                        gameHeaderFragment.cancelCountDown();
                    }
                }
            }

            // check for return to lobby
            if (field.equals("state") && value instanceof String) {
                // Only the in_lobby state moves this screen away. The value is compared with the
                // enum constant's name.
                if (value.equals(QuizChallengeInvitation.StateType.in_lobby.toString())) {
                    Intent returnToLobbyActivity = new Intent(this, LobbyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("inviteId", quiz.getId());
                    returnToLobbyActivity.putExtras(bundle);
                    startActivity(returnToLobbyActivity);
                    // Unregistered before finishing so that no further updates reach this
                    // activity.
                    QuizzesManager.getInstance().unregisterListener(this);
                    finish();
                }
            }
        }

        switch (operation.getType()) {
        case added:
            // A newly added invitation that names the local user as receiver and is still in the
            // invited state is offered through an indefinite snackbar while this match goes on.
            if (quiz.getStateType() == QuizChallengeInvitation.StateType.invited && quiz.getReceiverId().equals(UserManager.getInstance().getId())) {
                Logger.getInstance().debug("GameActivity", "new invite pending");

                String textToDisplay = String.format(getString(R.string.accepted_your_invite), quiz.getSenderName());

                Snackbar.make(findViewById(R.id.activity_game), textToDisplay, Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.play_now).toUpperCase(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Accepting abandons the current match: its countdowns stop, its
                                // updates are ignored and it is marked as rejected by the local
                                // user before the new invitation is moved to the lobby.
                                gameHeaderFragment.cancelOpponentDisconnectedCountDown();
                                gameHeaderFragment.cancelCountDown();
                                QuizzesManager.getInstance().ignoreUpdatesForInvite(invite.getId());
                                invite.setRejectedBy(UserManager.getInstance().getId());
                                /**
                                 * By changing the invite state to in_lobby, the other player will be transitioned to LobbyActivity
                                 * with updated information.
                                 */
                                quiz.setState(QuizChallengeInvitation.StateType.in_lobby);
                            }
                        }).show();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Picks a panel by comparing who used the power-up with the local role: a status equal to
     * myStatus goes to setRightPowerUp, and the other side's goes to setLeftPowerUp. Example: a
     * local RECEIVER handling a SENDER power-up calls setLeftPowerUp.
     */
    private void reactToPowerUps(int currentQuestionIndex, Status status, final PowerUp.PowerUpType powerUpType) {
        switch (myStatus) {
        case SENDER:
            if (status.equals(Status.SENDER)) {
                setRightPowerUp(currentQuestionIndex, powerUpType);
            } else {
                setLeftPowerUp(currentQuestionIndex, powerUpType);
            }
            break;
        case RECEIVER:
            if (status.equals(Status.SENDER)) {
                setLeftPowerUp(currentQuestionIndex, powerUpType);
            } else {
                setRightPowerUp(currentQuestionIndex, powerUpType);
            }
            break;
        }
    }

    /**
     * Shows a power-up in the left panel with its left-arrow image and label, and applies its
     * effect to the current question on the UI thread. It then asks the user manager to take one
     * of that power-up away from the local user's stock.
     */
    private void setLeftPowerUp(final int currentQuestionIndex, final PowerUp.PowerUpType powerUpType) {
        Logger.getInstance().info("GAME ACTIVITY", "---- LEFT ----");

        final GameActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // currentQuestionIndex must lie within gameQuestions, or get throws.
                GameQuestion currentQuestion = gameQuestions.get(currentQuestionIndex);
                int correctAnswer = currentQuestion.getCorrectAnswer();
                mPowerUpsContainer.setVisibility(View.VISIBLE);
                mPowerUpLeftContainer.setVisibility(View.VISIBLE);
                mPowerUpLeftImage.setVisibility(View.VISIBLE);
                int resourceId = PowerUp.newInstance(powerUpType).getLeftArrowResourceId();
                Picasso.with(activity).load(resourceId).into(mPowerUpLeftImage);
                mPowerUpLeftLabel.setVisibility(View.VISIBLE);
                mPowerUpLeftLabel.setText(activity.getText(PowerUp.newInstance(powerUpType).getStringId()));

                switch (powerUpType) {
                case LIGHTS_OUT:
                    // if the lights out overlay is already shown, hide the background overlay
                    if (mLightsOutOverlay.getVisibility() == View.VISIBLE) {
                        mPowerUpsBackground.setVisibility(View.GONE);
                    } else {
                        mPowerUpsBackground.setVisibility(View.VISIBLE);
                    }
                    break;
                case BREATHER:
                    mPowerUpsBackground.setVisibility(View.VISIBLE);
                    // extend the remaining round time by 5
                    long roundRemainingTime = gameHeaderFragment.getCountDownTimerDurationLeft() + 5;
                    // The values are seconds, as the right panel's BREATHER timer multiplies them
                    // by 1000. For example, 7 seconds left becomes 12.
                    gameHeaderFragment.resetCountDown(roundRemainingTime, roundRemainingTime, 1000, 0.1f);
                    break;
                case RUSH:
                    mPowerUpsBackground.setVisibility(View.VISIBLE);
                    break;
                case LITTLE_HELPER:
                    mPowerUpsBackground.setVisibility(View.VISIBLE);

                    // Marks one wrong option. remove(int) removes by index, which matches the
                    // value here because the list holds 0, 1 and 2 in order. Example:
                    // correctAnswer 1 leaves [0, 2], and a random index of 0 or 1 marks option 0
                    // or 2 as wrong. A correctAnswer outside 0 to 2 would throw.
                    List<Integer> allOptions = new ArrayList<>();
                    allOptions.add(0);
                    allOptions.add(1);
                    allOptions.add(2);
                    allOptions.remove(correctAnswer);
                    int index = Utils.getInstance().randomWithRange(0, allOptions.size() - 1);
                    gameContentFragment.setWrongAnswerUI(allOptions.get(index));

                    break;
                case INSTAWIN:
                    mPowerUpsBackground.setVisibility(View.VISIBLE);
                    // INSTAWIN answers the question with its correct option on the local player's
                    // behalf.
                    gameContentFragment.setMyResponse(correctAnswer);
                    break;
                }
            }
        });

        // The footer count is refreshed, on the UI thread, only after the decrement succeeds; a
        // failure is only logged.
        UserManager.getInstance().subtractPowerUp(powerUpType, new TelepatRequestListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gameFooterFragment.setPowerUpAvailableNumberUI(powerUpType);
                    }
                });
            }

            @Override
            public void onError(RetrofitError retrofitError) {
                Logger.getInstance().error("GameFooterError - subtractInstawin", retrofitError.getMessage());
            }
        });
    }

    /**
     * Shows a power-up in the right panel with its right-arrow image and label. Unlike the left
     * panel, it hides the background first and does not change the power-up stock. Its effects act
     * on the local round timing or the local answer.
     */
    private void setRightPowerUp(final int currentQuestionIndex, final PowerUp.PowerUpType powerUpType) {
        Logger.getInstance().info("GAME ACTIVITY", "---- RIGHT ----");
        final GameActivity activity = this;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPowerUpsContainer.setVisibility(View.VISIBLE);
                mPowerUpsBackground.setVisibility(View.GONE);
                mPowerUpRightContainer.setVisibility(View.VISIBLE);
                mPowerUpRightImage.setVisibility(View.VISIBLE);
                int resourceId = PowerUp.newInstance(powerUpType).getRightArrowResourceId();
                Picasso.with(activity).load(resourceId).into(mPowerUpRightImage);
                mPowerUpRightLabel.setVisibility(View.VISIBLE);
                mPowerUpRightLabel.setText(activity.getText(PowerUp.newInstance(powerUpType).getStringId()));

                switch (powerUpType) {
                case LIGHTS_OUT:
                    mLightsOutOverlay.setVisibility(View.VISIBLE);
                    mPowerUpsBackground.setVisibility(View.GONE);
                    break;
                case BREATHER:
                    mPowerUpsBackground.setVisibility(View.VISIBLE);
                    // show the opponent's extra time once the current round time runs out
                    final long breatherRoundRemainingTime = gameHeaderFragment.getCountDownTimerDurationLeft();

                    // Any earlier breather timer is cancelled so that only one can call
                    // displayOpponentHasTimeLeftUI. The new one lasts the header's remaining
                    // seconds; for example, 8 seconds gives an 8000 ms timer.
                    stopBreatherCountDownTimer();
                    breatherCountDownTimer = new CountDownTimer(breatherRoundRemainingTime * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            displayOpponentHasTimeLeftUI();
                        }
                    }.start();
                    break;
                case RUSH:
                    mPowerUpsBackground.setVisibility(View.VISIBLE);
                    // halve the remaining round time and tick faster
                    final long rushRoundRemainingTime = gameHeaderFragment.getCountDownTimerDurationLeft();
                    // Integer division halves the seconds before Math.round, so rounding changes
                    // nothing. For example, 9 seconds left gives 4, and the header is reset with
                    // 8, 4, 500 and 0.2.
                    gameHeaderFragment.resetCountDown(Math.round(rushRoundRemainingTime / 2) * 2, Math.round(rushRoundRemainingTime / 2), 500, 0.2f);

                    stopRushCountDownTimer();
                    // The rush timer runs for the halved time, for example 4000 ms. It plays the
                    // tick sound on each tick and shows the opponent's time-left banner when it
                    // ends.
                    rushCountDownTimer = new CountDownTimer(Math.round(rushRoundRemainingTime / 2) * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            MediaPlayer tickPlayer = MediaPlayer.create(GameActivity.this, R.raw.tick);
                            tickPlayer.start();
                        }

                        @Override
                        public void onFinish() {
                            displayOpponentHasTimeLeftUI();
                        }
                    }.start();
                    break;
                case LITTLE_HELPER:
                    mPowerUpsBackground.setVisibility(View.VISIBLE);
                    break;
                case INSTAWIN:
                    mPowerUpsBackground.setVisibility(View.VISIBLE);
                    // The invitation is fetched again by id so that the answers edited belong to
                    // the manager's current copy. The local answer for this question becomes -1,
                    // which means no answer.
                    QuizChallengeInvitation quizChallengeInvitation = QuizzesManager.getInstance().getInvitation(invite.getId());
                    ArrayList<Integer> myAnswers = quizChallengeInvitation.getAnswersList(myStatus);
                    if (myAnswers == null) {
                        myAnswers = new ArrayList<>();
                    }

                    // An existing entry at the index is overwritten; otherwise -1 is appended,
                    // which lands on the index only when the list size equals it. For example,
                    // index 3 with a list of size 3 appends at position 3.
                    if (myAnswers.size() > currentQuestionIndex) {
                        myAnswers.set(currentQuestionIndex, -1);
                    } else {
                        myAnswers.add(-1);
                    }

                    // The question is locked and the footer's power-up marked as used before the
                    // edited list is written back through setAnswers.
                    gameContentFragment.setQuestionAnswered();
                    gameFooterFragment.setPowerUpUsed();
                    quizChallengeInvitation.setAnswers(myStatus, myAnswers);
                    break;
                }
            }
        });
    }

    /**
     * LocalPlayer displays that the opponent has time left.
     */
    public void displayOpponentHasTimeLeftUI() {
        // Must run on the UI thread. The BREATHER and RUSH timers call it from onFinish, and those
        // timers are created inside runOnUiThread.
        mPowerUpLeftContainer.setVisibility(View.GONE);
        mPowerUpRightContainer.setVisibility(View.GONE);
        mPowerUpTimeLeftContainer.setVisibility(View.VISIBLE);
        mFooterOverlay.setVisibility(View.VISIBLE);
        switch (myStatus) {
        case SENDER:
            mPowerUpTimeLeftOpponentName.setText(invite.getReceiverName());
            break;
        case RECEIVER:
            mPowerUpTimeLeftOpponentName.setText(invite.getSenderName());
            break;
        }
    }

    /**
     * LocalPlayer displays that it is waiting for opponent's answer.
     */
    public void displayWaitingForOpponentUI() {
        // Touches views directly, so callers must be on the UI thread. The opponent's name is
        // taken from the invite according to myStatus.
        mPowerUpsContainer.setVisibility(View.VISIBLE);
        mPowerUpsBackground.setVisibility(View.VISIBLE);
        mPowerUpLeftContainer.setVisibility(View.GONE);
        mPowerUpRightContainer.setVisibility(View.GONE);
        mTimeLeftContainer.setVisibility(View.VISIBLE);
        mFooterOverlay.setVisibility(View.VISIBLE);
        switch (myStatus) {
        case SENDER:
            mTimeLeftOpponentName.setText(invite.getReceiverName());
            break;
        case RECEIVER:
            mTimeLeftOpponentName.setText(invite.getSenderName());
            break;
        }
    }

    /**
     * LocalPlayer hides that opponent has time left.
     */
    public void hideOpponentHasTimeLeftUI() {
        // Posts to the UI thread, so it can be called from the manager update callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPowerUpTimeLeftContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stops the BREATHER CountDownTimer
     */
    public void stopBreatherCountDownTimer() {
        // Null until the first BREATHER reaches the right panel.
        if (breatherCountDownTimer != null) {
            breatherCountDownTimer.cancel();
        }
    }

    /**
     * Stops the RUSH CountDownTimer
     */
    public void stopRushCountDownTimer() {
        // Null until the first RUSH reaches the right panel.
        if (rushCountDownTimer != null) {
            rushCountDownTimer.cancel();
        }
    }

    /**
     *  LOCAL user taps on the footer overlay (while opponent does the answering)
     */
    @OnClick(R.id.footer_overlay)
    public void tapFooterOverlay() {
        // Taps on the footer overlay only produce this log entry.
        Logger.getInstance().info("Game Activity", "User tapped on power-up while waiting for opponent's answer");
    }
}
