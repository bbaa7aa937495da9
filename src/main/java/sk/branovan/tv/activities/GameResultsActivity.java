/*
 * Shows the outcome of a finished quiz match between the current user and one opponent, credits
 * the user's points, and offers history, rematch and finish actions. onCreate reads an invite id
 * and winner code from the saved state or the launching intent and resolves the invite through
 * QuizzesManager. It decides whether the user was the invite's sender or receiver, then fills the
 * views from that role, with the user on the left and the opponent on the right. The role, winner
 * code and both scores stay in fields for saving state and for later clicks.
 */
package sk.branovan.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatRequestListener;
import io.telepat.sdk.networking.responses.TelepatCountCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.models.TelepatUser;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

/**
 * Needs an invite id in the launching intent or saved state; without one it finishes at once and
 * sets up nothing.
 */
public class GameResultsActivity extends BranovanBaseActivity {
    /**
     * Fixed title handed to the base activity; it does not change with the match outcome.
     */
    @Override
    String getActivityTitle() {
        return "Match Results";
    }

    @BindView(R.id.quiz_results_congratulation_text)
    Roboto_Regular_Text_View quizResultsCongratulationText;

    @BindView(R.id.quiz_results_state)
    Roboto_Bold_Text_View quizResultsState;

    @BindView(R.id.quiz_results_left_name)
    Roboto_Medium_Text_View quizResultsLeftName;

    @BindView(R.id.quiz_results_left_avatar)
    CircleImageView quizResultsLeftAvatar;

    @BindView(R.id.quiz_results_left_points)
    Roboto_Medium_Text_View quizResultsLeftPoints;


    @BindView(R.id.quiz_results_right_name)
    Roboto_Medium_Text_View quizResultsRightName;

    @BindView(R.id.quiz_results_right_avatar)
    CircleImageView quizResultsRightAvatar;

    @BindView(R.id.quiz_results_right_points)
    Roboto_Medium_Text_View quizResultsRightPoints;

    /**
     * Hidden together with the divider below it when either player has no answers recorded; see
     * customizeMenuUI.
     */
    @BindView(R.id.quiz_results_menu_history_container)
    LinearLayout quizResultsMenuHistoryButton;
    @BindView(R.id.quiz_results_menu_history_divider)
    FrameLayout quizResultsMenuHistoryDivider;

    @BindView(R.id.quiz_results_menu_rematch_container)
    LinearLayout quizResultsMenuRematchButton;

    @BindView(R.id.quiz_results_menu_finish_container)
    LinearLayout quizResultsMenuFinishButton;

    /**
     * Looked up from QuizzesManager by id in retrieveGameData; the other methods read names,
     * pictures, ids, scores and answers from it.
     */
    QuizChallengeInvitation invite;

    /**
     * SENDER when the current user's id equals the invite's sender id, otherwise RECEIVER; it
     * decides which side of the invite counts as the user.
     */
    GameActivity.Status myStatus;
    /**
     * Winner code from the saved state or intent, 1 when absent, using the codes listed below.
     */
    int winnerState;
    /**
     * Scores are stored from the user's point of view: myPoints is the sender's points when
     * myStatus is SENDER and the receiver's points otherwise.
     */
    int myPoints = 0;
    int opponentPoints = 0;

