/*
 * Drives the quiz challenge flow through the app's UI under Robolectric: opening the screen from
 * the navigation drawer, listing and answering received invites, sending invites from the
 * invite-friends screen, and the dialog and lobby that follow an accepted invite. Helpers write
 * invites straight to server() the way the other user's device would, and then call idle() so the
 * app's subscriptions deliver the change before anything is asserted. tiles forces a layout of the
 * invites RecyclerView so its child views exist, and clickOnTile finds a tile by its sender's name
 * in that layout. lobbyOpened drains the activity's queue of started intents, so each call sees
 * only the launches made since the previous call. Tests that need friends call facebookFriends
 * before opening the app.
 */
package sk.branovan.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;
import io.telepat.sdk.TelepatServer;
import sk.branovan.tv.activities.InviteFriendsActivity;
import sk.branovan.tv.activities.LobbyActivity;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.activities.SplashScreenActivity;
import sk.branovan.tv.fragments.QuizChallengeFragment;
import sk.branovan.tv.fragments.QuizChallengeInvitesFragment;
import sk.branovan.tv.models.NavigationDrawerItemModel;
import sk.branovan.tv.telepat.ShowsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quiz challenge from the invite to the lobby; Peter acts through the server as another device. */
public class QuizInviteTest extends AppTest {
    /**
     * User ids written as sender_id and receiver_id. JANA must be the id of the account that logIn
     * signs in, because the app writes that id as rejected_by when this user declines or cancels.
     */
    static final String JANA = "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e01", PETER = "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e02";
    /**
     * Every invite is created in EDITION and queried from it. OTHER_EDITION is only set to ended
     * so that no edition is left live.
     */
    static final String EDITION = "5b0d7e2a-1c3f-4e8b-9a6d-2f4c8e1b7a01", OTHER_EDITION = "5b0d7e2a-1c3f-4e8b-9a6d-2f4c8e1b7a02";

    /**
     * Logging in first makes the splash screen forward to MainActivity instead of the log-in
     * choice, and the cast depends on that.
     */
    private static MainActivity openMain() {
        logIn("jana@example.com", "heslo123");
        return (MainActivity) next(start(SplashScreenActivity.class));
    }

