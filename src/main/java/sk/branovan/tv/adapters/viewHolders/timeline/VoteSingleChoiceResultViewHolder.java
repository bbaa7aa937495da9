/*
 * Shows the results of a single-subject vote: the question text, then the poll subject's image and
 * label, and finally initializeVoteViews(). If the subject has no image, the logo of the show in
 * the current edition is used instead. If its label is null or empty, the label view is hidden.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.telepat.sdk.models.TelepatContext;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.TimelineAdapter;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.models.PollOption;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Utils;

public class VoteSingleChoiceResultViewHolder extends BaseInteractionResultViewHolder {

    @BindView(R.id.tile_vote_like_dislike_image)
    ImageView mPollSubjectImage;

    @BindView(R.id.tile_vote_like_dislike_image_text)
    Roboto_Regular_Text_View mPollSubjectLabel;

    public VoteSingleChoiceResultViewHolder(Context context, View itemView, TelepatContext edition, TimelineAdapter adapter) {
        super(context, itemView, edition, adapter);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Object object, int position) {

        super.bind(object, position);

        initializePollResultsUI();
        initializeVoteViews();
    }

    @Override
    protected void initializePollResultsUI() {

        mQuestionText.setText(poll.getQuestion());

        mQuestionImageContainer.setVisibility(View.GONE);

        // When getPollSubject() returns null, the subject image and label are left as they were
        // from the previous bind.
        final PollOption pollSubject = poll.getPollSubject();

        if(pollSubject != null) {

            mPollSubjectImage.setImageBitmap(null);
            mPollSubjectImage.setBackgroundDrawable(null);

            String pollSubjectImage = pollSubject.getImage();

            if(pollSubjectImage == null || pollSubjectImage.isEmpty()) {

                // The fallback takes the show from ShowsManager's current edition, not from this
                // holder's edition.
                final Show liveShow = ShowsManager.getInstance().getCurrentEdition().getShow();

                pollSubjectImage = liveShow.getLogo();
            }

            mPollSubjectImage.setVisibility(View.VISIBLE);

            // The subject image is loaded into a 200 dp square, with the show-logo placeholder
            // shown until it arrives.
            Picasso.with(mContext)
                    .load(pollSubjectImage)
                    .placeholder(R.drawable.placeholder_show_logo)
                    .resize(Utils.getInstance().dpToPixels(200), Utils.getInstance().dpToPixels(200))
                    .into(mPollSubjectImage);

            final String pollSubjectLabel = pollSubject.getLabel();

            // A null or empty label hides the text view rather than showing a blank line.
            if(pollSubjectLabel != null && !pollSubjectLabel.isEmpty()) {

                mPollSubjectLabel.setVisibility(View.VISIBLE);

                mPollSubjectLabel.setText(pollSubjectLabel);
            }

            else
                mPollSubjectLabel.setVisibility(View.GONE);
        }
    }
}
