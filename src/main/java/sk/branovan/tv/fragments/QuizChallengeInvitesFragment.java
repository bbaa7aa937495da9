/*
 * Lists the quiz challenge invitations that were sent to the current user and are still in the
 * invited state, and keeps that list current as the shared quizzes manager reports changes. The
 * fragment registers with the manager when its view is created and unregisters when the view is
 * destroyed. Between those points, update callbacks are posted to the UI thread and applied to the
 * adapter. The adapter is filled once in onViewCreated from the manager's current list and is then
 * adjusted tile by tile. The invite button opens a screen on phones and a dialog on tablets.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import org.solovyev.android.views.llm.DividerItemDecoration;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.InviteFriendsActivity;
import sk.branovan.tv.adapters.QuizChallengeInvitesAdapter;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.dialogs.InviteFriendsDialog;
import sk.branovan.tv.interfaces.QuizzesManagerEventListener;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.models.QuizChallengeOperation;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.SpacesItemDecoration;
import sk.branovan.tv.utils.UserManager;

public class QuizChallengeInvitesFragment extends BaseFragment implements QuizzesManagerEventListener {

  private static final String TAG = QuizChallengeInvitesFragment.class.getSimpleName();

  private QuizChallengeInvitesAdapter fragmentAdapter;
  private RecyclerView mRecyclerView;
  /**
   * Host activity captured in onAttach; it is used for intents and item decoration, and
   * runOnUiThread tries it before getActivity().
   */
  private Activity activity;
  @BindView(R.id.timeline_image_view) ImageView timelineImageView;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // Track screen view
    ((BranovanApplication) getActivity().getApplication()).sendGoogleAnalyticsScreenView(
        getResources().getString(R.string.google_analytics_tracking_screen_quiz_challenge_invites));

    View rootView = inflater.inflate(R.layout.fragment_quiz_challenge_invites, container, false);
    Logger.getInstance().debug(TAG, "onCreateView: ");
    ButterKnife.bind(this, rootView);
    // Paired with the unregister in onDestroyView, so the manager stops calling back once the view
    // is gone.
    QuizzesManager.getInstance().registerListener(this);
    mRecyclerView = (RecyclerView) rootView.findViewById(R.id.cards_recycler);

    // Phones get a vertical list with dividers and nested scrolling. Tablets show the timeline
    // image, use the base fragment's adapter view setup and add a spacing decoration built from
    // the tile margin dimension.
    if (!BranovanApplication.getInstance().isTablet()) {
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
      mRecyclerView.setLayoutManager(linearLayoutManager);
      mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, null));
      mRecyclerView.setNestedScrollingEnabled(true);
    } else {
      timelineImageView.setVisibility(View.VISIBLE);
      setupAdapterView(mRecyclerView);
      int margin = (int) getResources().getDimension(R.dimen.tile_horizontal_margin);
      mRecyclerView.addItemDecoration(
          new SpacesItemDecoration(getActivity(), margin, margin, 0, 0, true, true));
    }
    Logger.getInstance().debug("------nested scrolling enabled");

    return rootView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    QuizzesManager.getInstance().unregisterListener(this);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The adapter starts with the invites whose state is invited and whose receiver id is the
    // current user's id; the same query runs again below only to log its size.
    fragmentAdapter = new QuizChallengeInvitesAdapter(getActivity(), QuizzesManager.getInstance()
        .getInvitesListByStateTypeAndReceiverId(QuizChallengeInvitation.StateType.invited,
            UserManager.getInstance().getId()));
    Logger.getInstance()
        .debug(TAG, "onViewCreated: " + QuizzesManager.getInstance()
            .getInvitesListByStateTypeAndReceiverId(QuizChallengeInvitation.StateType.invited,
                UserManager.getInstance().getId())
            .size());
    mRecyclerView.setVisibility(View.VISIBLE);
    mRecyclerView.setAdapter(fragmentAdapter);
  }

  /**
   * On phones the invite screen opens as an activity; on tablets it opens as a dialog shown
   * through this fragment's child fragment manager.
   */
  @OnClick(R.id.invite_friends_button) public void startInviteFriendsActivity() {
    if (!BranovanApplication.getInstance().isTablet()) {
      Intent startInviteFriendsActivityIntent =
          new Intent(activity, InviteFriendsActivity.class);
      activity.startActivity(startInviteFriendsActivityIntent);
    } else {
      InviteFriendsDialog inviteFriendsDialog = new InviteFriendsDialog();
      inviteFriendsDialog.show(getChildFragmentManager(),
          InviteFriendsDialog.class.getSimpleName());
    }
  }

  @Override public void onQuizzesManagerReady(List<QuizChallengeInvitation> quizzes) {
  }

  @Override public void onQuizzesManagerUpdate(final QuizChallengeInvitation quiz,
      final QuizChallengeOperation operation) {
    // Work is posted to the UI thread because it changes the adapter; notifyDataSetChanged runs
    // first for every operation, and then the operation type picks a targeted change.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        fragmentAdapter.notifyDataSetChanged();
        switch (operation.getType()) {
          case added:
            // A new invitation gets a tile at the top only if it is in the invited state and
            // addressed to the current user; all other additions are ignored.
            if (quiz.getStateType() == QuizChallengeInvitation.StateType.invited && quiz.getReceiverId()
                .equals(UserManager.getInstance().getId())) {
              fragmentAdapter.addItemOnTopOfAdapter(quiz);
            }
            break;
          case removed:
            // Removal is attempted by id for any removed invitation, whatever its receiver or
            // state.
            fragmentAdapter.removeTile(quiz.getId());
            break;
          case updated:
            String field = operation.getField();
            Object value = operation.getValue();
            // Only a change of the state field to a String value is handled. For example, an
            // update with field "state" and a value other than the invited name, on an invitation
            // received by the current user, removes its tile; a change to invited leaves the list
            // as it is.
            if (field != null
                && value != null
                && field.equals("state")
                && value instanceof String) {
              if (!value.equals(QuizChallengeInvitation.StateType.invited.toString()) && quiz.getReceiverId()
                  .equals(UserManager.getInstance().getId())) {
                fragmentAdapter.removeTile(quiz.getId());
              }
            }
            break;
          default:
            break;
        }
      }
    });
  }

  @Override public void onQuizzesManagerError(Integer errorStatus) {
  }

  /**
   * Posts to the saved activity first and falls back to getActivity(); if neither is set, the
   * runnable is dropped and that update is not applied.
   */
  private void runOnUiThread(Runnable runnable) {
    if (activity != null) {
      activity.runOnUiThread(runnable);
    } else if (getActivity() != null) {
      getActivity().runOnUiThread(runnable);
    }
  }
}
