/*
 * Backs the timeline list, whose items are Poll, ActivityPoints and EmptyTimeline objects held in
 * the adapterList inherited from BaseAdapter. getItemViewType turns each item into an integer view
 * type, and onCreateViewHolder turns that integer back into an inflated tile layout and a matching
 * view holder, so the two switches must stay in step whenever a code is added. A poll shows its
 * result tile once the current user has voted on it or its state is "ended", and its question tile
 * otherwise. The helper methods edit adapterList in place and then send a change notification so
 * the list redraws.
 */
package sk.branovan.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.models.TelepatContext;

import java.util.List;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.adapters.viewHolders.timeline.ActivityPointsViewHolder;
import sk.branovan.tv.adapters.viewHolders.timeline.EmptyTimelineViewHolder;
import sk.branovan.tv.adapters.viewHolders.timeline.PollResultViewHolder;
import sk.branovan.tv.adapters.viewHolders.timeline.PollViewHolder;
import sk.branovan.tv.adapters.viewHolders.timeline.QuizResultViewHolder;
import sk.branovan.tv.adapters.viewHolders.timeline.QuizViewHolder;
import sk.branovan.tv.adapters.viewHolders.timeline.VoteMultipleChoicesResultViewHolder;
import sk.branovan.tv.adapters.viewHolders.timeline.VoteMultipleChoicesViewHolder;
import sk.branovan.tv.adapters.viewHolders.timeline.VoteSingleChoiceResultViewHolder;
import sk.branovan.tv.adapters.viewHolders.timeline.VoteSingleChoiceViewHolder;
import sk.branovan.tv.models.ActivityPoints;
import sk.branovan.tv.models.EmptyTimeline;
import sk.branovan.tv.models.Poll;
import sk.branovan.tv.utils.UserManager;

public class TimelineAdapter extends BaseAdapter {

    /**
     * Public, unlike the other codes, and kept outside the 2 to 18 range used by the empty and
     * poll tiles; every code here must be distinct because both switches key on it.
     */
    public static final int ITEM_TYPE_ANSWER_POINTS = 19;

    /**
     * Each question code is followed by its result code: poll 3 then 4, single choice 5 then 6,
     * two to six choices 7 to 16 in pairs, quiz 17 then 18.
     */
    protected static final int ITEM_TYPE_EMPTY_TIMELINE = 2;
    protected static final int ITEM_TYPE_POLL = 3;
    protected static final int ITEM_TYPE_POLL_RESULT = 4;

    protected static final int ITEM_TYPE_VOTE_SINGLE_CHOICE = 5;
    protected static final int ITEM_TYPE_VOTE_SINGLE_CHOICE_RESULT = 6;


    protected static final int ITEM_TYPE_VOTE_TWO_CHOICES = 7;
    protected static final int ITEM_TYPE_VOTE_TWO_CHOICES_RESULT = 8;

    protected static final int ITEM_TYPE_VOTE_THREE_CHOICES = 9;
    protected static final int ITEM_TYPE_VOTE_THREE_CHOICES_RESULT = 10;

    protected static final int ITEM_TYPE_VOTE_FOUR_CHOICES = 11;
    protected static final int ITEM_TYPE_VOTE_FOUR_CHOICES_RESULT = 12;

    protected static final int ITEM_TYPE_VOTE_FIVE_CHOICES = 13;
    protected static final int ITEM_TYPE_VOTE_FIVE_CHOICES_RESULT = 14;

    protected static final int ITEM_TYPE_VOTE_SIX_CHOICES = 15;
    protected static final int ITEM_TYPE_VOTE_SIX_CHOICES_RESULT = 16;

    protected static final int ITEM_TYPE_QUIZ = 17;
    protected static final int ITEM_TYPE_QUIZ_RESULTS = 18;

    /**
     * Passed to every poll, vote and quiz holder built in onCreateViewHolder; the empty-timeline
     * and activity-points holders do not receive it.
     */
    private TelepatContext edition;

    /**
     * Passes null as the third BaseAdapter argument; the edition is kept only for the holders
     * created later.
     */
    public TimelineAdapter(Context context, List<Object> adapterList, TelepatContext edition) {
        super(context, adapterList, null);
        this.edition = edition;
    }