    /**
     * Finds the quiz challenge entry by its displayed title, not by its position. It asks the
     * adapter for a new row view (convertView null), so each call reflects the adapter's current
     * data, such as the invite count badge.
     */
    private static View drawerItem(MainActivity main) {
        ListView drawer = (ListView) main.findViewById(R.id.navigation_drawer_items);
        ListAdapter items = drawer.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            Object item = items.getItem(i);
            if (item instanceof NavigationDrawerItemModel && string(R.string.navigation_drawer_quiz_challenge)
                    .equals(((NavigationDrawerItemModel) item).getItemTitle())) {
                return items.getView(i, null, drawer);
            }
        }
        // Fails the test with a readable message when no drawer entry has the quiz challenge
        // title.
        throw new AssertionError("no quiz challenge item in the drawer");
    }

    /**
     * idle() runs the fragment transaction that the click queued. The cast fails if the drawer put
     * some other fragment into the container.
     */
    private static QuizChallengeFragment openQuizChallenge(MainActivity main) {
        drawerItem(main).findViewById(R.id.navigation_drawer_item).performClick();
        idle();
        return (QuizChallengeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Searches the child fragments of the screen's pager for the invites page. The page's view
     * must already have been created, or getView() is null.
     */
    private static RecyclerView invitesList(QuizChallengeFragment screen) {
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (page instanceof QuizChallengeInvitesFragment) {
                return (RecyclerView) page.getView().findViewById(R.id.cards_recycler);
            }
        }
        throw new AssertionError("no invites tab");
    }

    /** The senders' names of the listed invites, laid out as shown. */
    private static List<String> tiles(RecyclerView list) {
        // Robolectric does not lay views out on its own. An exact 1080×4000 pixel measure and
        // layout makes the RecyclerView create a child for each visible item, so getChildCount
        // counts the tiles and the names come out in on-screen order, top first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.user_name)).getText().toString());
        }
        return names;
    }

    private static void clickOnTile(RecyclerView list, String sender, int buttonId) {
        // indexOf takes the first tile with that sender. When no tile shows the sender, the index
        // is -1, getChildAt returns null and the test fails on that line.
        int index = tiles(list).indexOf(sender);
        list.getChildAt(index).findViewById(buttonId).performClick();
        idle();
    }

    /** An invite as the other device (or the server's admin) creates it. */
    private static String invite(String from, String fromName, String to, String toName, String state) {
        Map<String, Object> quiz = new HashMap<>();
        quiz.put("sender_id", from);
        quiz.put("sender_name", fromName);
        quiz.put("receiver_id", to);
        quiz.put("receiver_name", toName);
        quiz.put("state", state);
        return server().createObject("quizzes", EDITION, quiz);
    }

    /**
     * Changes one field on the server and then idles, so the app has received the change before
     * the caller asserts.
     */
    private static void update(String inviteId, String field, Object value) {
        server().updateObject("quizzes", inviteId, field, value);
        idle();
    }

    /**
     * Reads the stored value from the server, not from the app. TelepatServer.text turns the JSON
     * element into a string for comparison.
     */
    private static String field(String inviteId, String name) {
        return TelepatServer.text(server().getObject("quizzes", inviteId).get(name));
    }

    private static void click(DialogFragment dialog, int buttonId) {
        dialog.getDialog().findViewById(buttonId).performClick();
        idle();
    }

    /** The invite id of the lobby the activity opened last, or null when it opened none. */
    private static String lobbyOpened(Activity activity) {
        String inviteId = null;
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(LobbyActivity.class.getName())) {
                inviteId = intent.getStringExtra("inviteId");
            }
        }
        return inviteId;
    }

    /** Runs the main looper's delayed tasks (the invite screen builds itself 200 ms after start). */
    private static void later() {
        // A 300 ms step is past the 200 ms delay, so the delayed build has run. The idle() that
        // follows runs whatever that build posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idle();
    }

    /** Jana's Facebook session; friends are (id, first name, has the app) triples. */
    private static void facebookFriends(Object... friends) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < friends.length; i += 3) {
            list.put(new JSONObject().put("id", friends[i]).put("first_name", friends[i + 1]).put("installed", friends[i + 2]));
        }
        FacebookSdk.setAccount(new JSONObject().put("id", "100001").put("first_name", "Jana"), list);
        FacebookSdk.logIn();
    }

    /**
     * The invite-friends button sits in the parent of the invites list. next(main) returns the
     * activity that main started, and later() lets the screen's delayed build finish.
     */
    private static InviteFriendsActivity openInviteFriends(MainActivity main) {
        RecyclerView list = invitesList(openQuizChallenge(main));
        ((View) list.getParent()).findViewById(R.id.invite_friends_button).performClick();
        InviteFriendsActivity screen = (InviteFriendsActivity) next(main);
        later();
        return screen;
    }

    /**
     * Avatars are collected from the view pager in view-tree order, and index selects from that
     * order.
     */
    private static void selectFriend(InviteFriendsActivity screen, int index) {
        List<CircleImageView> avatars = new ArrayList<>();
        collect(screen.findViewById(R.id.view_pager), CircleImageView.class, avatars);
        avatars.get(index).performClick();
    }

    /**
     * Pre-order walk: a view is added before any of its descendants, and children are visited in
     * index order.
     */
    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /**
     * The "is" filter keeps only invites in EDITION going from `from` to `to`, whatever their
     * state. That lets tests count rejected and ended invites too.
     */
    private static List<JsonObject> quizzes(String from, String to) {
        Map<String, Object> is = new HashMap<>();
        is.put("sender_id", from);
        is.put("receiver_id", to);
        Map<String, Object> filter = new HashMap<>();
        filter.put("is", is);
        return server().getObjects("quizzes", EDITION, null, null, filter);
    }

    /**
     * Returns null when no fragment has that tag, so a later getDialog() call fails the test.
     */
    private static DialogFragment dialog(AppCompatActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    // The quiz challenge screen
    @Test
    public void theDrawerOpensTheQuizChallengeScreenByTheEditionState() {
        // While the edition is live, the screen shows the tabs and the pager, hides the not-live
        // view, and shows the user's seeded name and points in its header.
        MainActivity main = openMain();
        QuizChallengeFragment screen = openQuizChallenge(main);
        View view = screen.getView();
        TabLayout tabs = (TabLayout) view.findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.viewpager).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.not_live_container).getVisibility());
        assertEquals(string(R.string.invites), tabs.getTabAt(0).getText());
        assertEquals(string(R.string.power_ups), tabs.getTabAt(1).getText());
        assertEquals("Jana Nováková", ((TextView) view.findViewById(R.id.user_name)).getText().toString());
        assertEquals("150", ((TextView) view.findViewById(R.id.user_points)).getText().toString());

        // No edition left: the invites make way for the not-live view.
        server().setContextMeta(OTHER_EDITION, "state", "ended");
        // With both editions ended, the screen switches to the not-live view.
        server().setContextMeta(EDITION, "state", "ended");
        idle();
        assertEquals(View.GONE, view.findViewById(R.id.viewpager).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.not_live_container).getVisibility());

        // start_time is in seconds. At 600 s in the past while the state is still scheduled, the
        // status is the delayed text and the countdown stays hidden.
        long now = System.currentTimeMillis() / 1000;
        server().setContextMeta(EDITION, "state", "scheduled");
        server().setContextMeta(EDITION, "start_time", now - 600);
        idle();
        TextView status = (TextView) view.findViewById(R.id.show_status);
        TextView countdown = (TextView) view.findViewById(R.id.show_status_timer);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.not_live_container).getVisibility());
        assertEquals(ShowsManager.getInstance().getCurrentEdition().getShow().getName(), ((TextView) view.findViewById(R.id.show_name)).getText().toString());
        assertEquals(string(R.string.tile_show_content_status_delayed_text), status.getText().toString());
        assertEquals(View.GONE, countdown.getVisibility());

        // Two hours (7200 s) ahead gives the next-show text, with a visible, non-empty countdown.
        server().setContextMeta(EDITION, "start_time", now + 7200);
        idle();
        assertEquals(string(R.string.tile_show_content_status_next_text), status.getText().toString());
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getText().length() > 0);
    }

    // Received invites
    @Test
    public void receivedInvitesAreListedLiveAndAcceptOrDeclineReachTheSender() {
        // The first invite exists before the app starts, so it comes from the initial load. The
        // second is created while the screen is open, so it arrives through the live subscription.
        String first = invite(PETER, "Peter", JANA, "Jana", "invited");
        MainActivity main = openMain();
        RecyclerView list = invitesList(openQuizChallenge(main));
        String second = invite(PETER, "Peter2", JANA, "Jana", "invited");
        idle();
        assertEquals("2", ((TextView) drawerItem(main).findViewById(R.id.label_number)).getText().toString());
        // The newer invite is listed first.
        assertEquals(Arrays.asList("Peter2", "Peter"), tiles(list));

        // Accepting writes accepted on the server, shows the notified toast and drops the tile.
        clickOnTile(list, "Peter", R.id.accept_button);
        assertEquals("accepted", field(first, "state"));
        assertEquals(string(R.string.opponent_notified), lastToast());
        assertEquals(Collections.singletonList("Peter2"), tiles(list));

        // Declining stores rejected together with the decliner's own id.
        clickOnTile(list, "Peter2", R.id.decline_button);
        assertEquals("rejected", field(second, "state"));
        assertEquals(JANA, field(second, "rejected_by"));
        assertTrue(tiles(list).isEmpty());

        // Jana as the sender: Peter's device declines her invite.
        String sent = invite(JANA, "Jana", PETER, "Peter", "invited");
        idle();
        // The two fields change in separate updates. The toast is checked only after rejected_by
        // has been set.
        update(sent, "state", "rejected");
        update(sent, "rejected_by", PETER);
        assertEquals(string(R.string.invite_was_rejected, "Peter"), lastToast());
    }

    // Inviting a friend or a random opponent
    @Test
    public void aRandomOpponentGetsTheInviteAndItsNotification() throws Exception {
        // Two friends: one with the app installed and one without.
        facebookFriends("100002", "Peter", true, "100009", "Fero", false);
        MainActivity main = openMain();
        InviteFriendsActivity screen = openInviteFriends(main);
        assertEquals(string(R.string.friend_found), ((TextView) screen.findViewById(R.id.friends_number)).getText().toString());

        screen.findViewById(R.id.random_opponent_button).performClick();
        idle();
        // The random opponent button created exactly one invite from JANA to PETER, in the invited
        // state and with both names filled in.
        List<JsonObject> sent = quizzes(JANA, PETER);
        assertEquals(1, sent.size());
        assertEquals("invited", TelepatServer.text(sent.get(0).get("state")));
        assertEquals("Peter", TelepatServer.text(sent.get(0).get("receiver_name")));
        assertEquals("Jana", TelepatServer.text(sent.get(0).get("sender_name")));
        // It also wrote exactly one push record in quizz_pn, addressed to PETER and with the
        // formatted invite text.
        List<JsonObject> notices = server().getObjects("quizz_pn", EDITION, null, null, null);
        assertEquals(1, notices.size());
        assertEquals(PETER, TelepatServer.text(notices.get(0).get("invited_user_id")));
        assertEquals(string(R.string.new_quiz_challenge_invite_from, "Jana"), TelepatServer.text(notices.get(0).get("text")));

        DialogFragment dialog = dialog(screen, "invite_sent_dialog");
        // The sent dialog names the receiver, and its OK button finishes the invite screen.
        assertEquals("Peter", ((TextView) dialog.getDialog().findViewById(R.id.image_description)).getText().toString());
        click(dialog, R.id.ok_button);
        assertTrue(screen.isFinishing());
    }

    /** With Peter as the only friend, opens invite friends as a screen the test can leave, and asks for a random opponent. */
    private ActivityController<InviteFriendsActivity> askForARandomOpponent() throws Exception {
        facebookFriends("100002", "Peter", true);
        MainActivity main = openMain();
        ((View) invitesList(openQuizChallenge(main)).getParent()).findViewById(R.id.invite_friends_button).performClick();
        ActivityController<InviteFriendsActivity> screen =
                Robolectric.buildActivity(InviteFriendsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        later();
        screen.get().findViewById(R.id.random_opponent_button).performClick();
        return screen;
    }

    @Test
    public void anInviteSentWhileTheScreenIsLeftShowsItsDialogOnReturn() throws Exception {
        ActivityController<InviteFriendsActivity> screen = askForARandomOpponent();
        screen.pause().saveInstanceState(new Bundle()).stop();   // the user leaves before the server answers
        // Idling while the screen is stopped lets the invite reach the server.
        idle();
        assertEquals(1, quizzes(JANA, PETER).size());
        // The dialog is expected to be showing once the screen has resumed.
        screen.restart().resume();
        idle();
        assertTrue(dialog(screen.get(), "invite_sent_dialog").getDialog().isShowing());
    }

    @Test
    public void anInviteAskedForOnAScreenClosedMeanwhileIsNotSent() throws Exception {
        ActivityController<InviteFriendsActivity> screen = askForARandomOpponent();
        // Because destroy comes before idle(), the request that is still queued must not create an
        // invite.
        screen.pause().stop().destroy();   // the user closes the screen before the server answers
        idle();
        assertEquals(0, quizzes(JANA, PETER).size());
    }

    @Test
    public void aFailedFriendsRequestEndsTheWaitWithTheErrorToast() {
        // Jana's account is linked, but this device has no Facebook session: the request fails.
        InviteFriendsActivity screen = openInviteFriends(openMain());
        // The progress container is hidden once the failure has been handled.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar_container).getVisibility());
        assertEquals(string(R.string.telepat_error), lastToast());
    }

    @Test
    public void anInviteIsRefusedForAFriendWithoutTheAppOrWithAnInviteStillOpen() throws Exception {
        facebookFriends("100002", "Peter", true, "100003", "Eva", true);
        MainActivity main = openMain();
        InviteFriendsActivity screen = openInviteFriends(main);
        View send = screen.findViewById(R.id.send_invite_button);

        // Selecting avatar 1 and sending shows the uninstalled toast.
        selectFriend(screen, 1);
        send.performClick();
        idle();
        assertEquals(string(R.string.the_user_has_uninstalled_the_app), lastToast());

        // An open invite that JANA sent to PETER blocks a second one.
        String mine = invite(JANA, "Jana", PETER, "Peter", "invited");
        selectFriend(screen, 0);
        send.performClick();
        idle();
        assertEquals(string(R.string.user_already_has_invite), lastToast());

        // Once JANA's invite is rejected, PETER's still-open invite to JANA blocks the send with
        // the pending-invite message. The count of 1 is the rejected invite, and no push record
        // was written.
        update(mine, "state", "rejected");
        String his = invite(PETER, "Peter", JANA, "Jana", "invited");
        // The friend selected earlier is still selected, so send is clicked again without
        // selecting.
        send.performClick();
        idle();
        assertEquals(string(R.string.user_already_has_pending_invite), lastToast());
        assertEquals(1, quizzes(JANA, PETER).size());
        assertTrue(server().getObjects("quizz_pn", EDITION, null, null, null).isEmpty());

        // Only invites still waiting count: once Peter's has ended, the new invite goes out.
        update(his, "state", "ended");
        send.performClick();
        idle();
        // Two invites: the rejected one and the new one.
        assertEquals(2, quizzes(JANA, PETER).size());
        assertTrue(dialog(screen, "invite_sent_dialog").getDialog().isShowing());
    }

    // An accepted invite opens the lobby
    @Test
    public void theSenderSeesTheAcceptedDialogAndPlayOpensTheLobbyOnBothSides() {
        String sent = invite(JANA, "Jana", PETER, "Peter", "invited");
        MainActivity main = openMain();
        // Accepted arrives while MainActivity is open and shows a dialog that cannot be cancelled,
        // naming the receiver.
        update(sent, "state", "accepted");
        DialogFragment dialog = dialog(main, "quiz_challenge_dialog");
        assertFalse(dialog.isCancelable());
        assertEquals("Peter", ((TextView) dialog.getDialog().findViewById(R.id.image_description)).getText().toString());
        // Play moves the invite to in_lobby and starts LobbyActivity with that invite's id.
        click(dialog, R.id.play_button);
        assertEquals("in_lobby", field(sent, "state"));
        assertEquals(sent, lobbyOpened(main));

        // Jana as the receiver who accepted: Peter's Play opens her lobby too.
        String received = invite(PETER, "Peter", JANA, "Jana", "accepted");
        idle();
        // The other device setting in_lobby is enough for this side to open the lobby.
        update(received, "state", "in_lobby");
        assertEquals(received, lobbyOpened(main));
    }

    @Test
    public void cancelRejectsTheAcceptedInviteAndTheOtherSideIsTold() {
        String sent = invite(JANA, "Jana", PETER, "Peter", "invited");
        // A second invite, already accepted by JANA, is used later in this test when PETER cancels
        // it.
        String received = invite(PETER, "Peter", JANA, "Jana", "accepted");
        MainActivity main = openMain();
        update(sent, "state", "accepted");
        // Cancelling the accepted dialog stores rejected with JANA as rejected_by, and the user's
        // own cancel shows no toast.
        click(dialog(main, "quiz_challenge_dialog"), R.id.cancel_button);
        assertEquals("rejected", field(sent, "state"));
        assertEquals(JANA, field(sent, "rejected_by"));
        assertNull(lastToast());
        // The cancelled invite is ignored from now on.
        update(sent, "state", "in_lobby");
        assertNull(lobbyOpened(main));

        // Peter cancels the invite Jana accepted.
        update(received, "state", "rejected");
        update(received, "rejected_by", PETER);
        assertEquals(string(R.string.invite_was_rejected, "Peter"), lastToast());
        assertNull(lobbyOpened(main));
    }

    @Test
    public void onlyInvitesStillWaitingForMeAreListedAndStaleOnesAreEnded() {
        // An ended invite is not listed, even though its receiver is JANA.
        invite(PETER, "Eva", JANA, "Jana", "ended");
        // JANA's own sent invite is not listed, because its receiver is PETER.
        invite(JANA, "Jana", PETER, "Peter", "invited");
        String waiting = invite(PETER, "Peter", JANA, "Jana", "invited");
        MainActivity main = openMain();
        RecyclerView list = invitesList(openQuizChallenge(main));
        assertEquals(Collections.singletonList("Peter"), tiles(list));
        TextView badge = (TextView) drawerItem(main).findViewById(R.id.label_number);
        // The drawer badge counts only the listed invite.
        assertEquals("1", badge.getText().toString());

        // A state update back to "invited" keeps the tile; any other state drops it.
        update(waiting, "state", "invited");
        assertEquals(Collections.singletonList("Peter"), tiles(list));
        update(waiting, "state", "accepted");
        assertTrue(tiles(list).isEmpty());
        // When no invite is waiting, the badge is hidden instead of showing zero.
        assertEquals(View.GONE, drawerItem(main).findViewById(R.id.label_number).getVisibility());

        // Invites that arrive already started, or in a lobby while no game screen is shown, are ended.
        String started = invite(PETER, "Peter", JANA, "Jana", "started");
        String inLobby = invite(PETER, "Peter", JANA, "Jana", "in_lobby");
        idle();
        assertEquals("ended", field(started, "state"));
        assertEquals("ended", field(inLobby, "state"));
        // A later in_lobby update to an invite that was ended still opens no lobby.
        update(inLobby, "state", "in_lobby");
        assertNull(lobbyOpened(main));

        // A deleted invite's tile is removed from the list.
        String removed = invite(PETER, "Fero", JANA, "Jana", "invited");
        idle();
        assertEquals(Collections.singletonList("Fero"), tiles(list));
        server().deleteObject("quizzes", removed);
        idle();
        assertTrue(tiles(list).isEmpty());
    }
}
