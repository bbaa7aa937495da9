/*
 * Runs the pre-game lobby for one quiz challenge invitation, looked up by the "inviteId" extra.
 * When the current user sent the invitation, it counts the current show's questions on a Telepat
 * channel, fetches 10 from a random offset, uploads them as JSON through AmazonManager and stores
 * the resulting file URL on the invitation. Tapping start sets this side's lobby-ready flag, and
 * invitation changes arriving in onQuizzesManagerUpdate redraw both ready indicators, mark the
 * invitation started once both flags are 1, and open GameActivity. Points and dialog listeners are
 * held only between onResume and onPause.
 */
package sk.branovan.tv.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.Channel;
import io.telepat.sdk.models.OnChannelEventListener;
import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.networking.responses.TelepatCountCallback;
import io.telepat.sdk.utilities.TelepatLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.dialogs.ExitLobbyDialog;
import sk.branovan.tv.dialogs.LobbyCanceledDialog;
import sk.branovan.tv.dialogs.SetQuestionsFailedDialog;
import sk.branovan.tv.fragments.PowerUpsFragment;
import sk.branovan.tv.interfaces.AmazonManagerListener;
import sk.branovan.tv.interfaces.ExitLobbyDialogListener;
import sk.branovan.tv.interfaces.LobbyCanceledDialogListener;
import sk.branovan.tv.interfaces.SetQuestionsFailedDialogListener;
import sk.branovan.tv.interfaces.UserManagerPointsEventListener;
import sk.branovan.tv.models.GameQuestion;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.models.QuizChallengeOperation;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.AmazonManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

/**
 * The listener interfaces let the exit, canceled and questions-failed dialogs, and point changes,
 * call back into this activity while it is registered in onResume.
 */
