/*
 * Shows one finished question from a quiz challenge, with the current user's and the opponent's
 * answers side by side. onCreate looks up the invitation from QuizzesManager by the id in the
 * arguments. It then decides which answer list belongs to the user by comparing the sender id with
 * UserManager's id, and builds four tinted arrow bitmaps. onCreateView binds the views, groups the
 * three option rows into index-ordered lists, and paints them in a fixed order: setQuestion resets
 * every row, the two response methods mark chosen rows, and setUICorrectAnswer highlights the
 * right row last. Answer and option indexes run from 0 to 2, one per row.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.models.GameQuestion;
import sk.branovan.tv.models.GameQuestionOption;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

public class GameHistoryContentFragment extends BaseFragment {

    @BindView(R.id.round_number)
    Roboto_Medium_Text_View mRoundNumber;
    @BindView(R.id.question_text)
    Roboto_Bold_Text_View mQuestionText;
    @BindView(R.id.question_image)
    ImageView mQuestionImage;
    @BindView(R.id.option_1_left_arrow)
    ImageView mOption1LeftArrow;
    @BindView(R.id.option_1_text_container)
    LinearLayout mOption1TextContainer;
    @BindView(R.id.option_1_label)
    Roboto_Regular_Text_View mOption1Label;
    @BindView(R.id.option_1_text)
    Roboto_Medium_Text_View mOption1Text;
    @BindView(R.id.option_1_right_arrow)
    ImageView mOption1RightArrow;
    @BindView(R.id.option_2_left_arrow)
    ImageView mOption2LeftArrow;
    @BindView(R.id.option_2_text_container)
    LinearLayout mOption2TextContainer;
    @BindView(R.id.option_2_label)
    Roboto_Regular_Text_View mOption2Label;
    @BindView(R.id.option_2_text)
    Roboto_Medium_Text_View mOption2Text;
    @BindView(R.id.option_2_right_arrow)
    ImageView mOption2RightArrow;
    @BindView(R.id.option_3_left_arrow)
    ImageView mOption3LeftArrow;
    @BindView(R.id.option_3_text_container)
    LinearLayout mOption3TextContainer;
    @BindView(R.id.option_3_label)
    Roboto_Regular_Text_View mOption3Label;
    @BindView(R.id.option_3_text)
    Roboto_Medium_Text_View mOption3Text;
    @BindView(R.id.option_3_right_arrow)
    ImageView mOption3RightArrow;

    @BindView(R.id.content_container)
    LinearLayout mContentContainer;

    /**
     * Filled in onCreate from the invitation; setQuestion reads the entry at questionNumber.
     */
    ArrayList<GameQuestion> gameQuestions;
    /**
     * Zero-based index into gameQuestions and into both answer lists; the user sees it as index
     * plus one.
     */
    private int questionNumber;
    /**
     * Tinted copies of the white arrow drawables, made once in onCreate and reused each time the
     * view is created. Gray marks a chosen answer, and dark blue marks a chosen answer that is
     * correct.
     */
    Bitmap leftArrowGrayBitmap, leftArrowDarkBlueBitmap, rightArrowGrayBitmap, rightArrowDarkBlueBitmap;

    /**
     * Option indexes 0 to 2. correctResponse is set only by setQuestion, so it stays 0 until that
     * runs. A value outside 0 to 2 falls through each switch and changes no view.
     */
    int correctResponse, myResponse, opponentResponse;

    /**
     * Row views in option order, so index i in each list belongs to option i+1; these lists are
     * filled in onCreateView and read only by setQuestion's loop.
     */
    ArrayList<ImageView> mLeftArrows = new ArrayList<>();
    ArrayList<LinearLayout> mTextContainers = new ArrayList<>();
    ArrayList<Roboto_Regular_Text_View> mLabels = new ArrayList<>();
    ArrayList<Roboto_Medium_Text_View> mTexts = new ArrayList<>();
    ArrayList<ImageView> mRightArrows = new ArrayList<>();

    /**
     * Row colors: untouched rows are white with gray labels and dark gray text, chosen rows get
     * the gray background and a dark gray label, and the correct row gets dark blue with white
     * text.
     */
    int whiteInt = Color.WHITE,
        darkBlueInt = Color.parseColor("#0F539F"),
        darkGrayInt = Color.parseColor("#333333"),
        backgroundGrayInt = Color.parseColor("#DBDBDB"),
        textGrayInt = Color.parseColor("#95A0A7");

    /**
     * Set in onAttach, which runs before onCreate, and used as the context for the drawables and
     * for Picasso.
     */
    private Activity activity;

    /**
     * Only the invitation id and the question's index go into the arguments. The invitation itself
     * is looked up again from QuizzesManager in onCreate.
     */
    public static GameHistoryContentFragment newInstance(String inviteId, int questionNumber){
        GameHistoryContentFragment fragment = new GameHistoryContentFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones onCreate reads back.
        bundle.putString("inviteId", inviteId);
        bundle.putInt("questionNumber", questionNumber);
        fragment.setArguments(bundle);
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

        // Requires the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        String inviteId = getArguments().getString("inviteId");
        QuizChallengeInvitation invite = QuizzesManager.getInstance().getInvitation(inviteId);

        questionNumber = getArguments().getInt("questionNumber");
        gameQuestions = invite.getQuestionsList();

        String senderId = invite.getSenderId();
        // The user counts as the sender when their id equals the invitation's sender id; in every
        // other case they are treated as the receiver.
        boolean iAmSender = UserManager.getInstance().getId().equals(senderId);

        // Both answer lists are indexed by question number, so each must have an entry at
        // questionNumber. Example: if the sender id matches and questionNumber is 2, myResponse is
        // the sender's third answer and opponentResponse is the receiver's third answer.
        if(iAmSender){
            myResponse = invite.getSenderAnswersList().get(questionNumber);
            opponentResponse = invite.getReceiverAnswersList().get(questionNumber);
        }
        else{
            opponentResponse = invite.getSenderAnswersList().get(questionNumber);
            myResponse = invite.getReceiverAnswersList().get(questionNumber);
        }

        Drawable leftArrowDrawable = ContextCompat.getDrawable(activity, R.drawable.quiz_answer_left_arrow_white);
        Drawable rightArrowDrawable = ContextCompat.getDrawable(activity, R.drawable.quiz_answer_right_arrow_white);


        // The same two drawables are each tinted twice, gray for chosen answers and dark blue for
        // chosen answers that are correct.
        leftArrowGrayBitmap = Utils.getInstance().changeDrawableColor(leftArrowDrawable, backgroundGrayInt);
        leftArrowDarkBlueBitmap = Utils.getInstance().changeDrawableColor(leftArrowDrawable, darkBlueInt);
        rightArrowGrayBitmap = Utils.getInstance().changeDrawableColor(rightArrowDrawable, backgroundGrayInt);
        rightArrowDarkBlueBitmap = Utils.getInstance().changeDrawableColor(rightArrowDrawable, darkBlueInt);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history_game_content, container, false);

        // Binding must come before the row lists are filled, because those lists are built from
        // the bound fields.
        ButterKnife.bind(this, rootView);

        // The add order fixes the index-to-option mapping used by setQuestion's loop. A recreated
        // view starts the lists afresh.
        mLeftArrows.clear();
        mTextContainers.clear();
        mLabels.clear();
        mTexts.clear();
        mRightArrows.clear();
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

        // The order matters. setQuestion sets correctResponse and resets every row, then the
        // response methods mark chosen rows gray. setUICorrectAnswer runs last so that its dark
        // blue background replaces the gray one on the correct row.
        setQuestion(questionNumber);
        setMyResponseUI();
        setOpponentResponseUI();
        setUICorrectAnswer();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setQuestion(int questionIndex){
        // Throws if questionIndex is outside gameQuestions.
        GameQuestion currentQuestion = gameQuestions.get(questionIndex);
        correctResponse = currentQuestion.getCorrectAnswer();

        // set question details
        String roundNumberText = String.format(getString(R.string.round_number), String.valueOf(questionIndex + 1));
        // The round number is one-based: questionIndex 0 puts "1" into the round_number format
        // string, and the result is then upper-cased.
        mRoundNumber.setText(roundNumberText.toUpperCase());

        mQuestionText.setText(currentQuestion.getQuestion());
        // Picasso shows the placeholder until the image has loaded; the transformation rounds the
        // corners with radius 10 and no margin.
        Picasso.with(activity)
                .load(currentQuestion.getImage())
                .transform(new RoundedCornersTransformation(10, 0))
                .placeholder(R.drawable.placeholder_image)
                .into(mQuestionImage);

        // The loop below reads options 0 to 2, so a question with fewer than three options throws
        // IndexOutOfBoundsException, and any options past the third are not shown.
        ArrayList<GameQuestionOption> options = currentQuestion.getOptions();

        // set answers UI details
        for(int i = 0; i < 3; i++){ // set layouts with response options

            // Each row is reset to its untouched look: gray, hidden arrows, a white background, a
            // gray label and dark gray text. This clears any marks left on these views by earlier
            // painting.
            mLeftArrows.get(i).setImageBitmap(leftArrowGrayBitmap);
            mLeftArrows.get(i).setVisibility(View.GONE);

            Utils.getInstance().setBackgroundWithoutBorder(mTextContainers.get(i), Constants.RADIUS_10_DP_ALL, whiteInt);

            mLabels.get(i).setTextColor(textGrayInt);
            mTexts.get(i).setText(options.get(i).getLabel());
            mTexts.get(i).setTextColor(darkGrayInt);

            mRightArrows.get(i).setImageBitmap(rightArrowGrayBitmap);
            mRightArrows.get(i).setVisibility(View.GONE);
        }

        // The content container becomes visible only after all three rows are filled.
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.close_game_button)
    public void closeGame(){
        // Leaves the screen through the host activity's back handling.
        getActivity().onBackPressed();
    }

    public void setMyResponseUI(){
        // Marks the user's chosen row with a visible left arrow, a gray background and a dark gray
        // label. The arrow stays gray unless setUICorrectAnswer later swaps it.
        switch(myResponse){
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
            default:
                break;
        }
    }

    public void setOpponentResponseUI(){
        // Works like setMyResponseUI but uses the right arrow, so when both players chose the same
        // row it shows both arrows on one gray background.
        switch(opponentResponse){
            case 0:
                mOption1RightArrow.setImageBitmap(rightArrowGrayBitmap);
                mOption1RightArrow.setVisibility(View.VISIBLE);
                Utils.getInstance().setBackgroundWithoutBorder(mOption1TextContainer, Constants.RADIUS_10_DP_ALL, backgroundGrayInt);
                mOption1Label.setTextColor(darkGrayInt);
                break;
            case 1:
                mOption2RightArrow.setImageBitmap(rightArrowGrayBitmap);
                mOption2RightArrow.setVisibility(View.VISIBLE);
                Utils.getInstance().setBackgroundWithoutBorder(mOption2TextContainer, Constants.RADIUS_10_DP_ALL, backgroundGrayInt);
                mOption2Label.setTextColor(darkGrayInt);
                break;
            case 2:
                mOption3RightArrow.setImageBitmap(rightArrowGrayBitmap);
                mOption3RightArrow.setVisibility(View.VISIBLE);
                Utils.getInstance().setBackgroundWithoutBorder(mOption3TextContainer, Constants.RADIUS_10_DP_ALL, backgroundGrayInt);
                mOption3Label.setTextColor(darkGrayInt);
                break;
            default:
                break;
        }
    }

    public void setUICorrectAnswer(){
        // Highlights the correct row, and turns a player's arrow dark blue only when that player
        // chose it. Example: with correct 1, mine 1 and opponent 2, option 2 gets a dark blue row
        // with a dark blue left arrow, while option 3 keeps its gray right arrow on gray.
        switch (correctResponse){
            case 0:
                Utils.getInstance().setBackgroundWithoutBorder(mOption1TextContainer, Constants.RADIUS_10_DP_ALL, darkBlueInt);
                mOption1Label.setTextColor(whiteInt);
                mOption1Text.setTextColor(whiteInt);
                // Arrow visibility is not changed here, so a dark blue arrow shows only where a
                // response method already made that arrow visible.
                if(myResponse == correctResponse)
                    mOption1LeftArrow.setImageBitmap(leftArrowDarkBlueBitmap);
                if(opponentResponse == correctResponse)
                    mOption1RightArrow.setImageBitmap(rightArrowDarkBlueBitmap);
                break;
            case 1:
                Utils.getInstance().setBackgroundWithoutBorder(mOption2TextContainer, Constants.RADIUS_10_DP_ALL, darkBlueInt);
                mOption2Label.setTextColor(whiteInt);
                mOption2Text.setTextColor(whiteInt);
                if(myResponse == correctResponse)
                    mOption2LeftArrow.setImageBitmap(leftArrowDarkBlueBitmap);
                if(opponentResponse == correctResponse)
                    mOption2RightArrow.setImageBitmap(rightArrowDarkBlueBitmap);
                break;
            case 2:
                Utils.getInstance().setBackgroundWithoutBorder(mOption3TextContainer, Constants.RADIUS_10_DP_ALL, darkBlueInt);
                mOption3Label.setTextColor(whiteInt);
                mOption3Text.setTextColor(whiteInt);
                if(myResponse == correctResponse)
                    mOption3LeftArrow.setImageBitmap(leftArrowDarkBlueBitmap);
                if(opponentResponse == correctResponse)
                    mOption3RightArrow.setImageBitmap(rightArrowDarkBlueBitmap);
                break;
            default:
                break;
        }
    }
}
