/*
 * Renders a finished poll on the timeline, reusing the shared result-tile views and filling in the
 * question text and optional image. bind() first runs the base binding, then fills the question UI
 * and then the vote views, in that order. The question image is loaded through Picasso at a fixed
 * 16:9 size.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.telepat.sdk.models.TelepatContext;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.TimelineAdapter;
import sk.branovan.tv.utils.Utils;

public class PollResultViewHolder extends BaseInteractionResultViewHolder
{
    public PollResultViewHolder(Context context, View itemView, TelepatContext edition, TimelineAdapter timelineAdapter)
    {
        super(context, itemView, edition, timelineAdapter);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Object object, int position)
    {
        // The base bind runs first, before the question and vote views below are filled.
        super.bind(object, position);

        initializePollResultsUI();
        initializeVoteViews();
    }

    @Override
    protected void initializePollResultsUI()
    {
        mQuestionText.setText(poll.getQuestion());

        // Both null and empty image URLs count as no image.
        if (poll.getImage() != null && !poll.getImage().isEmpty())
        {
            // Clearing the old bitmap and background stops a recycled row from briefly showing a
            // previous poll's image while the new one loads.
            mQuestionImage.setImageBitmap(null);
            mQuestionImage.setBackgroundDrawable(null);

            // The load is resized to the pixel size of 1280 by 720 dp, a 16:9 box, and the
            // placeholder shows until it arrives.
            Picasso.with(mContext).load(poll.getImage())
                    .resize(Utils.getInstance().dpToPixels(1280),
                            Utils.getInstance().dpToPixels(720))
                    .placeholder(R.drawable.placeholder_image)
                    .into(mQuestionImage);

            mQuestionImage.setVisibility(View.VISIBLE);
        }
        else
        {
            // Only the image view is hidden here; the surrounding image container keeps its
            // current visibility.
            mQuestionImage.setVisibility(View.GONE);
        }
    }
}
