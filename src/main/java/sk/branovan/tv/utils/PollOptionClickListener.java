/*
 * Handles a tap on one poll option. For a logged-in user, the choice is sent to Telepat as an
 * answers object in the edition's context, and the option listeners are detached while the request
 * is pending. On success, the vote is recorded through UserManager, the tile is rebound, and the
 * chosen option is appended to the poll's indexed list keyed by fid. Poll, quiz and vote types
 * also add that type's points to the user; only after that succeeds are the points propagated, the
 * toolbar refreshed and an activity_points record created. On failure, the tile is rebound and a
 * toast is shown.
 */
package sk.branovan.tv.utils;

import android.content.Context;
import android.view.View;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatRequestListener;
import io.telepat.sdk.networking.responses.GenericApiResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.adapters.TimelineAdapter;
import sk.branovan.tv.adapters.viewHolders.timeline.BaseInteractionHolder;
import sk.branovan.tv.models.Poll;
import sk.branovan.tv.telepat.PointsSystemManager;
import sk.branovan.tv.telepat.ShowsManager;

public class PollOptionClickListener implements View.OnClickListener {

    private static final String TAG = PollOptionClickListener.class.getSimpleName();

    /**
     * Position of the tapped option, sent as option_index in the answer and as voted_option in the
     * indexed list.
     */
    private int optionIndex;
    private Poll poll;
    // This edition ID will be used to create the answer context
    private String editionId;
    /**
     * Used to rebind the poll's tile after either outcome of the answer request.
     */
    private TimelineAdapter adapter;
    private Context context;
    /**
     * Holder whose option listeners are cleared before the request, so the tile ignores further
     * taps until it is rebound.
     */
    private BaseInteractionHolder baseInteractionHolder;

    public PollOptionClickListener(int optionIndex, Poll poll, String editionId,
                                   TimelineAdapter adapter, Context context, BaseInteractionHolder
            baseInteractionHolder) {
        this.optionIndex = optionIndex;
        this.poll = poll;
        this.editionId = editionId;
        this.adapter = adapter;
        this.context = context;
        this.baseInteractionHolder = baseInteractionHolder;
    }

    /**
     * Builds the create request body, e.g. {model=answers, context=editionId,
     * content={polls_id=poll id, option_index=2}}.
     */
    private Map<String, Object> generateAnswerHash() {
        Map<String, Object> answerMap = new HashMap<>();
        Map<String, Object> answer = new HashMap<>();
        answer.put("polls_id", poll.getId());
        answer.put("option_index", optionIndex);

        answerMap.put("model", "answers");
        answerMap.put("context", editionId);
        answerMap.put("content", answer);
        return answerMap;
    }

    private void answerQuestion(Map<String, Object> answerMap) {
        // Detaches the option listeners before the request goes out, so a second tap on this tile
        // cannot send another answer; a failed request binds the tile again.
        baseInteractionHolder.setOptionsClickListenerNull();

        // These stay 0 and false for any interaction type not matched below, so such answers add
        // no points.
        int interactionPoints = 0;
        boolean addPoints = false;
        Poll.InteractionType interactionType = poll.getInteractionType();

        switch (interactionType) {
            case poll:
                interactionPoints = PointsSystemManager.getInstance().getTimelinePoll();
                addPoints = true;
                break;
            case quiz:
                interactionPoints = PointsSystemManager.getInstance().getTimelineQuiz();
                addPoints = true;
                break;
            case vote:
                interactionPoints = PointsSystemManager.getInstance().getTimelineVote();
                addPoints = true;
                break;
        }

        // Copied into final locals because interactionPoints and addPoints are reassigned above,
        // and the anonymous callbacks can only capture final or effectively final variables.
        final int interactionPointsFinal = interactionPoints;
        final boolean addPointsFinal = addPoints;

        // The answer is created asynchronously; all follow-up work runs in this Retrofit callback.
        Telepat.getInstance().getAPIInstance().create(answerMap, new Callback<HashMap<String,
                String>>() {
            @Override
            public void success(HashMap<String, String> stringStringHashMap,
                                Response response) {
                // The vote is recorded first, then the tile is rebound with the same Poll object.
                UserManager.getInstance().setVotedOnPoll(poll.getId());
                adapter.replacePollTile(poll.getId(), poll);

                if (addPointsFinal) {
                    // Points are added through UserManager, and the follow-up steps run only if
                    // this request succeeds; a failure is only logged, while the answer and the
                    // indexed-list append still stand.
                    UserManager.getInstance().addPoints(interactionPointsFinal, new
                            TelepatRequestListener() {
                                @Override
                                public void onSuccess() {
                                    // The context is cast to MainActivity on the next line, so
                                    // this listener must be built with one whenever points are
                                    // added.
                                    UserManager.getInstance().propagateAddPoints(
                                            interactionPointsFinal);
                                    ((MainActivity) context).updateToolbarUserPoints();
                                    addActivityPoints(createActivityPointsMap(poll,
                                            interactionPointsFinal));
                                }

                                @Override
                                public void onError(RetrofitError error) {
                                    Logger.getInstance().error("PollOptionClickListener - " +
                                                               "addPoints - error", error
                                            .getMessage());
                                }
                            });
                }

                // Indexed-list entry pairing the user's fid with the chosen option as a string,
                // e.g. fid=user fid, voted_option=2. It is appended under the poll's id, keyed by
                // fid, and this runs whether or not points are added.
                Map<String, String> indexList = new HashMap<>();
                indexList.put("fid", UserManager.getInstance()
                                                .getFid());
                indexList.put("voted_option", String.valueOf(optionIndex));

                // Save the voted option to Telepat
                Telepat.getInstance()
                       .appendToIndexedList(indexList, poll.getId(), "fid",
                       new Callback<GenericApiResponse>() {
                           @Override
                           public void success(GenericApiResponse genericApiResponse,
                                               Response response) {
                               Logger.getInstance()
                                     .debug("PollOptionClickListener - appendToIndexedList - " +
                                            "success: " +
                                            genericApiResponse
                                            .toString());
                           }

                           // A failed append is only printed; the tile has already been rebound
                           // and no toast is shown.
                           @Override
                           public void failure(RetrofitError error) {
                               error.printStackTrace();
                           }
                       });
            }

            @Override
            public void failure(RetrofitError error) {
                // The tile is bound again, which gives its options their listeners back, and the
                // user is told to try again.
                adapter.replacePollTile(poll.getId(), poll);
                Utils.getInstance().showToastFromStringId(R.string.telepat_error);
            }
        });
    }

