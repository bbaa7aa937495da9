/*
 * Base for the app's activities. It locks phones to portrait and fills the action bar with the
 * subclass's title. While an activity is resumed, it listens for quiz invitation updates and for
 * the buttons of the invite-accepted dialog. An invitation accepted by its receiver shows that
 * dialog to the sender, and a lobby state opens LobbyActivity. Rejections by another user are
 * announced in a toast. Runtime permission results are handed to listeners that are dropped once
 * each result arrives.
 */
package sk.branovan.tv.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sk.branovan.tv.R;
import sk.branovan.tv.dialogs.InviteAcceptedDialog;
import sk.branovan.tv.interfaces.InviteAcceptedDialogListener;
import sk.branovan.tv.interfaces.QuizzesManagerEventListener;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.models.QuizChallengeOperation;
import sk.branovan.tv.models.TelepatUser;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.PermissionResultListener;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

/**
 * Subclasses supply the title through getActivityTitle and inherit the quiz and dialog listener
 * behaviour.
 */
public abstract class BranovanBaseActivity extends AppCompatActivity implements QuizzesManagerEventListener, InviteAcceptedDialogListener {
    private static final String TAG = BranovanBaseActivity.class.getSimpleName();
    /**
     * One-shot listeners for the next permission result. Iterating a CopyOnWriteArrayList walks a
     * snapshot, so a listener added during the callback does not disturb the loop.
     */
    private CopyOnWriteArrayList<PermissionResultListener> permissionResultListeners = new CopyOnWriteArrayList<>();
    /**
     * Set only in onDestroy. activityDestroyed falls back to it below API 17.
     */
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets keep whatever orientation the manifest or system allows.
        if (!Utils.getInstance().isTablet()) {
            /*Lock to portrait orientation if it is not a tablet*/
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Runs inside the base onCreate, before a subclass's own onCreate body. getActivityTitle
        // must therefore not rely on state the subclass sets up later.
        setUpActionBar();
    }
    protected void setUpActionBar(){
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getActivityTitle());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        /* GameActivity keeps its listeners registered while paused */
        if (!(this instanceof GameActivity)) {
            // Unregistering here means a paused activity no longer reacts to invitation updates.
            // GameActivity is skipped, so it keeps receiving them in the background.
            QuizzesManager.getInstance().unregisterListener(this);
            InviteAcceptedDialog.unregisterListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so the resumed activity is the one that shows
        // dialogs and toasts.
        QuizzesManager.getInstance().registerListener(this);
        InviteAcceptedDialog.registerListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
    }

    abstract String getActivityTitle();

    public boolean activityDestroyed() {
        // Activity.isDestroyed exists from API 17 (JELLY_BEAN_MR1). Older devices use the flag set
        // in onDestroy.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? isDestroyed() : mDestroyed;
    }

