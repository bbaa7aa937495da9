/*
 * Shows the interactive multiple-choice vote tile, with up to six option rows and the points a
 * timeline vote earns. bind() fills each visible row like the results holder does. It also
 * attaches a PollOptionClickListener to the row, carrying the row's option index, the poll, the
 * edition id, the adapter, the context and this holder. setOptionsClickListenerNull detaches the
 * listeners from all six rows.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class VoteMultipleChoicesViewHolder extends BaseInteractionHolder {

    @BindView(R.id.tile_vote_option_1)
    RelativeLayout mOption1;

    @BindView(R.id.tile_vote_option_2)
    RelativeLayout mOption2;

    @BindView(R.id.tile_vote_option_3)
    RelativeLayout mOption3;

    @BindView(R.id.tile_vote_option_4)
    RelativeLayout mOption4;

    @BindView(R.id.tile_vote_option_5)
    RelativeLayout mOption5;

    @BindView(R.id.tile_vote_option_6)
    RelativeLayout mOption6;

    /**
     * Rows in display order; the list position is the option index passed to each row's listener.
     */
    ArrayList<RelativeLayout> mOptions = new ArrayList<>();

    public VoteMultipleChoicesViewHolder(Context context, View itemView, TelepatContext edition, TimelineAdapter adapter) {
        super(context, itemView, edition, adapter);
        ButterKnife.bind(this, itemView);

        mOptions.add(mOption1);
        mOptions.add(mOption2);
        mOptions.add(mOption3);
        mOptions.add(mOption4);
        mOptions.add(mOption5);
        mOptions.add(mOption6);
    }

    @Override
    public void bind(Object object, int position) {

        // The object is cast before super.bind, so a non-Poll item throws a ClassCastException
        // here. The rows below use this local poll.
        final Poll poll = (Poll) object;

        super.bind(object, position);

        // The points label shows the timeline vote value from the PointsSystemManager singleton.
        mPointsNumber.setText(String.valueOf(PointsSystemManager.getInstance().getTimelineVote()));

        mQuestionImageContainer.setVisibility(View.GONE);

        for (RelativeLayout optionRow : mOptions) {

            final int currentOptionIndex = mOptions.indexOf(optionRow);

            // Rows past the valid-option count get no content and no listener here, and are hidden.
            if(currentOptionIndex <= poll.getValidOptions().size() - 1) {

                optionRow.setVisibility(View.VISIBLE);

                final ImageView optionImage = (ImageView) optionRow.findViewById(R.id.tile_vote_option_image);
                // Clears the previous picture so a reused row does not flash another option's
                // image.
                optionImage.setImageBitmap(null);
                optionImage.setBackgroundDrawable(null);

                Picasso.with(mContext)
                        .load(poll.getValidOptions().get(currentOptionIndex).getImage())
                        .resize(Utils.getInstance().dpToPixels(100), Utils.getInstance().dpToPixels(100))
                        .placeholder(R.drawable.placeholder_show_logo)
                        .into(optionImage);

                final Roboto_Regular_Text_View optionLetterText = (Roboto_Regular_Text_View) optionRow.findViewById(R.id.tile_vote_option_text_index);

                optionLetterText.setText(translateOptionNumberToLetter(currentOptionIndex));

                final Roboto_Regular_Text_View optionText = (Roboto_Regular_Text_View) optionRow.findViewById(R.id.tile_vote_option_text);

                optionText.setText(poll.getValidOptions().get(currentOptionIndex).getLabel());

                // Each bind sets a new listener, which replaces the row's earlier one; the index
                // is fixed now, so the third row always reports 2.
                optionRow.setOnClickListener(new PollOptionClickListener(currentOptionIndex, poll, edition.getId(), adapter, mContext, this));
            } else {
                optionRow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setOptionsClickListenerNull() {

        for (RelativeLayout optionRow : mOptions) {
            optionRow.setOnClickListener(null);
        }
    }
}
