/*
 * Shows the results of a multiple-choice vote: the question text and up to six option rows, each
 * with a remote image, an index letter and a label. The constructor binds the six row views and
 * collects them into mOptions in display order. bind() lets the parent prepare the shared state,
 * including the inherited poll field, then fills the question and rows and finally calls
 * initializeVoteViews(). Rows past the poll's valid options are hidden, so a recycled holder does
 * not keep showing rows from an earlier poll.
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
import sk.branovan.tv.utils.Utils;

public class VoteMultipleChoicesResultViewHolder extends BaseInteractionResultViewHolder {

    private static final String TAG = VoteMultipleChoicesResultViewHolder.class.getSimpleName();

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
     * Rows in display order; a row's position in this list is the index used into
     * poll.getValidOptions(), so the order of the adds in the constructor sets which option goes
     * in which row.
     */
    ArrayList<RelativeLayout> mOptions = new ArrayList<>();

    public VoteMultipleChoicesResultViewHolder(Context context, View itemView, TelepatContext edition, TimelineAdapter adapter) {
        super(context, itemView, edition, adapter);
        // The row fields are null until this call fills them, so the list must be built after it
        // or it would hold six nulls.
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

        // initializePollResultsUI reads the inherited poll and question views, so the parent's
        // bind runs before it.
        super.bind(object, position);

        initializePollResultsUI();
        initializeVoteViews();
    }

    @Override
    protected void initializePollResultsUI() {

        mQuestionText.setText(poll.getQuestion());

        mQuestionImageContainer.setVisibility(View.GONE);

        for (RelativeLayout optionRow : mOptions) {

            // The rows are six distinct views, so indexOf gives 0 to 5; for example, the fourth
            // row gets index 3.
            final int currentOptionIndex = mOptions.indexOf(optionRow);

            // Only rows with a matching valid option are filled. With three valid options, rows 0
            // to 2 are made visible and rows 3 to 5 are hidden.
            if(currentOptionIndex <= poll.getValidOptions().size() - 1) {

                optionRow.setVisibility(View.VISIBLE);

                final ImageView optionImage = (ImageView) optionRow.findViewById(R.id.tile_vote_option_image);
                // The old bitmap and background are cleared before loading, so a reused row does
                // not show another option's picture before the placeholder appears.
                optionImage.setImageBitmap(null);
                optionImage.setBackgroundDrawable(null);

                // The image is loaded into a 100 dp by 100 dp box converted to pixels, with the
                // show-logo placeholder shown until it arrives.
                Picasso.with(mContext)
                        .load(poll.getValidOptions().get(currentOptionIndex).getImage())
                        .resize(Utils.getInstance().dpToPixels(100), Utils.getInstance().dpToPixels(100))
                        .placeholder(R.drawable.placeholder_show_logo)
                        .into(optionImage);

                final Roboto_Regular_Text_View optionLetterText = (Roboto_Regular_Text_View) optionRow.findViewById(R.id.tile_vote_option_text_index);

                // The zero-based row index goes to the inherited translateOptionNumberToLetter to
                // get the row's index text.
                optionLetterText.setText(translateOptionNumberToLetter(currentOptionIndex));

                final Roboto_Regular_Text_View optionText = (Roboto_Regular_Text_View) optionRow.findViewById(R.id.tile_vote_option_text);

                optionText.setText(poll.getValidOptions().get(currentOptionIndex).getLabel());
            } else {
                optionRow.setVisibility(View.GONE);
            }
        }
    }
}
