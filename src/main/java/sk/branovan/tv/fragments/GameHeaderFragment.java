/*
 * Shows the header of a two-player quiz: each player's avatar, name and score, and a countdown for
 * the current question. onCreate reads the invitation id from the arguments, loads that invitation
 * and prepares a timer for an opponent who has disconnected, without starting it. onCreateView
 * binds the views and works out whether the current user sent or received the invite.
 * resetCountDown starts each question: it refreshes scores, stops both timers and starts a ticking
 * countdown. When that countdown finishes, it records a missed answer if the shared preference
 * "question_answered" is false. If the opponent then has fewer answers, it starts the disconnect
 * timer, which shows a waiting screen and, after ten seconds, returns to MainActivity.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.GameActivity;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.models.GameQuestion;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.telepat.PointsSystemManager;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

/**
 * The host activity must be a GameActivity, because the fragment casts it to read gameQuestions
 * and to show the waiting screen.
 */
public class GameHeaderFragment extends BaseFragment {

    private static final String TAG = "GameHeaderFragment";
    @BindView(R.id.my_image)
    CircleImageView mMyImage;
    @BindView(R.id.my_name)
    Roboto_Regular_Text_View mMyName;
    @BindView(R.id.my_points)
    Roboto_Medium_Text_View mMyPoints;
    @BindView(R.id.count_down_progress_bar)
    MagicProgressCircle mCountDownProgressBar;
    @BindView(R.id.opponent_image)
    CircleImageView mOpponentImage;
    @BindView(R.id.opponent_name)
    Roboto_Regular_Text_View mOpponentName;
    @BindView(R.id.opponent_points)
    Roboto_Medium_Text_View mOpponentPoints;
    @BindView(R.id.count_down_text)
    Roboto_Medium_Text_View mCountDownText;
    /**
     * Stored in onAttach and used by every method that loads images, runs UI updates or starts
     * activities.
     */
    private Activity activity;
    QuizChallengeInvitation invite;
    /**
     * Set in setUsersInfo during onCreateView; the score and countdown switches read it, so they
     * need the view to exist first.
     */
    GameActivity.Status myStatus;
    CountDownTimer mCountDownTimer;
    /**
     * Made in onCreate but only started from the question countdown's onFinish, when the opponent
     * has fewer answers.
     */
    CountDownTimer opponentDisconnected;
    String opponentId;
    SharedPreferences sharedPreferences;
    /**
     * Whole seconds left, found by integer division on each tick; for example, 9500 ms left gives
     * 9. It is set to 0 when the countdown finishes.
     */
    long mCountDownTimerDurationLeft = 0;
    /**
     * Counts the ticks since the last resetCountDown and sets both the shown number and the
     * progress fraction.
     */
    int ticks;

    /**
     * The id is stored under "inviteId", the key onCreate reads back, so the fragment must be
     * created through this method.
     */
    public static GameHeaderFragment newInstance(String inviteId) {
        GameHeaderFragment gameHeaderFragment = new GameHeaderFragment();
        Bundle args = new Bundle();
        args.putString("inviteId", inviteId);
        gameHeaderFragment.setArguments(args);
        return gameHeaderFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String inviteId = getArguments().getString("inviteId");
        invite = QuizzesManager.getInstance().getInvitation(inviteId);
        // Read when a countdown finishes, to check the "question_answered" flag.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        setOpponentDisconnectedTimer();
    }