    /**
     * Each case inflates its layout without attaching it to parent (the false argument), because
     * the list attaches the returned view itself. The two- to six-choice codes all share
     * VoteMultipleChoicesViewHolder and differ only in layout, and the same holds for their result
     * codes. Holders built with this adapter get a reference back to it. Any code not listed,
     * including whatever super.getItemViewType returns for an unrecognised item, gets the open
     * poll tile.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // create a new view
        View view;
        switch (viewType) {
            case ITEM_TYPE_EMPTY_TIMELINE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_empty_timeline, parent, false);
                holder = new EmptyTimelineViewHolder(context, view);
                break;
            case ITEM_TYPE_POLL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_poll, parent, false);
                holder = new PollViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_VOTE_SINGLE_CHOICE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_vote_single_choice, parent, false);
                holder = new VoteSingleChoiceViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_VOTE_TWO_CHOICES:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_vote_two_choices, parent, false);
                holder = new VoteMultipleChoicesViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_VOTE_THREE_CHOICES:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_vote_three_choices, parent, false);
                holder = new VoteMultipleChoicesViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_VOTE_FOUR_CHOICES:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_vote_four_choices, parent, false);
                holder = new VoteMultipleChoicesViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_VOTE_FIVE_CHOICES:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_vote_five_choices, parent, false);
                holder = new VoteMultipleChoicesViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_VOTE_SIX_CHOICES:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_vote_six_choices, parent, false);
                holder = new VoteMultipleChoicesViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_QUIZ:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_quiz, parent, false);
                holder = new QuizViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_VOTE_SINGLE_CHOICE_RESULT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_vote_single_choice_result, parent, false);
                holder = new VoteSingleChoiceResultViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_VOTE_TWO_CHOICES_RESULT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_vote_two_choices_result, parent, false);
                holder = new VoteMultipleChoicesResultViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_VOTE_THREE_CHOICES_RESULT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_vote_three_choices_result, parent, false);
                holder = new VoteMultipleChoicesResultViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_VOTE_FOUR_CHOICES_RESULT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_vote_four_choices_result, parent, false);
                holder = new VoteMultipleChoicesResultViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_VOTE_FIVE_CHOICES_RESULT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_vote_five_choices_result, parent, false);
                holder = new VoteMultipleChoicesResultViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_VOTE_SIX_CHOICES_RESULT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_vote_six_choices_result, parent, false);
                holder = new VoteMultipleChoicesResultViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_QUIZ_RESULTS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_quiz_result, parent, false);
                holder = new QuizResultViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_POLL_RESULT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_poll_results, parent, false);
                holder = new PollResultViewHolder(context, view, edition, this);
                break;
            case ITEM_TYPE_ANSWER_POINTS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_activity_points, parent, false);
                holder = new ActivityPointsViewHolder(context, view);
                break;
            //Default branch is poll
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_poll, parent, false);
                holder = new PollViewHolder(context, view, edition, this);
                break;
        }
        return holder;
    }


    /**
     * Checks the item's class first, then for a Poll chooses between the result and question
     * families. Example: a poll with interaction type vote, view "vote_more" and four valid
     * options, not yet voted on and not "ended", yields 11, which onCreateViewHolder inflates as
     * the four-choice tile. Once the user votes, the same poll yields 12 and gets the four-choice
     * result tile.
     */
    @Override
    public int getItemViewType(int position) {

        if (adapterList.get(position) instanceof Poll) {
            Poll poll = (Poll) adapterList.get(position);
            // Either condition alone selects the result family; because the vote check runs first,
            // the poll state is only read when the user has not voted.
            if (UserManager.getInstance().votedOnPoll(poll.getId()) || poll.getPollState().equals("ended")) {

                // An interaction type matched by none of these cases leaves the switch without
                // returning and ends at super.getItemViewType below.
                switch (poll.getInteractionType()) {

                    case poll:
                        return ITEM_TYPE_POLL_RESULT;
                    case vote:
                        switch (poll.getView()) {
                            case "vote":
                                return ITEM_TYPE_VOTE_SINGLE_CHOICE_RESULT;
                            case "vote_more":
                                // Option counts outside 2 to 6, such as 1 or 7, fall to the
                                // six-choice result layout.
                                switch (poll.getValidOptions().size()) {
                                    case 2:
                                        return ITEM_TYPE_VOTE_TWO_CHOICES_RESULT;
                                    case 3:
                                        return ITEM_TYPE_VOTE_THREE_CHOICES_RESULT;
                                    case 4:
                                        return ITEM_TYPE_VOTE_FOUR_CHOICES_RESULT;
                                    case 5:
                                        return ITEM_TYPE_VOTE_FIVE_CHOICES_RESULT;
                                    case 6:
                                        return ITEM_TYPE_VOTE_SIX_CHOICES_RESULT;
                                    default:
                                        return ITEM_TYPE_VOTE_SIX_CHOICES_RESULT;
                                }
                        }
                        // Reached when the view is neither "vote" nor "vote_more"; such polls also
                        // get the six-choice result layout.
                        return ITEM_TYPE_VOTE_SIX_CHOICES_RESULT;
                    case quiz:
                        return ITEM_TYPE_QUIZ_RESULTS;
                }

            } else {
                // Mirrors the result branch with the question codes, so every question code here
                // has a result code for the same kind of poll above.
                switch (poll.getInteractionType()) {
                    case poll:
                        return ITEM_TYPE_POLL;
                    case vote:
                        switch (poll.getView()) {
                            case "vote":
                                return ITEM_TYPE_VOTE_SINGLE_CHOICE;
                            case "vote_more":
                                // As in the result branch, any option count other than 2 to 5
                                // selects the six-choice layout.
                                switch (poll.getValidOptions().size()) {
                                    case 2:
                                        return ITEM_TYPE_VOTE_TWO_CHOICES;
                                    case 3:
                                        return ITEM_TYPE_VOTE_THREE_CHOICES;
                                    case 4:
                                        return ITEM_TYPE_VOTE_FOUR_CHOICES;
                                    case 5:
                                        return ITEM_TYPE_VOTE_FIVE_CHOICES;
                                    case 6:
                                        return ITEM_TYPE_VOTE_SIX_CHOICES;
                                    default:
                                        return ITEM_TYPE_VOTE_SIX_CHOICES;
                                }
                        }
                        // Reached for a vote poll whose view is neither "vote" nor "vote_more".
                        return ITEM_TYPE_VOTE_SIX_CHOICES;
                    case quiz:
                        return ITEM_TYPE_QUIZ;
                }
            }
        } else if (adapterList.get(position) instanceof ActivityPoints) {
            return ITEM_TYPE_ANSWER_POINTS;
        } else if (adapterList.get(position) instanceof EmptyTimeline) {
            return ITEM_TYPE_EMPTY_TIMELINE;
        }

        // Reached for classes not tested above and for polls whose interaction type matches no
        // case.
        return super.getItemViewType(position);
    }