    /**
     * Builds the activity_points create request for the user, interaction type and poll.
     * edition_id comes from the current edition held by ShowsManager, not from the editionId
     * field, and the request uses a fixed context rather than the edition's.
     */
    private Map<String, Object> createActivityPointsMap(Poll poll, int points) {
        Map<String, Object> activityPointsMap = new HashMap<>();
        activityPointsMap.put("user_id", UserManager.getInstance().getId());
        activityPointsMap.put("user_name", UserManager.getInstance().getName());
        activityPointsMap.put("user_image", UserManager.getInstance().getAvatar().toString());
        activityPointsMap.put("activity_type", poll.getInteractionType().toString());
        activityPointsMap.put("activity_id", poll.getId());
        activityPointsMap.put("edition_id", ShowsManager.getInstance().getCurrentEdition()
                                                        .getShowEdition()
                                                        .getId());
        activityPointsMap.put("points", points);
        // publishDate is the poll's date minus the difference getTimeDifference returns for that
        // date times 1000; e.g. a date of 1000 and a returned difference of 40 give 960.
        long pollPublishDate = poll.getPublishDate();

        long pollPublishDateTimeDifferenceFromNow = Utils.getInstance().getTimeDifference
                (pollPublishDate * 1000);
        activityPointsMap.put("publishDate", pollPublishDate -
                                             pollPublishDateTimeDifferenceFromNow);

        Map<String, Object> activityPointsContent = new HashMap<>();
        activityPointsContent.put("model", "activity_points");
        activityPointsContent.put("context", "d5758c5f-8a1c-42f5-8c46-4c9631b7bbef");
        activityPointsContent.put("content", activityPointsMap);
        return activityPointsContent;
    }

    /**
     * Creates the activity_points object asynchronously. Success is only logged, failure only
     * shows a toast, and there is no retry.
     */
    private void addActivityPoints(Map<String, Object> activityPointsRequest) {
        Telepat.getInstance()
               .getAPIInstance()
               .create(activityPointsRequest, new Callback<HashMap<String, String>>() {
                   @Override
                   public void success(HashMap<String, String> stringStringHashMap, Response
                           response) {
                       Logger.getInstance().info("PollOptionClickListener", "activity_points " +
                                                                            "object added");
                   }

                   @Override
                   public void failure(RetrofitError error) {
                       Utils.getInstance().showToast("Failed to add points");
                   }
               });
    }

    @Override
    public void onClick(View v) {
        // Logged-out users only get a toast: nothing is sent, and the option listeners stay
        // attached.
        if (UserManager.getInstance().isUserLoggedIn()) {
            answerQuestion(generateAnswerHash());
        } else {
            Utils.getInstance().showToastFromStringId(R.string.you_need_to_log_in_first);
        }
    }
}
