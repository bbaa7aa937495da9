/*
 * RecyclerView adapter for quiz challenge invitation tiles. Every view type gets the
 * tile_invitation layout with a QuizChallengeInviteViewHolder, and each holder receives this
 * adapter. removeTile deletes one invitation by id and redraws the list.
 */
package sk.branovan.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.adapters.viewHolders.quizChallenge.QuizChallengeInviteViewHolder;
import sk.branovan.tv.models.QuizChallengeInvitation;

public class QuizChallengeInvitesAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * 2 differs from the base header type 1 and the default type 0.
     */
    public static final int ITEM_TYPE_INVITE = 2;

    public QuizChallengeInvitesAdapter(Context context, List<QuizChallengeInvitation> adapterList) {
        super(context, adapterList, null);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;

        switch (viewType) {

            case ITEM_TYPE_INVITE:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_invitation, parent, false);
                viewHolder = new QuizChallengeInviteViewHolder(context, view, this);
                break;

            // The default branch builds the same holder, so header or default types still render
            // as invitation tiles.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_invitation, parent, false);
                viewHolder = new QuizChallengeInviteViewHolder(context, view, this);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if (adapterList.get(position) instanceof QuizChallengeInvitation) {
            type = ITEM_TYPE_INVITE;
        }

        return type;
    }

    public void removeTile(String quizChallengeInvitationId) {
        // Removes only the first invitation with a matching id. With no match, the list is left
        // unchanged and no refresh is sent.
        for (Object item : adapterList) {
            if (item instanceof QuizChallengeInvitation) {
                if (((QuizChallengeInvitation) item).getId().equals(quizChallengeInvitationId)) {
                    int index = adapterList.indexOf(item);
                    adapterList.remove(index);
                    notifyDataSetChanged();
                    // Stopping right after the removal is required, because continuing the
                    // for-each loop over the changed list would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
    }
}