    /**
     * Inserts at index 0, so every existing item shifts down by one. An ActivityPoints item gets a
     * single-item insert notification at position 0; any other object triggers a full refresh.
     */
    public void appendObjectToBeginning(Object object) {
        adapterList.add(0, object);
        if (object instanceof ActivityPoints)
            notifyItemRangeInserted(0, 1);
        else
            notifyDataSetChanged();
    }

    /**
     * Finds the first Poll whose id equals pollId and puts the replacement at the same index,
     * notifying only that row so its holder rebinds; if no poll matches, the list and the view
     * stay unchanged. The break right after the list is edited ends the for-each loop before its
     * iterator advances again, which on fail-fast lists such as ArrayList would throw
     * ConcurrentModificationException.
     */
    public void replacePollTile(String pollId, Poll replacementPoll) {

        for (Object item : adapterList) {
            if (item instanceof Poll) {
                Poll poll = (Poll) item;

                if (poll.getId().equals(pollId)) {
                    // indexOf returns the first element equal to item, which is this element
                    // unless an earlier one compares equal to it.
                    int index = adapterList.indexOf(item);
                    adapterList.remove(index);
                    adapterList.add(index, replacementPoll);
                    notifyItemChanged(index);
                    break;
                }
            }
        }
    }

    /**
     * Same search as replacePollTile, but deletes the matching poll and redraws the whole list
     * instead of notifying a single removal; the break again ends the loop before the iterator
     * runs after the change.
     */
    public void removePollTile(String pollId) {

        for (Object item : adapterList) {
            if (item instanceof Poll) {
                Poll poll = (Poll) item;
                if (poll.getId().equals(pollId)) {
                    int index = adapterList.indexOf(item);
                    adapterList.remove(index);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Matches either a Poll or an ActivityPoints item by id and removes only the first match, with
     * a single-row removal notification so only that row and the rows below it are affected.
     */
    public void removeTimelineObjectTile(String objectId) {

        for (Object item : adapterList) {
            if (item instanceof Poll || item instanceof ActivityPoints) {
                // Only reached for the two classes tested on the line above.
                TelepatBaseModel timelineItem = (TelepatBaseModel) item;
                if (timelineItem.getId().equals(objectId)) {
                    int index = adapterList.indexOf(item);
                    adapterList.remove(index);
                    notifyItemRemoved(index);
                    break;
                }
            }
        }
    }

    /**
     * Uses List.contains, so matching is by equals rather than by id.
     */
    public boolean contains(Object object) {
        return adapterList.contains(object);
    }

    /**
     * position must lie between 0 and size minus 1, or List.get throws IndexOutOfBoundsException.
     */
    public Object getObjectAtPosition(int position) {
        return adapterList.get(position);
    }

    /**
     * Removes and notifies the same index, so the position passed in must match the current list;
     * an out-of-range position throws from List.remove before any notification is sent.
     */
    public void removeObjectAtPosition(int position) {
        adapterList.remove(position);
        notifyItemRemoved(position);
    }
}