    /**
     * Notifies the registered listeners of the permission result and clears them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is ignored, so every pending listener gets the same outcome.
        for (PermissionResultListener permissionResultListener : permissionResultListeners) {
            // Only the first grant result is checked. An empty array, as when the request is
            // interrupted, counts as denied. Each listener notified on a grant also produces its
            // own toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionResultListener.onPermissionGranted();
                Toast.makeText(this, getString(R.string.image_sharing_new_permission_granted),
                        Toast.LENGTH_SHORT).show();
            } else {
                permissionResultListener.onPermissionDenied();
            }

        }
        // Listeners must register again before the next permission request.
        permissionResultListeners.clear();
    }

    public void registerPermissionResultListener(PermissionResultListener permissionResultListener) {
        permissionResultListeners.add(permissionResultListener);
    }

    @Override
    public void onQuizzesManagerReady(List<QuizChallengeInvitation> quizzes) {

        // Logs the size and contents of the initial invitation list.
        Logger.getInstance().info("BranovanBaseActivity", "quizzes " + quizzes.size() + " ; " + quizzes.toString());

    }

    @Override
    public void onQuizzesManagerUpdate(final QuizChallengeInvitation quiz, QuizChallengeOperation operation) {

        String field = operation.getField();
        final Object value = operation.getValue();

        // An operation without a field or a value is ignored.
        if (field != null && value != null) {
            // Example: the current user sent the invite and the value is "accepted". The sender
            // sees the dialog showing the receiver's name and picture.
            if (field.equals("state") && value instanceof String) {
                if (quiz.getSenderId().equals(UserManager.getInstance().getId()) && value.equals(QuizChallengeInvitation.StateType.accepted.toString())) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    TelepatUser telepatUser = new TelepatUser(quiz.getReceiverName(), quiz.getReceiverPicture());
                    InviteAcceptedDialog inviteAcceptedDialog = InviteAcceptedDialog.newInstance(quiz.getId(), telepatUser);
                    inviteAcceptedDialog.setCancelable(false);
                    // The dialog cannot be cancelled, so the user must choose play or cancel.
                    // Those buttons lead to the two handlers at the end of this class.
                    inviteAcceptedDialog.show(fragmentManager, "quiz_challenge_dialog");
                }

                // Any participant who gets the in_lobby state opens the lobby, with the invite id
                // under the "inviteId" extra.
                if (value.equals(QuizChallengeInvitation.StateType.in_lobby.toString())) {
                    Intent startLobbyActivity = new Intent(this, LobbyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("inviteId", quiz.getId());
                    startLobbyActivity.putExtras(bundle);
                    startActivity(startLobbyActivity);
                }
            }

            // A rejection made by the current user's own id produces no toast.
            if (field.equals("rejected_by") && value instanceof String && !value.equals(UserManager.getInstance().getId())) {
                // The toast is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String userName = "";
                        // The rejecter's id is matched against both sides of the invite. If
                        // neither matches, the name stays empty in the formatted message.
                        if(value.equals(quiz.getReceiverId())) {
                            userName = quiz.getReceiverName();
                        } else if(value.equals(quiz.getSenderId())) {
                            userName = quiz.getSenderName();
                        }

                        Utils.getInstance().showToast(String.format(getString(R.string.invite_was_rejected), userName));
                    }
                });
            }
        }
    }

    @Override
    public void onQuizzesManagerError(Integer errorStatus) {
        Logger.getInstance().info("BranovanBaseActivity", "error" + errorStatus);

    }

    @Override
    public void onInviteAcceptedCancelButtonClicked(String inviteId) {
        // The invite is looked up by id and marked rejected. The manager is told to ignore further
        // updates for it, and the current user is recorded as the rejecter.
        QuizChallengeInvitation invite = QuizzesManager.getInstance().getInvitation(inviteId);
        invite.setState(QuizChallengeInvitation.StateType.rejected);
        QuizzesManager.getInstance().ignoreUpdatesForInvite(invite.getId());
        invite.setRejectedBy(UserManager.getInstance().getId());
        Logger.getInstance().info("BranovanBaseActivity", "rejected: " + invite.getId());
    }

    @Override
    public void onInviteAcceptedPlayButtonClicked(String inviteId) {
        QuizChallengeInvitation invite = QuizzesManager.getInstance().getInvitation(inviteId);
        // Only the local state changes here. onQuizzesManagerUpdate opens LobbyActivity when an
        // in_lobby update for this invite arrives.
        invite.setState(QuizChallengeInvitation.StateType.in_lobby);
        Logger.getInstance().info("BranovanBaseActivity", "in_lobby: " + invite.getId());
    }

    /**
     * Tints the back arrow of the action bar with the given color resource.
     * @param colorResource
     */
    protected void changeBackArrowColor(int colorResource) {
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // SRC_ATOP keeps the arrow's shape and replaces its pixels with the colour.
        upArrow.setColorFilter(ContextCompat.getColor(this, colorResource), PorterDuff.Mode.SRC_ATOP);
        // The tinted arrow is applied only on API 18 and later. Older devices keep the default
        // arrow.
        if (getSupportActionBar() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }
}
