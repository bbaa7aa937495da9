/*
 * Shows the interactive single-subject vote tile with a like button and a dislike button. bind()
 * shows the timeline vote points, then draws the subject image and label the same way as the
 * results holder, using the show logo when no image is set. It then attaches a
 * PollOptionClickListener to like with option index 0 and to dislike with index 1.
 * setOptionsClickListenerNull removes both listeners.
 */
package sk.branovan.tv.adapters.viewHolders.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.telepat.sdk.models.TelepatContext;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.TimelineAdapter;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.models.Poll;
import sk.branovan.tv.models.PollOption;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.PointsSystemManager;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.PollOptionClickListener;
import sk.branovan.tv.utils.Utils;

public class VoteSingleChoiceViewHolder extends BaseInteractionHolder {

    @BindView(R.id.tile_vote_like_dislike_image)
    ImageView mPollSubjectImage;

    @BindView(R.id.tile_vote_like_dislike_image_text)
    Roboto_Regular_Text_View mPollSubjectLabel;

    @BindView(R.id.tile_vote_like_button)
    LinearLayout mLikeButton;

    @BindView(R.id.tile_vote_dislike_button)
    LinearLayout mDislikeButton;

    public VoteSingleChoiceViewHolder(Context context, View itemView, TelepatContext edition, TimelineAdapter adapter) {
        super(context, itemView, edition, adapter);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Object object, int position) {

        // The cast runs before super.bind, so an item that is not a Poll throws here.
        final Poll poll = (Poll) object;

        super.bind(object, position);

        mQuestionImageContainer.setVisibility(View.GONE);

        mPointsNumber.setText(String.valueOf(PointsSystemManager.getInstance().getTimelineVote()));

        final PollOption pollSubject = poll.getPollSubject();

        // With no subject, the image and label keep their earlier contents, but the buttons below
        // still get listeners.
        if(pollSubject != null) {

            mPollSubjectImage.setImageBitmap(null);
            mPollSubjectImage.setBackgroundDrawable(null);

            String pollSubjectImage = pollSubject.getImage();

            if(pollSubjectImage == null || pollSubjectImage.isEmpty()) {

                // A null or empty image falls back to the logo of the current edition's show.
                final Show liveShow = ShowsManager.getInstance().getCurrentEdition().getShow();

                pollSubjectImage = liveShow.getLogo();
            }

            mPollSubjectImage.setVisibility(View.VISIBLE);

            Picasso.with(mContext)
                    .load(pollSubjectImage)
                    .placeholder(R.drawable.placeholder_show_logo)
                    .resize(Utils.getInstance().dpToPixels(200), Utils.getInstance().dpToPixels(200))
                    .into(mPollSubjectImage);

            final String pollSubjectLabel = pollSubject.getLabel();

            if(pollSubjectLabel != null && !pollSubjectLabel.isEmpty()) {

                mPollSubjectLabel.setVisibility(View.VISIBLE);

                mPollSubjectLabel.setText(pollSubjectLabel);
            }

            else
                mPollSubjectLabel.setVisibility(View.GONE);
        }

        // Like maps to option index 0 and dislike to index 1, so the poll's options must follow
        // that order; new listeners replace the old ones on every bind.
        mLikeButton.setOnClickListener(new PollOptionClickListener(0, poll, edition.getId(), adapter, mContext, this));

        mDislikeButton.setOnClickListener(new PollOptionClickListener(1, poll, edition.getId(), adapter, mContext, this));
    }

    @Override
    public void setOptionsClickListenerNull() {
        // Both buttons stop responding until the next bind() attaches fresh listeners.
        mLikeButton.setOnClickListener(null);
        mDislikeButton.setOnClickListener(null);
    }
}
