/*
 * Renders an open quiz tile on the timeline that the user can answer. It works the same way as the
 * poll tile, over six quiz option rows. bind() sets the quiz points value and the optional
 * question image, shows one row per option with a click listener, and hides the unused rows.
 * setOptionsClickListenerNull() detaches those listeners again.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import io.telepat.sdk.models.TelepatContext;

import java.util.ArrayList;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.TimelineAdapter;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.models.Poll;
import sk.branovan.tv.telepat.PointsSystemManager;
import sk.branovan.tv.utils.PollOptionClickListener;
import sk.branovan.tv.utils.Utils;

public class QuizViewHolder extends BaseInteractionHolder
{
    @BindView(R.id.tile_poll_question_image)
    ImageView mQuestionImage;
    @BindView(R.id.tile_quiz_option_1)
    LinearLayout mOption1;
    @BindView(R.id.tile_quiz_option_2)
    LinearLayout mOption2;
    @BindView(R.id.tile_quiz_option_3)
    LinearLayout mOption3;
    @BindView(R.id.tile_quiz_option_4)
    LinearLayout mOption4;
    @BindView(R.id.tile_quiz_option_5)
    LinearLayout mOption5;
    @BindView(R.id.tile_quiz_option_6)
    LinearLayout mOption6;

    /**
     * The six quiz option rows in display order; a row's list position is the option index it
     * shows, 0 to 5.
     */
    ArrayList<LinearLayout> mOptions;

    public QuizViewHolder(Context context, View itemView, TelepatContext edition, TimelineAdapter timelineAdapter)
    {
        super(context, itemView, edition, timelineAdapter);

        // The list is built from the option fields in order, so its position 0 corresponds to
        // mOption1.
        mOptions = new ArrayList<LinearLayout>();
        mOptions.add(mOption1);
        mOptions.add(mOption2);
        mOptions.add(mOption3);
        mOptions.add(mOption4);
        mOptions.add(mOption5);
        mOptions.add(mOption6);
    }

    @Override
    public void bind(Object object, int position)
    {
        // The cast assumes only Poll items are bound to this holder; any other type throws
        // ClassCastException.
        Poll poll = (Poll)object;

        super.bind(object, position);

        // The points label shows the timeline quiz value, which is separate from the value used
        // for polls.
        mPointsNumber.setText(String.valueOf(PointsSystemManager.getInstance().getTimelineQuiz()));

        // Cleared up front so a recycled row never keeps the previous quiz's image.
        mQuestionImage.setImageBitmap(null);
        mQuestionImage.setBackgroundDrawable(null);

        if (poll.getImage() != null && !poll.getImage().isEmpty())
        {
            Picasso.with(mContext).load(poll.getImage())
                    .resize(Utils.getInstance().dpToPixels(1280),
                            Utils.getInstance().dpToPixels(720))
                    .placeholder(R.drawable.placeholder_image)
                    .into(mQuestionImage);

            mQuestionImageContainer.setVisibility(View.VISIBLE);
            mQuestionImage.setVisibility(View.VISIBLE);
        }
        else
        {
            mQuestionImageContainer.setVisibility(View.GONE);
            mQuestionImage.setVisibility(View.GONE);
        }

        for (LinearLayout optionLayout : mOptions)
        {
            int optionIndex = mOptions.indexOf(optionLayout);

            // For four options, size-1 is 3, so rows 0 to 3 are shown and rows 4 and 5 are hidden;
            // an empty option list hides all six rows.
            if (optionIndex > poll.getOptions().size()-1)
            {
                optionLayout.setVisibility(View.GONE);
            }
            else
            {
                optionLayout.setVisibility(View.VISIBLE);

                Roboto_Regular_Text_View optionNumber = (Roboto_Regular_Text_View)optionLayout.findViewById(R.id.poll_option_text_option_number_text);
                Roboto_Regular_Text_View optionText = (Roboto_Regular_Text_View)optionLayout.findViewById(R.id.poll_option_text_option_description);
                optionNumber.setText(translateOptionNumberToLetter(optionIndex));
                optionText.setText(poll.getOptions().get(optionIndex).getLabel());
                // The listener carries the option index and this holder, and replaces any listener
                // left on this row by an earlier bind.
                optionLayout.setOnClickListener(new PollOptionClickListener(optionIndex, poll, edition.getId(), adapter, mContext, this));
            }
        }
    }

    /**
     * Removes the click listener from all six rows, including hidden ones.
     */
    @Override
    public void setOptionsClickListenerNull()
    {
        for (LinearLayout optionsLayout: mOptions)
        {
            optionsLayout.setOnClickListener(null);
        }
    }
}
