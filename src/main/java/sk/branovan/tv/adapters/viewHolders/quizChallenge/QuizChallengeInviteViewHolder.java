/*
 * Shows one incoming quiz challenge invitation in a list row and lets the user accept or decline
 * it. bind stores the invitation and fills in the elapsed time, sender name and avatar. The two
 * click handlers, wired by the view binding, look the invitation up again in QuizzesManager by the
 * stored id, change its state and ask the adapter to drop the row. bind must therefore run before
 * either button is clicked, since both handlers read the invite field.
 */
package sk.branovan.tv.adapters.viewHolders.quizChallenge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.QuizChallengeInvitesAdapter;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

public class QuizChallengeInviteViewHolder extends BaseViewHolder {
    @BindView(R.id.time_text)
    Roboto_Regular_Text_View mTimeText;
    @BindView(R.id.user_image)
    CircleImageView mUserImage;
    @BindView(R.id.user_name)
    Roboto_Medium_Text_View mUserName;
    protected Context mContext;
    protected QuizChallengeInvitesAdapter adapter;
    /**
     * Set by bind. The click handlers take only its id from it and act on the instance
     * QuizzesManager returns.
     */
    protected QuizChallengeInvitation invite;

    public QuizChallengeInviteViewHolder(Context context, View itemView,
                                         QuizChallengeInvitesAdapter adapter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = context;
        this.adapter = adapter;
    }

    @Override
    public void bind(Object object, int position) {
        invite = (QuizChallengeInvitation) object;
        Logger.getInstance().info("QuizChallengeInviteViewHolder", invite.getId());
        long dateInitiated = invite.getDateCreated();
        String timePassedString = Utils.getInstance().getTimePassedString(dateInitiated);
        // With a null or empty result the time view is left untouched, so it keeps any text from
        // an earlier bind of this holder.
        if (timePassedString != null && !timePassedString.isEmpty()) {
            // Elapsed time comes first here, then the separator string, which is the reverse of
            // the order used by the timeline holders.
            String textToDisplay =
                    timePassedString + " " + mContext.getResources()
                            .getString(R.string.tile_poll_separator_time_text);
            mTimeText.setText(textToDisplay);
        }
        mUserName.setText(invite.getSenderName());
        // Tablets use a different placeholder drawable, which Picasso shows while it loads the
        // sender picture.
        Drawable profileDefaultDrawable = ContextCompat.getDrawable(mContext, BranovanApplication
                .getInstance().isTablet() ? R.drawable.avatar_placeholder_game_quiz_header
                : R.drawable.large_profile_avatar);
        Picasso.with(mContext)
                .load(invite.getSenderPicture())
                .placeholder(profileDefaultDrawable)
                .into(mUserImage);
        removeTileTimeline();
    }

    @OnClick(R.id.accept_button)
    public void acceptInvite() {
        // Changes the instance held by QuizzesManager for this id, not the one bound to the row.
        QuizChallengeInvitation invite =
                QuizzesManager.getInstance().getInvitation(this.invite.getId());
        invite.setState(QuizChallengeInvitation.StateType.accepted);
        adapter.removeTile(this.invite.getId());
        Utils.getInstance().showToast(mContext.getString(R.string.opponent_notified));
    }

    @OnClick(R.id.decline_button)
    public void declineInvite() {
        QuizChallengeInvitation invite =
                QuizzesManager.getInstance().getInvitation(this.invite.getId());
        invite.setState(QuizChallengeInvitation.StateType.rejected);
        // A rejection also records the current user's id as the one who declined.
        invite.setRejectedBy(UserManager.getInstance().getId());
        adapter.removeTile(invite.getId());
    }
}