public class LobbyActivity extends BranovanBaseActivity implements ExitLobbyDialogListener,
    LobbyCanceledDialogListener, UserManagerPointsEventListener,
    SetQuestionsFailedDialogListener {

  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.title) TextView mToolbarTitle;
  @BindView(R.id.share_button) ImageView mShareButton;
  @BindView(R.id.user_points_container) LinearLayout mUserPointsContainer;
  @BindView(R.id.user_points_number_text) Roboto_Medium_Text_View mUserPointsNumberText;
  @BindView(R.id.my_image) CircleImageView mMyImage;
  @BindView(R.id.my_name) Roboto_Medium_Text_View mMyName;
  @BindView(R.id.my_start_button) Roboto_Medium_Text_View mMyStartButton;
  @BindView(R.id.my_ready_button) Roboto_Medium_Text_View mMyReadyButton;
  @BindView(R.id.opponent_image) CircleImageView mOpponentImage;
  @BindView(R.id.opponent_name) Roboto_Medium_Text_View mOpponentName;
  @BindView(R.id.opponent_progress_bar) ProgressBar mOpponentProgressBar;
  @BindView(R.id.opponent_ready_button) Roboto_Medium_Text_View mOpponentReadyButton;
  @BindView(R.id.power_ups_overlay) ImageView mPowerUpsOverlay;

  /**
   * Holds the activity so the anonymous channel listener can hand it to AmazonManager.
   */
  Context mContext;
  /**
   * Snapshot taken in onCreate, read for its id and the sender and receiver details; startGame and
   * the dialog handlers fetch the invitation again from QuizzesManager by this id.
   */
  QuizChallengeInvitation invite;
  /**
   * SENDER when the user's id equals the invitation's sender id, otherwise RECEIVER; it decides
   * which ready flag counts as "mine" and which as the opponent's.
   */
  GameActivity.Status myStatus;
  /**
   * Replaced on every invitation update with the invitation's question list; the game only opens
   * from a started state when it holds exactly 10 questions.
   */
  ArrayList<GameQuestion> gameQuestions = new ArrayList<>();
  /**
   * Set only on the sender side with a non-empty show id; the listener reads its objects when the
   * subscription completes.
   */
  private Channel gameQuestionsChannel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((BranovanApplication) getApplication()).sendGoogleAnalyticsScreenView(getResources()
        .getString(R.string.google_analytics_tracking_screen_lobby_activity));

    setContentView(R.layout.activity_lobby);
    ButterKnife.bind(this);

    mContext = this;
    // Set screen state
    QuizzesManager.getInstance().setScreenState(QuizzesManager.ScreenState.LOBBY);

    Bundle bundle = getIntent().getExtras();
    // The extra must be present and the invitation already known to QuizzesManager, since both are
    // dereferenced right away.
    invite = QuizzesManager.getInstance().getInvitation(bundle.getString("inviteId"));
    // Only the sender picks and uploads the questions; the receiver gets them through the
    // invitation's questions field.
    if (invite.getSenderId().equals(UserManager.getInstance().getId())) {
      setGameQuestions();
    }

    // myStatus must be set before setOpponentInfoUI below, which switches on it to restore the
    // ready indicators.
    String senderId = invite.getSenderId();
    if (senderId != null && !senderId.isEmpty() && senderId
        .equals(UserManager.getInstance().getId())) {
      myStatus = GameActivity.Status.SENDER;
    } else {
      myStatus = GameActivity.Status.RECEIVER;
    }

    customizeToolbar();
    setMyInfoUI();
    setOpponentInfoUI();

    // Adds the tablet or phone variant of the power-ups panel; commitAllowingStateLoss lets the
    // commit go through even if the activity state was already saved.
    getSupportFragmentManager()
        .beginTransaction()
        .add(R.id.power_ups_container,
            PowerUpsFragment.newInstance(BranovanApplication
                .getInstance().isTablet() ? PowerUpsFragment.PowerUpsFragmentType.LOBBY_TABLET
                : PowerUpsFragment.PowerUpsFragmentType.LOBBY))
        .addToBackStack(null)
        .commitAllowingStateLoss();

    // Set last; onQuizzesManagerUpdate checks for this in state before showing the canceled
    // dialog.
    QuizzesManager.getInstance().setLobbyState(QuizzesManager.LobbyState.in);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Removing every listener here keeps points and dialog callbacks from reaching a paused lobby;
    // onResume adds them back in the same set.
    UserManager.getInstance().unregisterPointsListener(this);
    ExitLobbyDialog.unregisterListener(this);
    LobbyCanceledDialog.unregisterListener(this);
    SetQuestionsFailedDialog.unregisterListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    UserManager.getInstance().registerPointsListener(this);
    ExitLobbyDialog.registerListener(this);
    LobbyCanceledDialog.registerListener(this);
    SetQuestionsFailedDialog.registerListener(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = false;
    // The Up arrow goes through the same confirmation as back; any other item returns false and is
    // left to default handling.
    if (item.getItemId() == android.R.id.home) {
      showExitLobbyDialog();
      result = true;
    }
    return result;
  }

  @Override
  public void onBackPressed() {
    // Back never closes the lobby directly; only the exit dialog's yes button finishes it.
    showExitLobbyDialog();
  }

  private void showExitLobbyDialog() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    ExitLobbyDialog exitLobbyDialog = ExitLobbyDialog.newInstance(invite.getId());
    // Not cancelable, so the user has to answer yes or no.
    exitLobbyDialog.setCancelable(false);
    exitLobbyDialog.show(fragmentManager, "exit_lobby_dialog");
  }

  @Override
  String getActivityTitle() {
    return getString(R.string.get_ready);
  }

  private void customizeToolbar() {
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      // The action bar title is blanked because the title is shown in the custom toolbar TextView
      // instead.
      getSupportActionBar().setTitle("");
    }
    mToolbarTitle.setText(getActivityTitle());
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mShareButton.setVisibility(View.GONE);
    mUserPointsContainer.setVisibility(View.VISIBLE);
    mUserPointsNumberText
        .setText(String.valueOf(UserManager.getInstance().getPoints()));
  }

  private void setMyInfoUI() {
    Picasso.with(this)
        .load(UserManager.getInstance().getAvatar())
        .placeholder(R.drawable.avatar_no_border)
        .into(mMyImage);
    mMyName.setText(UserManager.getInstance().getFirstName());
    // The start button is visible at first; setMeReady swaps it for the ready label.
    mMyStartButton.setVisibility(View.VISIBLE);
  }

  private void setOpponentInfoUI() {
    String opponentImage;
    String opponentName;
    // Shows whichever party the current user is not: the receiver's picture and name for the
    // sender, the sender's for the receiver.
    if (invite.getSenderId().equals(UserManager.getInstance().getId())) {
      opponentImage = invite.getReceiverPicture();
      opponentName = invite.getReceiverName();
    } else {
      opponentImage = invite.getSenderPicture();
      opponentName = invite.getSenderName();
    }
    Picasso.with(this)
        .load(opponentImage)
        .placeholder(R.drawable.avatar_no_border)
        .into(mOpponentImage);
    mOpponentName.setText(opponentName);

    // Tints the waiting spinner with the secondary color, only when it has an indeterminate
    // drawable.
    if (mOpponentProgressBar.getIndeterminateDrawable() != null) {
      mOpponentProgressBar.getIndeterminateDrawable()
          .setColorFilter(ContextCompat.getColor(this, R.color.appSecondaryColor),
              PorterDuff.Mode.SRC_IN);
    }

    // Restores ready state already on the invitation. For example, a receiver opening the lobby
    // with senderLobbyReady 1 and receiverLobbyReady 0 sees only the opponent marked ready, and
    // keeps its own start button; only the exact value 1 counts.
    int senderLobbyReady = invite.getSenderLobbyReady();
    int receiverLobbyReady = invite.getReceiverLobbyReady();
    switch (myStatus) {
      case SENDER:
        if (senderLobbyReady == 1) {
          setMeReady();
        }
        if (receiverLobbyReady == 1) {
          setOpponentReady();
        }
        break;
      case RECEIVER:
        if (receiverLobbyReady == 1) {
          setMeReady();
        }
        if (senderLobbyReady == 1) {
          setOpponentReady();
        }
        break;
    }
  }

  private void setMeReady() {
    // Posted to the UI thread so it can be called from callbacks as well as from onCreate; the
    // overlay is shown over the power-ups area with no click handler.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mMyStartButton.setVisibility(View.GONE);
        mMyReadyButton.setVisibility(View.VISIBLE);
        mPowerUpsOverlay.setVisibility(View.VISIBLE);
        mPowerUpsOverlay.setOnClickListener(null);
      }
    });
  }

  private void setOpponentReady() {
    // Replaces the opponent's waiting spinner with the ready label.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mOpponentProgressBar.setVisibility(View.GONE);
        mOpponentReadyButton.setVisibility(View.VISIBLE);
      }
    });
  }

  @OnClick(R.id.my_start_button)
  public void startGame() {
    // Sets this side's flag to 1 on the instance held by QuizzesManager and updates the screen at
    // once, without waiting for the change to come back as an update.
    QuizChallengeInvitation quizChallengeInvitation = QuizzesManager.getInstance()
        .getInvitation(invite.getId());
    switch (myStatus) {
      case SENDER:
        quizChallengeInvitation.setSenderLobbyReady(1);
        break;
      case RECEIVER:
        quizChallengeInvitation.setReceiverLobbyReady(1);
        break;
    }

    setMeReady();
  }

  public void setGameQuestions() {
    // Builds the filter {"and": [{"is": {"show_id": showId}}]}; with a null or empty show id
    // nothing is fetched and no dialog is shown.
    String showId = ShowsManager.getInstance().getCurrentEdition().getShow().getId();
    if (showId != null && !showId.isEmpty()) {
      HashMap<String, Object> filters = new HashMap<>();

      List<Map<String, Object>> optionsFilters = new ArrayList<>();
      Map<String, Object> firstOption = new HashMap<>();
      Map<String, Object> filter = new HashMap<>();
      filter.put("show_id", showId);
      firstOption.put("is", filter);
      optionsFilters.add(firstOption);

      filters.put("and", optionsFilters);

      // Channel over quizz_question objects in one fixed Telepat context, typed as GameQuestion
      // and reporting to gameQuestionsChannelListener.
      gameQuestionsChannel = new Channel.Builder()
          .setContext(Telepat.getInstance().getContexts()
              .get("e5200a15-83da-4111-8f5f-cf2fea00df2f"))
          .setModelName("quizz_question")
          .setObjectType(GameQuestion.class)
          .setChannelEventListener(gameQuestionsChannelListener)
          .setFilters(filters)
          .build();

      // Clears objects stored locally for this subscription, so the size check in
      // onSubscribeComplete counts only what is fetched now.
      Telepat.getInstance().getDBInstance()
          .deleteChannelObjects(gameQuestionsChannel.getSubscriptionIdentifier());
      gameQuestionsChannel.count(new TelepatCountCallback() {
        @Override
        public void onSuccess(int number, Double aggregationResult) {
          // Needs at least 10 matching questions. With 25, the offset is drawn from the range 0 to
          // 14 and 10 questions are requested from it.
          if (number >= 10) {
            int offset = Utils.getInstance().randomWithRange(0, number - 10 - 1);
            gameQuestionsChannel.getCurrentState(offset, 10);
          } else {
            displaySetQuestionsFailedDialog();
            Logger.getInstance().info("LobbyActivity", "DIALOG onSuccess");
          }
        }

        @Override
        public void onFailure(RetrofitError error) {
          // A failed count is handled the same way as too few questions.
          displaySetQuestionsFailedDialog();
        }
      }, null, null);
    }
  }

  /**
   * Only onError and onSubscribeComplete do anything; add, create, remove and modify events are
   * ignored.
   */
  private OnChannelEventListener gameQuestionsChannelListener = new OnChannelEventListener() {
    @Override public void onObjectAdded(TelepatBaseModel toAdd) {

    }

    @Override public void onObjectCreateSuccess(TelepatBaseModel toAdd) {

    }

    @Override public void onObjectRemoved(TelepatBaseModel toRemove, String commitId) {

    }

    @Override public void onObjectModified(TelepatBaseModel target, String key, String commitId) {

    }

    @Override public void onError(Integer errorCode, String message) {
      TelepatLogger.log("Error received. Status: " + errorCode + " message: " + message);
    }

    @Override public void onSubscribeComplete() {
      List<TelepatBaseModel> results = gameQuestionsChannel.getChannelObjects();
      // Anything other than exactly 10 fetched objects is reported as a failure, not uploaded.
      if (results.size() == 10) {
        ArrayList<GameQuestion> questions = new ArrayList<>();
        for (TelepatBaseModel result : results) {
          questions.add((GameQuestion) result);
        }
        // The 10 questions are serialized to one JSON array and uploaded under the invitation id;
        // UploadTransferHandler records the URL or reports failure.
        String gameQuestionEncoded = new Gson().toJson(questions);
        AmazonManager amazonManager = new AmazonManager(mContext);
        amazonManager.uploadTextFile(invite.getId(), gameQuestionEncoded, new UploadTransferHandler());
        Logger.getInstance().info("LobbyActivity", "onSubscribeComplete");
      } else {
        displaySetQuestionsFailedDialog();
      }
    }
  };

  private void displaySetQuestionsFailedDialog() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    // Not cancelable; its OK handler sets the invitation back to invited.
    SetQuestionsFailedDialog setQuestionsFailedDialog =
        SetQuestionsFailedDialog.newInstance(invite.getId());
    setQuestionsFailedDialog.setCancelable(false);
    setQuestionsFailedDialog.show(fragmentManager, null);
  }

  /**
   * Only onFileReady changes state. A failed upload shows the questions-failed dialog, as too few
   * questions do; the other callbacks just log.
   */
  private class UploadTransferHandler implements AmazonManagerListener {
    /**
     * Sets the questions file URL to the bucket URL plus the SHA-1 hex of the invitation id plus
     * ".txt".
     */
    @Override public void onFileReady(File file) {
      Logger.getInstance().info("LobbyActivity", "onFileReady");
      Logger.getInstance().info("FILE NAME",
          Constants.getS3BucketUrl() + Utils.getInstance()
              .textToSha1Hex("testing_file_name") + ".txt");

      QuizChallengeInvitation quizChallengeInvitation = QuizzesManager.getInstance()
          .getInvitation(invite.getId());
      quizChallengeInvitation.setQuestionsFileURL(
          Constants.getS3BucketUrl() + Utils.getInstance()
              .textToSha1Hex(quizChallengeInvitation.getId()) + ".txt");
    }

    @Override public void onFileError(String error) {
      Logger.getInstance().info("LobbyActivity", "onFileError - " + error);
      displaySetQuestionsFailedDialog();
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
      Logger.getInstance().info("LobbyActivity", "onStateChanged");
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
      Logger.getInstance().info("LobbyActivity", "onProgressChanged - " + bytesCurrent);
    }

    @Override
    public void onError(int id, Exception ex) {
      Logger.getInstance().info("LobbyActivity", "onError - " + ex.getMessage());
      displaySetQuestionsFailedDialog();
    }
  }

  @Override
  public void onQuizzesManagerUpdate(QuizChallengeInvitation quiz,
      QuizChallengeOperation genericOperation) {
    // The operation names the changed field and its new value, while the ready flags and questions
    // are read from the whole quiz.
    String field = genericOperation.getField();
    Object value = genericOperation.getValue();

    int senderLobbyReady = quiz.getSenderLobbyReady();
    int receiverLobbyReady = quiz.getReceiverLobbyReady();
    gameQuestions = quiz.getQuestionsList();

    // An update with a null field or value is ignored entirely.
    if (field != null && value != null) {
      // A ready-flag change redraws both indicators from the quiz's current flags, the same way
      // onCreate does, and sets the invitation to started once both are 1.
      if (field.equals("sender_lobby_ready") || (field
          .equals("receiver_lobby_ready") && value instanceof String)) {
        switch (myStatus) {
          case SENDER:
            if (senderLobbyReady == 1) {
              setMeReady();
            }
            if (receiverLobbyReady == 1) {
              setOpponentReady();
            }
            break;
          case RECEIVER:
            if (receiverLobbyReady == 1) {
              setMeReady();
            }
            if (senderLobbyReady == 1) {
              setOpponentReady();
            }
            break;
        }

        if (senderLobbyReady == 1 && receiverLobbyReady == 1) {
          quiz.setState(QuizChallengeInvitation.StateType.started);
        }
      }

      // A rejection recorded by the other player shows the canceled dialog, but only while the
      // lobby state is in; the user's own rejection is skipped.
      if (field.equals("rejected_by") && value instanceof String && !value
          .equals(UserManager.getInstance().getId())) {
        QuizzesManager.LobbyState lobbyState = QuizzesManager.getInstance().getLobbyState();
        if (lobbyState == QuizzesManager.LobbyState.in) {
          FragmentManager fragmentManager = getSupportFragmentManager();
          LobbyCanceledDialog lobbyCanceledDialog = new LobbyCanceledDialog();
          lobbyCanceledDialog.setCancelable(false);
          lobbyCanceledDialog.show(fragmentManager, "lobby_canceled_dialog");
        }
      }

      // Opens the game on a started state once exactly 10 questions are present, with request code
      // 3.
      if (field.equals("state") && value instanceof String && value
          .equals(QuizChallengeInvitation.StateType.started.toString())
          && gameQuestions.size() == 10) {
        Intent startGameActivity = new Intent(LobbyActivity.this, GameActivity.class);
        startGameActivity.putExtra("inviteId", invite.getId());
        startActivityForResult(startGameActivity, 3);
      }

      // A state of invited, as set after a questions failure, closes the lobby.
      if (field.equals("state") && value instanceof String && value
          .equals(QuizChallengeInvitation.StateType.invited.toString())) {
        this.finish();
      }

      // Questions arriving after both players are ready also open the game, covering the case
      // where they arrive after the start.
      if (field.equals("questions") && value instanceof String && senderLobbyReady == 1
          && receiverLobbyReady == 1) {
        Intent startGameActivity = new Intent(LobbyActivity.this, GameActivity.class);
        startGameActivity.putExtra("inviteId", invite.getId());
        startActivityForResult(startGameActivity, 3);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The result code 3 from the game closes the lobby as well; the request code is not checked.
    if (resultCode == 3) {
      LobbyActivity.this.finish();
    }
  }

  @Override
  public void onExitLobbyNoButtonClicked() {
    // do nothing
  }

  @Override
  public void onExitLobbyYesButtonClicked(String inviteId) {
    // Marks the invitation rejected, stops its updates reaching this client, and records this user
    // as rejected_by, which is what the other player's lobby reacts to.
    QuizChallengeInvitation invite = QuizzesManager.getInstance().getInvitation(inviteId);
    invite.setState(QuizChallengeInvitation.StateType.rejected);
    QuizzesManager.getInstance().ignoreUpdatesForInvite(invite.getId());
    invite.setRejectedBy(UserManager.getInstance().getId());

    // Resets the lobby state so a later rejected_by update no longer shows the canceled dialog.
    QuizzesManager.getInstance().setLobbyState(QuizzesManager.LobbyState.before);

    finish();
  }

  @Override
  public void onLobbyCanceledOkButtonClicked() {
    QuizzesManager.getInstance().setLobbyState(QuizzesManager.LobbyState.before);
    finish();
  }

  @Override
  public void onPointsUpdated() {
    mUserPointsNumberText.setText(String.valueOf(UserManager.getInstance().getPoints()));
  }

  @Override
  public void onSetQuestionsFailedOkButtonClicked(String inviteId) {
    // Does not call finish itself; the lobby closes through the branch in onQuizzesManagerUpdate
    // that reacts to a state update of invited.
    QuizzesManager.getInstance().setLobbyState(QuizzesManager.LobbyState.before);

    QuizChallengeInvitation quizChallengeInvitation =
        QuizzesManager.getInstance().getInvitation(inviteId);
    quizChallengeInvitation.setState(QuizChallengeInvitation.StateType.invited);
  }
}
