/*
 * Renders a finished quiz on the timeline, reusing the shared result-tile views. bind() runs the
 * base binding, fills the question text and optional image, fills the vote views, and then strikes
 * through every answer row except the correct one. The last step must run after the vote views are
 * filled, since it edits the option text inside those rows.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.telepat.sdk.models.TelepatContext;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.TimelineAdapter;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.utils.Utils;

public class QuizResultViewHolder extends BaseInteractionResultViewHolder
{
    private final static String TAG = QuizResultViewHolder.class.getSimpleName();

    public QuizResultViewHolder(Context context, View itemView, TelepatContext edition, TimelineAdapter timelineAdapter)
    {
        super(context, itemView, edition, timelineAdapter);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Object object, int position)
    {
        super.bind(object, position);

        initializePollResultsUI();
        initializeVoteViews();
        // Runs last so the strikethrough is applied to the rows the vote-view step has just
        // filled.
        setCorrectOptions();
    }

    @Override
    protected void initializePollResultsUI()
    {
        mQuestionText.setText(poll.getQuestion());

        // Cleared whether or not there is a new image, so a recycled row drops the previous quiz's
        // picture.
        mQuestionImage.setImageBitmap(null);
        mQuestionImage.setBackgroundDrawable(null);

        // A null or empty URL hides both the image and its container, so the tile takes no space
        // for it.
        if (poll.getImage() != null && !poll.getImage().isEmpty())
        {
            // The load is resized to the pixel size of 1280 by 720 dp, and a placeholder shows
            // until it arrives.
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
    }

    /**
     * Marks the answer rows by comparing each row's position in the inherited result list with the
     * quiz's correct answer index. For example, with a correct answer of 1, row 1 is left plain
     * and rows 0, 2, 3, 4 and 5 are struck through. A correct answer that matches no row index
     * strikes through every row. The paint flag is set or cleared on every row, including rows
     * that are hidden.
     */
    private void setCorrectOptions()
    {
        int correctOption = poll.getCorrectAnswer();

        for (LinearLayout optionLayout : mResultOptionsFriends)
        {
            int optionIndex = mResultOptionsFriends.indexOf(optionLayout);
            Roboto_Regular_Text_View optionText = (Roboto_Regular_Text_View)optionLayout.findViewById(R.id.tile_poll_result_option_description);

            if (optionIndex != correctOption)
            {
                // OR-ing in the flag keeps any other paint flags the text already has.
                optionText.setPaintFlags(optionText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else
            {
                // Clearing the flag removes a strikethrough left on this row by an earlier bind.
                optionText.setPaintFlags(optionText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }
}