    private void setOpponentDisconnectedTimer() {
        Logger.getInstance().debug(TAG, "setOpponentDisconnectedTimer");

        // Runs for 10,000 ms with a tick each second. The check below is true only once less than
        // 8,000 ms remain, so the waiting screen appears after about two seconds, not on the first
        // tick.
        opponentDisconnected = new CountDownTimer(2000 * 5, 1000) {
            // count down interval - 1 second, called every 1 sec
            public void onTick(long millisUntilFinished) {
                if (2000 * 4 > millisUntilFinished) {
                    ((GameActivity) activity).displayWaitingForOpponentUI();
                }
                Logger.getInstance().debug(TAG + " - countDown2 - ", String.valueOf(millisUntilFinished));
            }

            // The flags bring an existing MainActivity to the front and clear the activities above
            // it; this activity is then finished.
            public void onFinish() {
                Utils.getInstance().showToastFromStringId(R.string.opponent_has_disconnected);
                Intent returnToMainActivity = new Intent(activity, MainActivity.class);
                returnToMainActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(returnToMainActivity);
                activity.finish();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_header,
                container,
                false);

        // Binding must come before setUsersInfo, which writes to the bound views.
        ButterKnife.bind(this, rootView);

        setUsersInfo();
        // question duration in seconds
        mCountDownText.setText(String.valueOf(10));

        return rootView;
    }

    private void setUsersInfo() {
        // Tablets get a separate placeholder, shown while each avatar loads and if loading fails.
        Drawable profileDefaultDrawable = ContextCompat.getDrawable(activity, BranovanApplication.getInstance().isTablet() ?
                R.drawable.avatar_placeholder_game_quiz_header : R.drawable.large_profile_avatar);
        Picasso.with(activity).load(UserManager.getInstance().getAvatar()).placeholder(profileDefaultDrawable).into(mMyImage);
        mMyName.setText(UserManager.getInstance().getFirstName());

        String opponentImage;
        String opponentName;

        // If the sender id matches the current user, the user is the SENDER and the opponent data
        // comes from the receiver fields; in every other case the roles are swapped.
        if (invite.getSenderId().equals(UserManager.getInstance().getId())) {
            myStatus = GameActivity.Status.SENDER;
            opponentId = invite.getReceiverId();
            opponentImage = invite.getReceiverPicture();
            opponentName = invite.getReceiverName();
        } else {
            myStatus = GameActivity.Status.RECEIVER;
            opponentId = invite.getSenderId();
            opponentImage = invite.getSenderPicture();
            opponentName = invite.getSenderName();
        }
        Picasso.with(activity).load(opponentImage).placeholder(profileDefaultDrawable).into(mOpponentImage);
        mOpponentName.setText(opponentName);

        setUserPoints();
    }

    /**
     * Fetches the invitation again on each call, so scores use its latest answer lists. Answer i
     * is compared with the correct answer of question i in GameActivity's list, so no list may be
     * longer than that list. Example: 10 points per correct answer, sender answers [2,0,1],
     * correct answers [2,1,1], and the user is SENDER; the user gets 20.
     */
    public void setUserPoints() {
        QuizChallengeInvitation quiz = QuizzesManager.getInstance().getInvitation(invite.getId());
        int myGamePoints = 0;
        int opponentGamePoints = 0;
        int pointsForCorrectAnswer = PointsSystemManager.getInstance().getQuizPvP();
        ArrayList<Integer> senderAnswers = quiz.getSenderAnswersList();
        ArrayList<Integer> receiverAnswers = quiz.getReceiverAnswersList();
        ArrayList<GameQuestion> questions = ((GameActivity) activity).gameQuestions;

        // A null or empty list adds no points for that player.
        if (senderAnswers != null && senderAnswers.size() > 0) {
            for (int i = 0; i < senderAnswers.size(); i++) {
                if (senderAnswers.get(i) == questions.get(i).getCorrectAnswer()) {
                    switch (myStatus) {
                        case SENDER:
                            myGamePoints += pointsForCorrectAnswer;
                            break;
                        case RECEIVER:
                            opponentGamePoints += pointsForCorrectAnswer;
                            break;
                        default:
                            // do nothing
                            break;
                    }
                }
            }
        }

        // Receiver answers score for the opponent when the user is SENDER, the reverse of the loop
        // above.
        if (receiverAnswers != null && receiverAnswers.size() > 0) {
            for (int i = 0; i < receiverAnswers.size(); i++) {
                if (receiverAnswers.get(i) == questions.get(i).getCorrectAnswer()) {
                    switch (myStatus) {
                        case SENDER:
                            opponentGamePoints += pointsForCorrectAnswer;
                            break;
                        case RECEIVER:
                            myGamePoints += pointsForCorrectAnswer;
                            break;
                        default:
                            // do nothing
                            break;
                    }
                }
            }
        }

        setUsersPointsUI(myGamePoints, opponentGamePoints);
    }

    public void setUsersPointsUI(int myPoints, int opponentPoints) {
        mMyPoints.setText(String.valueOf(myPoints));
        mOpponentPoints.setText(String.valueOf(opponentPoints));
    }

    /**
     * A negative time is shown as 0. The view updates are posted to the UI thread, so callers on
     * any thread can use this method.
     */
    public void customizeCountDownUI(final long time, final float percent) {
        String text = String.valueOf(time);
        if (time < 0) {
            text = String.valueOf(0);
        }
        final String textToDisplay = text;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCountDownText.setText(textToDisplay);
                mCountDownProgressBar.setSmoothPercent(percent, 10000L);
            }
        });
    }

    /**
     * Both cancel methods check for null, because a timer may not have been created yet.
     */
    public void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public void cancelOpponentDisconnectedCountDown() {
        if (opponentDisconnected != null) {
            opponentDisconnected.cancel();
        }
    }

    /**
     * Gets the time left on the question count down
     *
     * @return seconds left on the count down
     */
    public long getCountDownTimerDurationLeft() {
        return mCountDownTimerDurationLeft;
    }

    /**
     * Restarts the countdown for a new question. durationToDisplay is the first number shown,
     * duration is in seconds, step is the tick interval in ms, and percent is the progress added
     * per tick. Both timers are cancelled first, so the previous question's countdown cannot
     * finish later and a pending disconnect stops.
     */
    public void resetCountDown(final long durationToDisplay, final long duration, final long step, final float percent) {
        Logger.getInstance().info(TAG, "resetCountDown");
        setUserPoints();
        cancelCountDown();
        cancelOpponentDisconnectedCountDown();
        ticks = 0;

        // Resets the ring to 0 before the new timer's first tick.
        customizeCountDownUI(durationToDisplay, 0f);

        // start a count down timer/reset it
        mCountDownTimer = new

                CountDownTimer(duration * 1000 + 1000, step) {
                    // The timer runs one second longer than duration; for example, a duration of
                    // 10 gives 11,000 ms.
                    public void onTick(long millisUntilFinished) {
                        mCountDownTimerDurationLeft = millisUntilFinished / 1000;
                        // Progress is percent × (ticks + 1). With percent 0.1, the first tick shows
                        // 0.1 and the tenth shows 1.0.
                        customizeCountDownUI(durationToDisplay - ticks, percent + percent * ticks);
                        // ticks rises only after the update, so the first tick shows
                        // durationToDisplay itself.
                        ticks++;
                        // A new player is made on each tick. MediaPlayer.create returns null when
                        // it cannot create one, and then the sound is skipped.
                        MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.tick);
                        if (mediaPlayer != null) {
                            // free the player once the tick sound is over
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                            mediaPlayer.start();
                        }
                        Logger.getInstance().debug(TAG + " - countDown1 - ", String.valueOf(millisUntilFinished));
                    }

                    // The final progress is percent × ticks; with percent 0.1 after ten ticks it
                    // is 1.0, the same as the last tick showed.
                    public void onFinish() {
                        mCountDownTimerDurationLeft = 0;
                        customizeCountDownUI(durationToDisplay - ticks, percent * ticks);
                        // If the invitation is no longer found, no answer is recorded and the
                        // opponent is not checked.
                        QuizChallengeInvitation quizChallengeInvitation = QuizzesManager.getInstance().getInvitation(invite.getId());
                        if (quizChallengeInvitation != null) {
                            ArrayList<Integer> senderAnswers = quizChallengeInvitation.getSenderAnswersList();
                            ArrayList<Integer> receiverAnswers = quizChallengeInvitation.getReceiverAnswersList();

                            boolean isCurrentQuestionAnswered = sharedPreferences.getBoolean("question_answered", false);
                            // When this player did not answer, -1 is added to their own list, so
                            // it gains one entry for this question and is written back to the
                            // invitation.
                            if (!isCurrentQuestionAnswered) {
                                switch (myStatus) {
                                    case SENDER:
                                        if (senderAnswers == null) {
                                            senderAnswers = new ArrayList<>();
                                        }
                                        senderAnswers.add(-1);
                                        quizChallengeInvitation.setSenderAnswers(senderAnswers);
                                        break;
                                    case RECEIVER:
                                        if (receiverAnswers == null) {
                                            receiverAnswers = new ArrayList<>();
                                        }
                                        receiverAnswers.add(-1);
                                        quizChallengeInvitation.setReceiverAnswers(receiverAnswers);
                                        break;
                                    default:
                                        // do nothing
                                        break;
                                }
                            }

                            // a missing answers list counts as no answers
                            int senderAnswersCount = senderAnswers == null ? 0 : senderAnswers.size();
                            int receiverAnswersCount = receiverAnswers == null ? 0 : receiverAnswers.size();

                            // If the opponent has fewer answers than this player, for example
                            // receiver 2 and sender 3 when the user is SENDER, the disconnect
                            // timer starts. The next resetCountDown cancels it.
                            switch (myStatus) {
                                case SENDER:
                                    if (receiverAnswersCount < senderAnswersCount) {
                                        // The timer is created first if it is missing, so start
                                        // never runs on a null field.
                                        if (opponentDisconnected == null) {
                                            setOpponentDisconnectedTimer();
                                        }
                                        opponentDisconnected.start();
                                    }
                                    break;
                                case RECEIVER:
                                    if (senderAnswersCount < receiverAnswersCount) {
                                        if (opponentDisconnected == null) {
                                            setOpponentDisconnectedTimer();
                                        }
                                        opponentDisconnected.start();
                                    }
                                    break;
                                default:
                                    // do nothing
                                    break;
                            }
                        }
                    }
                };

        mCountDownTimer.start();
    }
}