    // 1 = sender won
    // 2 = draw
    // 3 = receiver won

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BranovanApplication) getApplication()).sendGoogleAnalyticsScreenView(getResources().getString(R.string.google_analytics_tracking_screen_game_results_activity));

        // The analytics screen view is sent before super.onCreate. The layout must be set before
        // ButterKnife.bind, and bind must come before any populate call, because the bound views
        // are found in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_results);
        ButterKnife.bind(this);

        // When no invite id is found, retrieveGameData has already called finish, so nothing else
        // is set up and the screen state is left unchanged.
        if (this.retrieveGameData(savedInstanceState)) {
            // Set only after the invite resolved; onFinishTapped sets it back to UNDEFINED.
            QuizzesManager.getInstance().setScreenState(QuizzesManager.ScreenState.GAME_RESULTS);

            this.populateGameState();
            this.populateUserData();
            this.populateOpponentData();
            // A null bundle means a fresh start rather than a recreation after a configuration
            // change.
            this.populatePointsData(savedInstanceState == null);
            // Visibility is settled before listeners are attached; a history button set to GONE
            // keeps its listener but cannot be tapped.
            this.customizeMenuUI();
            this.linkClickListeners();

            Logger.getInstance().debug("GameResultsActivity", "onCreate");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the invite id is stored, not the invite itself, so retrieveGameData looks it up
        // again and recomputes myStatus. myPoints and opponentPoints are saved too, but
        // retrieveGameData sets both again from the invite.
        savedInstanceState.putString("inviteId", invite.getId());
        savedInstanceState.putInt("winnerState", winnerState);
        savedInstanceState.putInt("myPoints", myPoints);
        savedInstanceState.putInt("opponentPoints", opponentPoints);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the Finish button, so leaving always resets the screen state
        // and goes to MainActivity instead of the previous screen.
        this.onFinishTapped();
    }

    /**
     * Returns true once invite, myStatus, winnerState and the two scores are set. Saved state
     * takes precedence over the intent: after a recreation the bundle is read even if the intent
     * still carries extras.
     */
    private boolean retrieveGameData(Bundle savedInstanceState) {
        String inviteId;
        if (savedInstanceState != null) {
            inviteId = savedInstanceState.getString("inviteId");
            // A missing winner code defaults to 1, the sender-won case.
            winnerState = savedInstanceState.getInt("winnerState", 1);
        }
        else if (this.getIntent() != null && this.getIntent().hasExtra("inviteId")) {
            inviteId = this.getIntent().getStringExtra("inviteId");
            winnerState = this.getIntent().getIntExtra("winnerState", 1);
        }
        else {
            // Neither source has an invite id, so the activity closes itself and tells onCreate to
            // skip setup.
            this.finish();
            return false;
        }

        Logger.getInstance().debug("---- invite ID: " + inviteId);

        invite = QuizzesManager.getInstance().getInvitation(inviteId);
        String senderId = invite.getSenderId();

        // A null or empty sender id never matches, so the user is then treated as the receiver.
        // Example: sender id u1 with current user u1 gives SENDER; sender id null gives RECEIVER.
        if (senderId != null && !senderId.isEmpty() && senderId.equals(UserManager.getInstance().getId())) {
            myStatus = GameActivity.Status.SENDER;
        }
        else {
            myStatus = GameActivity.Status.RECEIVER;
        }

        switch (myStatus) {
            // Only on the sender's side is the invite marked ended and QuizzesManager told to
            // ignore later updates for its id; the receiver branch leaves the invite state as it
            // is.
            case SENDER: {
                invite.setState(QuizChallengeInvitation.StateType.ended);

                // Example: senderPoints 7 and receiverPoints 4 give myPoints 7 and opponentPoints
                // 4 here, and the reverse in the RECEIVER branch.
                myPoints = invite.getSenderPoints();
                opponentPoints = invite.getReceiverPoints();

                QuizzesManager.getInstance().ignoreUpdatesForInvite(invite.getId());

                break;
            }
            case RECEIVER: {
                myPoints = invite.getReceiverPoints();
                opponentPoints = invite.getSenderPoints();

                break;
            }

            default:
                break;
        }

        return true;
    }

    /**
     * Maps the winner code to headline texts relative to the user. Code 1 is a win only for the
     * sender, code 3 only for the receiver, and code 2 is a draw for both. Example: winnerState 3
     * with myStatus SENDER shows sorry and you lost. Any other code leaves both texts as the
     * layout set them.
     */
    private void populateGameState() {
        switch (winnerState) {
            case 1: /* sender */ {
                if (myStatus == GameActivity.Status.SENDER) {
                    quizResultsCongratulationText.setText(getString(R.string.congrats));
                    quizResultsState.setText(getString(R.string.you_won));
                } else {
                    quizResultsCongratulationText.setText(getString(R.string.sorry));
                    quizResultsState.setText(getString(R.string.you_lost));
                }

                break;
            }
            case 2: /* draw */ {
                quizResultsCongratulationText.setText(getString(R.string.it_s_a));
                quizResultsState.setText(getString(R.string.draw));

                break;
            }
            case 3: /* receiver */ {
                if (myStatus == GameActivity.Status.RECEIVER) {
                    quizResultsCongratulationText.setText(getString(R.string.congrats));
                    quizResultsState.setText(getString(R.string.you_won));
                } else {
                    quizResultsCongratulationText.setText(getString(R.string.sorry));
                    quizResultsState.setText(getString(R.string.you_lost));
                }

                break;
            }
        }
    }

    /**
     * The left side always shows the current user, taken from UserManager rather than from the
     * invite's fields; the placeholder shows while Picasso loads the avatar.
     */
    private void populateUserData() {
        Picasso
            .with(this)
            .load(UserManager.getInstance().getAvatar())
            .placeholder(R.drawable.avatar_no_border)
            .into(quizResultsLeftAvatar);

        quizResultsLeftName.setText(UserManager.getInstance().getFirstName());
    }

    /**
     * The opponent is whichever side of the invite the user is not: the receiver for a sender, and
     * the sender for a receiver.
     */
    private void populateOpponentData() {
        String opponentImage;
        String opponentName;
        if (myStatus == GameActivity.Status.SENDER) {
            opponentImage = invite.getReceiverPicture();
            opponentName = invite.getReceiverName();
        }
        else {
            opponentImage = invite.getSenderPicture();
            opponentName = invite.getSenderName();
        }

        Picasso
            .with(this)
            .load(opponentImage)
            .placeholder(R.drawable.avatar_no_border)
            .into(quizResultsRightAvatar);

        quizResultsRightName.setText(opponentName);
    }

    /**
     * firstCreate is true only when onCreate got no saved bundle. Both scores are always shown,
     * including zero, but only a positive score is sent to the server.
     */
    private void populatePointsData(boolean firstCreate) {
        if (invite != null) {
            quizResultsLeftPoints.setText(String.valueOf(myPoints));
            quizResultsRightPoints.setText(String.valueOf(opponentPoints));

            // credited once: not again when the screen is recreated
            if (myPoints > 0 && firstCreate) {
                assignUserPoints(myPoints);
            }
        }
    }

    /**
     * After the server call succeeds, the same amount is passed to propagateAddPoints. An error
     * is shown as the Telepat error toast; there is no retry.
     */
    private void assignUserPoints(final int points) {
        // points is final because the anonymous listener reads it after this method has returned.
        UserManager.getInstance().addPoints(points, new TelepatRequestListener() {
            @Override
            public void onSuccess() {
                Logger.getInstance().debug("Successfully added user points for match");
                UserManager.getInstance().propagateAddPoints(points);
            }

            @Override
            public void onError(RetrofitError error) {
                Utils.getInstance().showToastFromStringId(R.string.telepat_error);
            }
        });
    }

    /**
     * History needs answers from both players, so the button and its divider are hidden if either
     * list is empty. Example: the sender answered 5 questions and the receiver 0, so both views
     * are hidden. Both lists must be non-null, since size is called on each.
     */
    private void customizeMenuUI() {
        if (invite.getReceiverAnswersList().size() == 0 || invite.getSenderAnswersList().size() == 0) {
            quizResultsMenuHistoryButton.setVisibility(View.GONE);
            quizResultsMenuHistoryDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Each button only forwards to its handler, so the behaviour lives in the on...Tapped methods.
     */
    private void linkClickListeners() {
        quizResultsMenuHistoryButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameResultsActivity.this.onHistoryTapped();
                }
            }
        );

        quizResultsMenuRematchButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameResultsActivity.this.onRematchTapped();
                }
            }
        );

        quizResultsMenuFinishButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameResultsActivity.this.onFinishTapped();
                }
            }
        );
    }

    /**
     * GameResultsHistoryActivity receives only the invite id, under the same key this screen
     * reads, and this screen stays on the back stack beneath it.
     */
    private void onHistoryTapped() {
        if (invite != null) {
            Intent startHistoryActivity = new Intent(this, GameResultsHistoryActivity.class);
            startHistoryActivity.putExtra("inviteId", invite.getId());
            startActivity(startHistoryActivity);
        }
    }

    /**
     * A rematch passes up to two server checks before an invite is created. The first asks whether
     * the user already sent this opponent an invite still in state invited; the second asks
     * whether the opponent sent the user one. Any positive count stops the flow with a toast, and
     * only two zero counts reach createNewInvite.
     */
    private void onRematchTapped() {
        TelepatUser telepatUser;

        // The opponent is rebuilt as a TelepatUser from the invite's other side, the same choice
        // populateOpponentData makes.
        if (myStatus == GameActivity.Status.SENDER) {
            telepatUser = new TelepatUser(invite.getReceiverId(), invite.getReceiverName(), invite.getReceiverPicture());
        }
        else {
            telepatUser = new TelepatUser(invite.getSenderId(), invite.getSenderName(), invite.getSenderPicture());
        }
        // Copied into a final local so the nested anonymous callbacks can capture it.
        final TelepatUser foundUser = telepatUser;

        // Filter shape: and of three is clauses, sender_id equal to the user, receiver_id equal to
        // the opponent, and state equal to invited, so only pending invites from the user to this
        // opponent match.
        HashMap<String, Object> filters = new HashMap<>();

        List<Map<String, Object>> optionsFilters = new ArrayList<>();

        Map<String, Object> firstOption = new HashMap<>();
        Map<String, Object> firstFilter = new HashMap<>();
        firstFilter.put("sender_id", UserManager.getInstance().getId());
        firstOption.put("is", firstFilter);

        Map<String, Object> secondOption = new HashMap<>();
        Map<String, Object> secondFilter = new HashMap<>();
        secondFilter.put("receiver_id", foundUser.getId());
        secondOption.put("is", secondFilter);

        Map<String, Object> thirdOption = new HashMap<>();
        Map<String, Object> thirdFilter = new HashMap<>();
        thirdFilter.put("state", "invited");
        thirdOption.put("is", thirdFilter);

        optionsFilters.add(firstOption);
        optionsFilters.add(secondOption);
        optionsFilters.add(thirdOption);

        filters.put("and", optionsFilters);

        // Final alias so the token-refresh retry further down can rerun exactly this query.
        final HashMap<String, Object> senderFilters = filters;

        // Counts objects of type quizzes in the Telepat context stored under the current show
        // edition's id; the null arguments leave count's other options unset.
        Telepat.getInstance().count(
                Telepat.getInstance().getContexts().get(ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId()),
                "quizzes",
                null,
                null,
                null,
                null,
                filters,
                null,
                null,
                new TelepatCountCallback() {
                    @Override
                    public void onSuccess(int number, Double aggregationResult) {
                        Logger.getInstance().debug("Invites number: ", String.valueOf(number));

                        // number is how many matching pending invites exist; 1 or more means the
                        // user has already challenged this opponent.
                        if (number > 0) {
                            Utils.getInstance().showToastFromStringId(R.string.user_already_has_invite);
                        } else {
                            // Same shape as the first filter with the roles swapped: receiver_id
                            // is the user and sender_id is the opponent.
                            HashMap<String, Object> filters = new HashMap<>();

                            List<Map<String, Object>> optionsFilters = new ArrayList<>();

                            Map<String, Object> firstOption = new HashMap<>();
                            Map<String, Object> firstFilter = new HashMap<>();
                            firstFilter.put("receiver_id", UserManager.getInstance().getId());
                            firstOption.put("is", firstFilter);

                            Map<String, Object> secondOption = new HashMap<>();
                            Map<String, Object> secondFilter = new HashMap<>();
                            secondFilter.put("sender_id", foundUser.getId());
                            secondOption.put("is", secondFilter);

                            Map<String, Object> thirdOption = new HashMap<>();
                            Map<String, Object> thirdFilter = new HashMap<>();
                            thirdFilter.put("state", "invited");
                            thirdOption.put("is", thirdFilter);

                            optionsFilters.add(firstOption);
                            optionsFilters.add(secondOption);
                            optionsFilters.add(thirdOption);

                            filters.put("and", optionsFilters);

                            final HashMap<String, Object> receiverFilters = filters;

                            Telepat.getInstance().count(
                                    Telepat.getInstance().getContexts().get(ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId()),
                                    "quizzes",
                                    null,
                                    null,
                                    null,
                                    null,
                                    filters,
                                    null,
                                    null,
                                    new TelepatCountCallback() {
                                        @Override
                                        public void onSuccess(int number, Double aggregationResult) {
                                            Logger.getInstance().debug("Invites number: ", String.valueOf(number));

                                            // A zero count in both directions is the only way to
                                            // reach createNewInvite on this path.
                                            if (number > 0) {
                                                Utils.getInstance().showToastFromStringId(R.string.user_already_has_pending_invite);
                                            } else {
                                                QuizChallengeInvitation.createNewInvite(foundUser, GameResultsActivity.this.getSupportFragmentManager());
                                            }
                                        }

                                        @Override
                                        public void onFailure(RetrofitError error) {
                                            Logger.getInstance().error("InviteFriendsActivity - count invites error receiver", error.toString());
                                            // Only a 400 or 401 response leads to a token refresh
                                            // and one retry of the same query; other failures are
                                            // only logged.
                                            if (error.getResponse() != null && (error.getResponse().getStatus() == 400 || error.getResponse().getStatus() == 401)) {
                                                Telepat.getInstance().refreshToken(new TelepatRequestListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // The retry reuses receiverFilters and makes the
                                                        // same decision as the first attempt; its own
                                                        // failure is logged without another refresh.
                                                        Telepat.getInstance().count(
                                                                Telepat.getInstance().getContexts().get(ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId()),
                                                                "quizzes",
                                                                null,
                                                                null,
                                                                null,
                                                                null,
                                                                receiverFilters,
                                                                null,
                                                                null,
                                                                new TelepatCountCallback() {
                                                                    @Override
                                                                    public void onSuccess(int number, Double aggregationResult) {
                                                                        Logger.getInstance().debug("Invites number: ", String.valueOf(number));

                                                                        if (number > 0) {
                                                                            Utils.getInstance().showToastFromStringId(R.string.user_already_has_pending_invite);
                                                                        } else {
                                                                            QuizChallengeInvitation.createNewInvite(foundUser, GameResultsActivity.this.getSupportFragmentManager());
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(RetrofitError error) {
                                                                        Logger.getInstance().error("InviteFriendsActivity - count invites error receiver", error.toString());
                                                                    }
                                                                }
                                                        );
                                                    }

                                                    @Override
                                                    public void onError(RetrofitError error) {
                                                    }
                                                });
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        Logger.getInstance().error("InviteFriendsActivity - count invites error sender", error.toString());
                        // When the sender-side count fails with 400 or 401, the token is refreshed
                        // and the flow restarts from the sender check with senderFilters, then
                        // continues into the receiver check as on the first path.
                        if (error.getResponse() != null && (error.getResponse().getStatus() == 400 || error.getResponse().getStatus() == 401)) {
                            Telepat.getInstance().refreshToken(new TelepatRequestListener() {
                                @Override
                                public void onSuccess() {
                                    Telepat.getInstance().count(
                                            Telepat.getInstance().getContexts().get(ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId()),
                                            "quizzes",
                                            null,
                                            null,
                                            null,
                                            null,
                                            senderFilters,
                                            null,
                                            null,
                                            new TelepatCountCallback() {
                                                @Override
                                                public void onSuccess(int number, Double aggregationResult) {
                                                    Logger.getInstance().debug("Invites number: ", String.valueOf(number));

                                                    if (number > 0) {
                                                        Utils.getInstance().showToastFromStringId(R.string.user_already_has_invite);
                                                    } else {
                                                        // Rebuilds the receiver-direction filter, identical
                                                        // to the one on the first success path, because that
                                                        // local is out of scope here.
                                                        HashMap<String, Object> filters = new HashMap<>();

                                                        List<Map<String, Object>> optionsFilters = new ArrayList<>();

                                                        Map<String, Object> firstOption = new HashMap<>();
                                                        Map<String, Object> firstFilter = new HashMap<>();
                                                        firstFilter.put("receiver_id", UserManager.getInstance().getId());
                                                        firstOption.put("is", firstFilter);

                                                        Map<String, Object> secondOption = new HashMap<>();
                                                        Map<String, Object> secondFilter = new HashMap<>();
                                                        secondFilter.put("sender_id", foundUser.getId());
                                                        secondOption.put("is", secondFilter);

                                                        Map<String, Object> thirdOption = new HashMap<>();
                                                        Map<String, Object> thirdFilter = new HashMap<>();
                                                        thirdFilter.put("state", "invited");
                                                        thirdOption.put("is", thirdFilter);

                                                        optionsFilters.add(firstOption);
                                                        optionsFilters.add(secondOption);
                                                        optionsFilters.add(thirdOption);

                                                        filters.put("and", optionsFilters);

                                                        final HashMap<String, Object> receiverFilters = filters;

                                                        Telepat.getInstance().count(
                                                                Telepat.getInstance().getContexts().get(ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId()),
                                                                "quizzes",
                                                                null,
                                                                null,
                                                                null,
                                                                null,
                                                                filters,
                                                                null,
                                                                null,
                                                                new TelepatCountCallback() {
                                                                    @Override
                                                                    public void onSuccess(int number, Double aggregationResult) {
                                                                        Logger.getInstance().debug("Invites number: ", String.valueOf(number));

                                                                        if (number > 0) {
                                                                            Utils.getInstance().showToastFromStringId(R.string.user_already_has_pending_invite);
                                                                        } else {
                                                                            QuizChallengeInvitation.createNewInvite(foundUser, GameResultsActivity.this.getSupportFragmentManager());
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(RetrofitError error) {
                                                                        Logger.getInstance().error("InviteFriendsActivity - count invites error receiver", error.toString());
                                                                        // The receiver check after a refreshed sender check
                                                                        // can itself get one refresh and retry, so one
                                                                        // rematch tap refreshes the token at most twice.
                                                                        if (error.getResponse() != null && (error.getResponse().getStatus() == 400 || error.getResponse().getStatus() == 401)) {
                                                                            Telepat.getInstance().refreshToken(new TelepatRequestListener() {
                                                                                @Override
                                                                                public void onSuccess() {
                                                                                    Telepat.getInstance().count(
                                                                                            Telepat.getInstance().getContexts().get(ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId()),
                                                                                            "quizzes",
                                                                                            null,
                                                                                            null,
                                                                                            null,
                                                                                            null,
                                                                                            receiverFilters,
                                                                                            null,
                                                                                            null,
                                                                                            new TelepatCountCallback() {
                                                                                                @Override
                                                                                                public void onSuccess(int number, Double aggregationResult) {
                                                                                                    Logger.getInstance().debug("Invites number: ", String.valueOf(number));

                                                                                                    if (number > 0) {
                                                                                                        Utils.getInstance().showToastFromStringId(R.string.user_already_has_pending_invite);
                                                                                                    } else {
                                                                                                        QuizChallengeInvitation.createNewInvite(foundUser, GameResultsActivity.this.getSupportFragmentManager());
                                                                                                    }
                                                                                                }

                                                                                                @Override
                                                                                                public void onFailure(RetrofitError error) {
                                                                                                    Logger.getInstance().error("InviteFriendsActivity - count invites error receiver", error.toString());
                                                                                                }
                                                                                            }
                                                                                    );
                                                                                }

                                                                                @Override
                                                                                public void onError(RetrofitError error) {
                                                                                }
                                                                            });
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                }

                                                @Override
                                                public void onFailure(RetrofitError error) {
                                                    Logger.getInstance().error("InviteFriendsActivity - count invites error sender", error.toString());
                                                }
                                            });
                                }

                                @Override
                                public void onError(RetrofitError error) {
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Resets the screen state before leaving. CLEAR_TOP with SINGLE_TOP brings back an existing
     * MainActivity in the task and removes the activities above it, and the existing instance gets
     * the intent through onNewIntent instead of being recreated. finish then closes this screen in
     * either case.
     */
    private void onFinishTapped() {
        QuizzesManager.getInstance().setScreenState(QuizzesManager.ScreenState.UNDEFINED);

        Intent returnToMainActivity = new Intent(this, MainActivity.class);
        returnToMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(returnToMainActivity);
        finish();
    }
}
