/*
 * Runs one quiz round screen. It loads a challenge invitation by id, shows a two-second round
 * intro, then fills in the question text, the image and three answer options. A tap on an option
 * is recorded in the invitation's sender or receiver answer list. A flag in the default shared
 * preferences marks the current question as answered: it is cleared each time a question appears
 * and blocks further taps until then. The public methods setOpponentResponseUI, setWrongAnswerUI
 * and setCorrectAnswerUI paint results after short delays, and the last one runs finishGame on the
 * sender's side once both answer lists cover every question.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.GameActivity;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.dialogs.ExitGameDialog;
import sk.branovan.tv.models.GameQuestion;
import sk.branovan.tv.models.GameQuestionOption;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

public class GameContentFragment extends BaseFragment {

    /**
     * Host activity saved in onAttach; setQuestion casts it to GameActivity, and it is the context
     * for preferences, drawables, Picasso and MediaPlayer.
     */
    private Activity activity;
    /**
     * Assigned directly by newInstance rather than through fragment arguments; onCreate reads it
     * to fetch the invitation, so it must be set before onCreate runs.
     */
    private String inviteId;
    /**
     * Fetched once in onCreate; answer recording, result painting and finishGame look the
     * invitation up again in QuizzesManager by this object's id.
     */
    private QuizChallengeInvitation invite;
    /**
     * Questions in round order, indexed by the zero-based round; its size is the number of answers
     * each side needs before finishGame can run.
     */
    private ArrayList<GameQuestion> gameQuestions;
    /**
     * Looked up by container id in onCreateView and used by setQuestion without a null check, so
     * the header must already be attached there.
     */
    GameHeaderFragment gameHeaderFragment;
    GameFooterFragment gameFooterFragment;
    /**
     * SENDER when the current user's id equals the invitation's sender id, otherwise RECEIVER; it
     * picks which answer list a tap goes into and whether this side runs finishGame.
     */
    private GameActivity.Status myStatus;
    /**
     * Default app-wide preferences holding the answered flag and the power-up-used flag, so any
     * other code reading those keys sees this fragment's per-question state.
     */
    private SharedPreferences sharedPreferences;

    @BindView(R.id.game_content_container)
    LinearLayout mContentContainer;

    @BindView(R.id.round_container)
    LinearLayout roundContainer;
    @BindView(R.id.round_number)
    Roboto_Medium_Text_View mRoundNumber;
    @BindView(R.id.question_text)
    Roboto_Bold_Text_View mQuestionText;
    @BindView(R.id.question_image)
    ImageView mQuestionImage;

    @BindView(R.id.get_ready_container)
    LinearLayout getReadyContainer;
    @BindView(R.id.get_ready_round_number)
    Roboto_Medium_Text_View getReadyRoundNumber;

    @BindView(R.id.option_1_left_arrow)
    ImageView mOption1LeftArrow;
    @BindView(R.id.option_2_left_arrow)
    ImageView mOption2LeftArrow;
    @BindView(R.id.option_3_left_arrow)
    ImageView mOption3LeftArrow;
    @BindView(R.id.option_1_text_container) LinearLayout mOption1TextContainer;
    @BindView(R.id.option_2_text_container) LinearLayout mOption2TextContainer;
    @BindView(R.id.option_3_text_container) LinearLayout mOption3TextContainer;
    @BindView(R.id.option_1_label)
    Roboto_Regular_Text_View mOption1Label;
    @BindView(R.id.option_2_label)
    Roboto_Regular_Text_View mOption2Label;
    @BindView(R.id.option_3_label)
    Roboto_Regular_Text_View mOption3Label;
    @BindView(R.id.option_1_text)
    Roboto_Medium_Text_View mOption1Text;
    @BindView(R.id.option_2_text)
    Roboto_Medium_Text_View mOption2Text;
    @BindView(R.id.option_3_text)
    Roboto_Medium_Text_View mOption3Text;
    @BindView(R.id.option_1_right_arrow)
    ImageView mOption1RightArrow;
    @BindView(R.id.option_2_right_arrow)
    ImageView mOption2RightArrow;
    @BindView(R.id.option_3_right_arrow)
    ImageView mOption3RightArrow;

    /**
     * Parallel lists filled in onCreateView in option order, so index 0, 1 and 2 address the same
     * option across all five lists; the reset loop in setQuestion depends on this.
     */
    ArrayList<ImageView> mLeftArrows = new ArrayList<>();
    ArrayList<LinearLayout> mTextContainers = new ArrayList<>();
    ArrayList<Roboto_Regular_Text_View> mLabels = new ArrayList<>();
    ArrayList<Roboto_Medium_Text_View> mTexts = new ArrayList<>();
    ArrayList<ImageView> mRightArrows = new ArrayList<>();

    /**
     * Tinted once in onCreate: gray arrows mark a pick, and dark blue arrows mark a pick on the
     * correct option.
     */
    Bitmap leftArrowGrayBitmap;
    Bitmap leftArrowDarkBlueBitmap;
    Bitmap rightArrowGrayBitmap;
    Bitmap rightArrowDarkBlueBitmap;

    /**
     * Preference key for the per-question answered flag; cleared when a question appears and set
     * by setMyResponseUI or setQuestionAnswered.
     */
    private static final String QUESTION_ANSWERED = "question_answered";

    int whiteInt = Color.WHITE;
    int darkBlueInt = Color.parseColor("#0F539F");
    int darkGrayInt = Color.parseColor("#333333");
    int backgroundGrayInt = Color.parseColor("#DBDBDB");
    int textGrayInt = Color.parseColor("#95A0A7");

    /**
     * Zero-based index of the current question's correct option, refreshed in setQuestion and read
     * later by setCorrectAnswerUI in place of any parameter.
     */
    int correctResponse;

    /**
     * Callers must create the fragment through this factory, because onCreate reads inviteId.
     */
    public static GameContentFragment newInstance(String inviteId){
        GameContentFragment fragment = new GameContentFragment();
        fragment.inviteId = inviteId;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The invitation data and the player's role are resolved once here, and every later method
        // relies on them.
        invite = QuizzesManager.getInstance().getInvitation(inviteId);
        gameQuestions = invite.getQuestionsList();

        String senderId = invite.getSenderId();
        // Example: if the signed-in user's id equals the sender id, taps are stored in the sender
        // list; any other id is treated as the receiver.
        if (UserManager.getInstance().getId().equals(senderId)) {
            myStatus = GameActivity.Status.SENDER;
        } else {
            myStatus = GameActivity.Status.RECEIVER;
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // Both arrows start as white drawables and are recolored into separate bitmaps, so a state
        // change only swaps bitmaps instead of tinting again.
        Drawable leftArrowDrawable = ContextCompat.getDrawable(activity, R.drawable.quiz_answer_left_arrow_white);
        Drawable rightArrowDrawable = ContextCompat.getDrawable(activity, R.drawable.quiz_answer_right_arrow_white);
        leftArrowGrayBitmap = Utils.getInstance().changeDrawableColor(leftArrowDrawable, backgroundGrayInt);
        leftArrowDarkBlueBitmap = Utils.getInstance().changeDrawableColor(leftArrowDrawable, darkBlueInt);
        rightArrowGrayBitmap = Utils.getInstance().changeDrawableColor(rightArrowDrawable, backgroundGrayInt);
        rightArrowDarkBlueBitmap = Utils.getInstance().changeDrawableColor(rightArrowDrawable, darkBlueInt);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_content, container, false);
        ButterKnife.bind(this, rootView);

        // Insertion order must follow option rows 1 to 3, which map to response indices 0 to 2.
        mLeftArrows.add(mOption1LeftArrow);
        mLeftArrows.add(mOption2LeftArrow);
        mLeftArrows.add(mOption3LeftArrow);

        mTextContainers.add(mOption1TextContainer);
        mTextContainers.add(mOption2TextContainer);
        mTextContainers.add(mOption3TextContainer);

        mLabels.add(mOption1Label);
        mLabels.add(mOption2Label);
        mLabels.add(mOption3Label);

        mTexts.add(mOption1Text);
        mTexts.add(mOption2Text);
        mTexts.add(mOption3Text);

        mRightArrows.add(mOption1RightArrow);
        mRightArrows.add(mOption2RightArrow);
        mRightArrows.add(mOption3RightArrow);

        // Header and footer sit in the same fragment manager; both must be added before this view
        // is created, because setQuestion and setMyResponse call into them.
        gameHeaderFragment = (GameHeaderFragment) getFragmentManager().findFragmentById(R.id.header_container);
        gameFooterFragment = (GameFooterFragment) getFragmentManager().findFragmentById(R.id.footer_container);

        // The sender's answer count is the next question index for both roles. Example: two stored
        // sender answers give index 2, shown as round 3.
        int questionIndex = QuizzesManager.getInstance().getInvitation(inviteId).getSenderAnswersList().size();
        setQuestion(questionIndex);

        return rootView;
    }

    /**
     * Defaults to false when the key was never written, so the first question accepts a tap.
     */
    private boolean isQuestionAnswered() {
        return sharedPreferences.getBoolean(QUESTION_ANSWERED, false);
    }

    /**
     * Shows the intro for the given zero-based round, then two seconds later loads that question;
     * the index must be within gameQuestions, or the get inside the timer throws
     * IndexOutOfBoundsException.
     */
    public void setQuestion(final int questionIndex){

        // Stops both header countdowns and the activity's breather and rush timers before the
        // intro, so none from the previous round keeps running; onFinish stops the activity timers
        // again before restarting the header.
        gameHeaderFragment.cancelCountDown();
        gameHeaderFragment.cancelOpponentDisconnectedCountDown();
        gameHeaderFragment.customizeCountDownUI(10L, 0.0F);

        ((GameActivity)activity).stopBreatherCountDownTimer();
        ((GameActivity)activity).stopRushCountDownTimer();

        roundContainer.setVisibility(View.GONE);
        getReadyContainer.setVisibility(View.VISIBLE);

        // Example: questionIndex 0 fills the round string with 1.
        String round = String.format(getString(R.string.round_number), String.valueOf(questionIndex+1));
        getReadyRoundNumber.setText(round);

        /* PowerUps should be set invisible if question changed */
        activity.findViewById(R.id.power_ups_container).setVisibility(View.GONE);
        activity.findViewById(R.id.lights_out_overlay).setVisibility(View.GONE);
        activity.findViewById(R.id.power_up_left_container).setVisibility(View.GONE);
        activity.findViewById(R.id.power_up_right_container).setVisibility(View.GONE);
        activity.findViewById(R.id.power_up_time_left_container).setVisibility(View.GONE);
        activity.findViewById(R.id.time_left_container).setVisibility(View.GONE);
        // The footer stays hidden for the two-second intro and is shown again when the question
        // appears.
        activity.findViewById(R.id.footer).setVisibility(View.GONE);

        // A one-shot two-second delay: ticks are ignored and all the work happens in onFinish, on
        // the thread that started the timer.
        new CountDownTimer(2000L, 1000L) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {

                roundContainer.setVisibility(View.VISIBLE);
                getReadyContainer.setVisibility(View.GONE);
                // Re-enables answering. Until this runs, setMyResponse still sees the previous
                // question's value of the flag.
                sharedPreferences.edit().putBoolean(QUESTION_ANSWERED, false).apply();

                // Stores the slot index that setMyResponse reads to decide where in the answer
                // list to write.
                QuizzesManager.getInstance().setInvitationCurrentQuestionIndex(questionIndex);

                /* Update header and footer */
                ((GameActivity)activity).stopBreatherCountDownTimer();   //stopping breather countdown
                ((GameActivity)activity).stopRushCountDownTimer();
                // Starts a fresh header countdown for the question, passing these values through
                // to the header fragment.
                gameHeaderFragment.resetCountDown(10L, 10L, 1000L, 0.1F);

                // Power-up use is tracked per question and cleared here together with the answered
                // flag.
                sharedPreferences.edit().putBoolean("power_up_used", false).apply();

                final GameQuestion currentQuestion = gameQuestions.get(questionIndex);
                // Kept in a field because setCorrectAnswerUI runs later and highlights this
                // option.
                correctResponse = currentQuestion.getCorrectAnswer();

                // Same round text as the intro, shown upper-cased above the question.
                String roundString = String.format(activity.getResources().getString(R.string.round_number), String.valueOf(questionIndex + 1));
                mRoundNumber.setText(roundString.toUpperCase());

                mQuestionText.setText(currentQuestion.getQuestion());
                // Picasso loads the image asynchronously and shows the placeholder until it
                // arrives; the transformation rounds the corners with radius 10 and margin 0.
                Picasso.with(activity).load(currentQuestion.getImage())
                        .transform(new RoundedCornersTransformation(10, 0))
                        .placeholder(R.drawable.placeholder_image)
                        .into(mQuestionImage);

                ArrayList<GameQuestionOption> options = currentQuestion.getOptions();
                // Resets all three option rows to the unselected look; this assumes the question
                // has at least three options, otherwise options.get throws
                // IndexOutOfBoundsException. Paint flags 0 removes any strike-through left by
                // setWrongAnswerUI.
                for (int i=0; i<3; i++) {
                    mLeftArrows.get(i).setImageBitmap(leftArrowGrayBitmap);
                    mLeftArrows.get(i).setVisibility(View.GONE);
                    Utils.getInstance().setBackgroundWithoutBorder(mTextContainers.get(i), Constants.RADIUS_10_DP_ALL, whiteInt);
                    mLabels.get(i).setTextColor(textGrayInt);
                    mTexts.get(i).setText(options.get(i).getLabel());
                    mTexts.get(i).setTextColor(darkGrayInt);
                    mTexts.get(i).setPaintFlags(0);
                    mRightArrows.get(i).setImageBitmap(rightArrowGrayBitmap);
                    mRightArrows.get(i).setVisibility(View.GONE);
                }

                // Listeners are attached again each round; the indices 0, 1 and 2 passed here are
                // what setMyResponse stores and what the result methods compare with
                // correctResponse.
                mOption1TextContainer.setOnClickListener(new View.OnClickListener() {  /* RESPONSE A */
                    @Override
                    public void onClick(View v) {
                        setMyResponse(0);
                    }
                });

                mOption2TextContainer.setOnClickListener(new View.OnClickListener() {  /* RESPONSE B */
                    @Override
                    public void onClick(View v) {
                        setMyResponse(1);
                    }
                });

                mOption3TextContainer.setOnClickListener(new View.OnClickListener() {  /* RESPONSE C */
                    @Override
                    public void onClick(View v) {
                        setMyResponse(2);
                    }
                });

                // The footer is shown, with its overlay hidden, once the question is live.
                activity.findViewById(R.id.footer).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.footer_overlay).setVisibility(View.GONE);

                mContentContainer.setVisibility(View.VISIBLE);

            }
        }.start();
    }

    @OnClick(R.id.close_game_container)
    public void closeGame() {
        Utils.getInstance().hideSystemUI(activity.getWindow());
        FragmentManager fragmentManager = getFragmentManager();
        ExitGameDialog exitGameDialog = ExitGameDialog.newInstance(invite.getId());
        exitGameDialog.setCancelable(false);
        exitGameDialog.show(fragmentManager, "exit_game_dialog");
    }

    /**
     * Grays out and strikes through the given option; OR-ing the flag keeps the text's other paint
     * flags. Indices outside 0 to 2 change nothing. It is not wrapped in runOnUiThread, so callers
     * must be on the UI thread.
     */
    public void setWrongAnswerUI(int myResponse) {
        switch (myResponse) {
            case 0:
                mOption1Text.setTextColor(textGrayInt);
                mOption1Text.setPaintFlags(mOption1Text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case 1:
                mOption2Text.setTextColor(textGrayInt);
                mOption2Text.setPaintFlags(mOption2Text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case 2:
                mOption3Text.setTextColor(textGrayInt);
                mOption3Text.setPaintFlags(mOption3Text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
        }
    }

    /**
     * Marks the player's pick with a gray left arrow and gray background, but only while no answer
     * is recorded. The view change is posted to the UI thread, while the answered flag is written
     * right away, so a second call returns early even before that post runs.
     */
    public void setMyResponseUI(final int mySelectedResponse) {
        if (!isQuestionAnswered()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    switch (mySelectedResponse) {
                        case 0:
                            mOption1LeftArrow.setImageBitmap(leftArrowGrayBitmap);
                            mOption1LeftArrow.setVisibility(View.VISIBLE);
                            Utils.getInstance().setBackgroundWithoutBorder(mOption1TextContainer, Constants.RADIUS_10_DP_ALL, backgroundGrayInt);
                            mOption1Label.setTextColor(darkGrayInt);
                            break;

                        case 1:
                            mOption2LeftArrow.setImageBitmap(leftArrowGrayBitmap);
                            mOption2LeftArrow.setVisibility(View.VISIBLE);
                            Utils.getInstance().setBackgroundWithoutBorder(mOption2TextContainer, Constants.RADIUS_10_DP_ALL, backgroundGrayInt);
                            mOption2Label.setTextColor(darkGrayInt);
                            break;

                        case 2:
                            mOption3LeftArrow.setImageBitmap(leftArrowGrayBitmap);
                            mOption3LeftArrow.setVisibility(View.VISIBLE);
                            Utils.getInstance().setBackgroundWithoutBorder(mOption3TextContainer, Constants.RADIUS_10_DP_ALL, backgroundGrayInt);
                            mOption3Label.setTextColor(darkGrayInt);
                            break;
                    }
                }
            });
            setQuestionAnswered();
        }
    }

    /**
     * Public, so the current question can be locked without showing a pick.
     */
    public void setQuestionAnswered() {
        sharedPreferences.edit().putBoolean(QUESTION_ANSWERED, true).apply();
    }

    /**
     * Records at most one tap per question: the answered flag gates entry, and setMyResponseUI
     * sets that flag at the end.
     */
    public void setMyResponse(int mySelectedResponse) {
        if (!isQuestionAnswered()) {
            // Called before anything is recorded; its effect lives in the footer fragment.
            gameFooterFragment.setPowerUpUsed();

            QuizChallengeInvitation quiz = QuizzesManager.getInstance().getInvitation(invite.getId());

            ArrayList<Integer> senderAnswers = quiz.getSenderAnswersList();
            ArrayList<Integer> receiverAnswers = quiz.getReceiverAnswersList();

            // The slot comes from the index stored when the question appeared, not from the
            // parameter or the list size.
            int currentQuestionIndex = QuizzesManager.getInstance().getInvitationCurrentQuestionIndex();

            switch (myStatus) {
                case SENDER:
                    if (senderAnswers == null) {
                        senderAnswers = new ArrayList<>();
                    }
                    // Overwrites an existing slot or appends. Example: index 1 with two stored
                    // answers sets element 1; with one stored answer the pick is appended and
                    // becomes element 1. A list shorter than the index gets the pick at its end.
                    if (senderAnswers.size() > currentQuestionIndex) {
                        senderAnswers.set(currentQuestionIndex, mySelectedResponse);
                    } else {
                        senderAnswers.add(mySelectedResponse);
                    }
                    // Written back so that a list created here for a null field ends up on the
                    // invitation.
                    quiz.setSenderAnswers(senderAnswers);
                    break;
                case RECEIVER:
                    if (receiverAnswers == null) {
                        receiverAnswers = new ArrayList<>();
                    }
                    if (receiverAnswers.size() > currentQuestionIndex) {
                        receiverAnswers.set(currentQuestionIndex, mySelectedResponse);
                    } else {
                        receiverAnswers.add(mySelectedResponse);
                    }
                    quiz.setReceiverAnswers(receiverAnswers);
                    break;
                default:
                    break;
            }

            // Runs after the data write, so the list already holds the pick when the flag locks
            // the question.
            setMyResponseUI(mySelectedResponse);
        }
    }

    //shows the opponent's answer with the right arrow after a short delay
    public void setOpponentResponseUI(final int selectedResponse) {
        // Posted to the UI thread so this can be called from any thread; the CountDownTimer is
        // created there because its callbacks use the creating thread's looper.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // A single 500 ms delay before the opponent's pick appears. Unlike the local pick,
                // this also darkens the option text, and values outside 0 to 2 change nothing.
                CountDownTimer delayTimer = new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long leftTimeInMillisecond) {
                    }

                    @Override
                    public void onFinish() {
                        switch (selectedResponse) {
                            case 0:
                                mOption1RightArrow.setImageBitmap(rightArrowGrayBitmap);
                                mOption1RightArrow.setVisibility(View.VISIBLE);
                                Utils.getInstance().setBackgroundWithoutBorder(mOption1TextContainer, Constants.RADIUS_10_DP_ALL, backgroundGrayInt);
                                mOption1Label.setTextColor(darkGrayInt);
                                mOption1Text.setTextColor(darkGrayInt);
                                break;

                            case 1:
                                mOption2RightArrow.setImageBitmap(rightArrowGrayBitmap);
                                mOption2RightArrow.setVisibility(View.VISIBLE);
                                Utils.getInstance().setBackgroundWithoutBorder(mOption2TextContainer, Constants.RADIUS_10_DP_ALL, backgroundGrayInt);
                                mOption2Label.setTextColor(darkGrayInt);
                                mOption2Text.setTextColor(darkGrayInt);
                                break;

                            case 2:
                                mOption3RightArrow.setImageBitmap(rightArrowGrayBitmap);
                                mOption3RightArrow.setVisibility(View.VISIBLE);
                                Utils.getInstance().setBackgroundWithoutBorder(mOption3TextContainer, Constants.RADIUS_10_DP_ALL, backgroundGrayInt);
                                mOption3Label.setTextColor(darkGrayInt);
                                mOption3Text.setTextColor(darkGrayInt);
                                break;
                        }
                    }
                };
                delayTimer.start();
            }
        });
    }

    /**
     * After one second, plays a sound and highlights option correctResponse in dark blue with
     * white text; the parameters only decide which arrows on that option turn dark blue. Example:
     * correctResponse 1, myResponse 1 and opponentResponse 2 give a blue left arrow on option 2
     * and leave option 3's right arrow gray.
     */
    public void setCorrectAnswerUI(final int myResponse, final int opponentResponse) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                CountDownTimer delayTimer = new CountDownTimer(1000L, 1000L) {
                    @Override
                    public void onTick(long leftTimeInMillisecond) {
                    }

                    @Override
                    public void onFinish() {

                        // A new player is created on each call and released in its completion
                        // listener, so players from repeated rounds do not pile up.
                        MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.correct_answer);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();
                            }
                        });
                        mediaPlayer.start();

                        // Switches on the field set in setQuestion, not on the parameters.
                        switch (correctResponse) {
                            case 0:
                                Utils.getInstance().setBackgroundWithoutBorder(mOption1TextContainer, Constants.RADIUS_10_DP_ALL, darkBlueInt);
                                mOption1Label.setTextColor(whiteInt);
                                mOption1Text.setTextColor(whiteInt);

                                if(myResponse == 0) {
                                    mOption1LeftArrow.setImageBitmap(leftArrowDarkBlueBitmap);
                                }
                                if(opponentResponse == 0) {
                                    mOption1RightArrow.setImageBitmap(rightArrowDarkBlueBitmap);
                                }

                                break;

                            case 1:
                                Utils.getInstance().setBackgroundWithoutBorder(mOption2TextContainer, Constants.RADIUS_10_DP_ALL, darkBlueInt);
                                mOption2Label.setTextColor(whiteInt);
                                mOption2Text.setTextColor(whiteInt);

                                if(myResponse == 1) {
                                    mOption2LeftArrow.setImageBitmap(leftArrowDarkBlueBitmap);
                                }
                                if(opponentResponse == 1) {
                                    mOption2RightArrow.setImageBitmap(rightArrowDarkBlueBitmap);
                                }

                                break;

                            case 2:
                                Utils.getInstance().setBackgroundWithoutBorder(mOption3TextContainer, Constants.RADIUS_10_DP_ALL, darkBlueInt);
                                mOption3Label.setTextColor(whiteInt);
                                mOption3Text.setTextColor(whiteInt);

                                if(myResponse == 2) {
                                    mOption3LeftArrow.setImageBitmap(leftArrowDarkBlueBitmap);
                                }
                                if(opponentResponse == 2) {
                                    mOption3RightArrow.setImageBitmap(rightArrowDarkBlueBitmap);
                                }
                                break;
                        }

                        // Ends the game only when both answer lists are as long as the question
                        // list and this side is the sender, so only the sender's side computes the
                        // winner. Example: with 5 questions, 5 sender and 5 receiver answers
                        // trigger finishGame; 5 and 4 do not.
                        QuizChallengeInvitation quiz = QuizzesManager.getInstance().getInvitation(invite.getId());

                        if (quiz.getSenderAnswersList().size() == gameQuestions.size()
                                && quiz.getReceiverAnswersList().size() == gameQuestions.size()
                                && myStatus.equals(GameActivity.Status.SENDER)) {
                            finishGame();
                        }
                    }
                };
                delayTimer.start();
            }
        });
    }

    /**
     * Compares the points stored on the invitation and writes a winner code: 1 when the sender has
     * more, 2 on a tie, 3 when the receiver has more. Example: 4 versus 4 gives 2, and 3 versus 5
     * gives 3. No UI change or navigation happens here.
     */
    public void finishGame(){
        QuizChallengeInvitation quiz = QuizzesManager.getInstance().getInvitation(invite.getId());

        int senderPoints = quiz.getSenderPoints();
        int receiverPoints = quiz.getReceiverPoints();
        int winnerState;
        if(senderPoints > receiverPoints){
            winnerState = 1;
        } else if(senderPoints == receiverPoints){
            winnerState = 2;
        } else {
            winnerState = 3;
        }
        quiz.setWinnerState(winnerState);
        Logger.getInstance().debug("GameContentFragment", "setWinnerState - line 464 - finishGame");

    }
}
