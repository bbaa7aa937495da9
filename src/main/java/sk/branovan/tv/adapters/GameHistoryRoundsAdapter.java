/*
 * Pages through the rounds of a quiz challenge that have been asked and answered by both players.
 * Each page fragment gets only the question index and the invitation id, not the question itself.
 */
package sk.branovan.tv.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import sk.branovan.tv.fragments.GameHistoryContentFragment;
import sk.branovan.tv.models.GameQuestion;
import sk.branovan.tv.models.QuizChallengeInvitation;

public class GameHistoryRoundsAdapter extends FragmentStatePagerAdapter {

    private List<GameQuestion> items = new ArrayList<>();

    private QuizChallengeInvitation invite;

    public GameHistoryRoundsAdapter(FragmentManager fragmentManager, QuizChallengeInvitation invite) {
        super(fragmentManager);

        int lastQuestionPlayed = 0;
        // The page count is the smallest of three sizes. For example, 5 questions, 3 sender
        // answers and 2 receiver answers give 2 pages. If any of the lists is null, there are 0
        // pages.
        if (invite.getQuestionsList() != null && invite.getSenderAnswersList() != null && invite.getReceiverAnswersList() != null) {
            lastQuestionPlayed = Math.min(invite.getQuestionsList().size(), invite.getSenderAnswersList().size());
            lastQuestionPlayed = Math.min(lastQuestionPlayed, invite.getReceiverAnswersList().size());
        }

        if (lastQuestionPlayed == 0) {
            items = new ArrayList<>();
        } else {
            // subList is a view backed by the invitation's question list, and only its size is
            // used here.
            items = invite.getQuestionsList().subList(0, lastQuestionPlayed);
        }

        this.invite = invite;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new GameHistoryContentFragment();

        Bundle arguments = new Bundle();
        // The page position is the question index, because the pages start at question 0.
        arguments.putInt("questionNumber", position);
        arguments.putString("inviteId", invite.getId());

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
