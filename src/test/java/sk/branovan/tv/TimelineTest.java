/*
 * Drives the timeline fragment of the current edition: tiles built from polls and activity points,
 * answers and the points they earn, result shares, friends' choices, comments, the pending-invites
 * banner and sharing. Tests seed the server through poll, answer and server(), open the timeline,
 * and compare the holder class at each adapter position. The tall screen qualifier lets every
 * position have a bound holder. Each test that opens the app sets main. The @After hook reads it
 * to remove the screen, and then cancels the shared poll result timers.
 */
package sk.branovan.tv;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.networking.responses.GenericApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sk.branovan.tv.activities.CommentsActivity;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.activities.SplashScreenActivity;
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
import sk.branovan.tv.fragments.QuizChallengeFragment;
import sk.branovan.tv.fragments.TimelineFragment;
import sk.branovan.tv.fragments.WallFragment;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.PollResultsUpdateTimers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live timeline of the current edition, answering, results, comments, the invites banner and sharing. */
@Config(qualifiers = "w360dp-h20000dp")   // a phone tall enough to lay out every tile
public class TimelineTest extends AppTest {
    /**
     * The edition that seeded and created polls, answers, comments and invites belong to.
     */
    static final String EDITION = "5b0d7e2a-1c3f-4e8b-9a6d-2f4c8e1b7a01";
    /**
     * The context that activity_points records are created in, separate from the edition.
     */
    static final String POINTS_CONTEXT = "d5758c5f-8a1c-42f5-8c46-4c9631b7bbef";
    /**
     * Polls already on the server. With no other tiles, the timeline shows VOTE, QUIZ and POLL at
     * positions 0, 1 and 2, so tile(2) is POLL in tests that add nothing above it.
     */
    static final String POLL = "d7e6a5b4-0c1d-4e2f-8a9b-3c4d5e6f7a01";
    static final String QUIZ = "d7e6a5b4-0c1d-4e2f-8a9b-3c4d5e6f7a02";
    static final String VOTE = "d7e6a5b4-0c1d-4e2f-8a9b-3c4d5e6f7a03";
    /**
     * JANA is the logged-in user whose points serverPoints reads. PETER's records must not show up
     * in JANA's timeline.
     */
    static final String JANA = "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e01";
    static final String PETER = "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e02";

    MainActivity main;

    @After
    public void stopResultTimers() {
        // The screen leaves its timeline, so no tile of this test is laid out (and binds a poll's
        // shared refresh timer) in the next one.
        Fragment screen = main == null ? null : main.getSupportFragmentManager().findFragmentById(R.id.container);
        if (screen != null) {
            // commitNow removes the fragment synchronously, so the removal has happened before the
            // timers are cancelled.
            main.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        }
        PollResultsUpdateTimers.cancelAllTimers();
    }

    /** Logs jana in (unless guest), starts the app and opens the current edition's timeline. */
    void openTimeline(boolean guest) {
        // The guest path taps the skip-login control on the choice screen instead of logging in.
        if (guest) {
            Activity choice = next(start(SplashScreenActivity.class));
            choice.findViewById(R.id.activity_login_register_skip_login_container).performClick();
            main = (MainActivity) next(choice);
        } else {
            logIn("jana@example.com", "heslo123");
            main = (MainActivity) next(start(SplashScreenActivity.class));
        }
        // Opens the current edition's timeline, and idle() lets its subscription load.
        main.navigateToTimeline(ShowsManager.getInstance().getCurrentEdition().getShowEdition());
        idle();
    }

    TimelineFragment timeline() {
        return (TimelineFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    RecyclerView list() {
        return (RecyclerView) timeline().getView().findViewById(R.id.cards_recycler);
    }

    /** The holder classes of the tiles, top first. */
    List<Class<?>> tiles() {
        RecyclerView rv = list();
        List<Class<?>> tiles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            tiles.add(rv.findViewHolderForAdapterPosition(i).getClass());
        }
        return tiles;
    }

    View tile(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reads the arguments in key/value pairs. An odd count throws ArrayIndexOutOfBoundsException,
     * and a key that is not a String throws ClassCastException.
     */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Each label becomes one option map. The question includes publishDate, so each created poll
     * is distinct, and publishDate sets its place in the timeline, newest on top.
     */
    static String poll(String type, String view, String state, long publishDate, String... labels) {
        List<Map<String, Object>> options = new ArrayList<>();
        for (String label : labels) {
            options.add(map("label", label));
        }
        return server().createObject("polls", EDITION, map("poll_type", type, "_view", view, "state", state,
                "publishDate", publishDate, "question", "Q " + publishDate, "option", options));
    }

    /**
     * Stores one answer per index. For example, answer(p, 1, 2) adds two answers, one for option 1
     * and one for option 2.
     */
    static void answer(String pollId, int... options) {
        for (int option : options) {
            server().createObject("answers", EDITION, map("polls_id", pollId, "option_index", option));
        }
    }

    /**
     * Reads JANA's points from the server's user object, not from the screen.
     */
    static int serverPoints() {
        return server().getObject("user", JANA).get("points").getAsInt();
    }

    /** The percentage texts of a result tile's visible rows. */
    static List<String> shares(View tile) {
        List<String> shares = new ArrayList<>();
        int[] rows = {R.id.tile_poll_result_with__friends_0, R.id.tile_poll_result_with__friends_1,
                R.id.tile_poll_result_with__friends_2, R.id.tile_poll_result_with__friends_3};
        for (int row : rows) {
            View r = tile.findViewById(row);
            if (r.getVisibility() == View.VISIBLE) {
                shares.add(text(r, R.id.tile_poll_result_option_percentage_text));
            }
        }
        return shares;
    }

    @Test
    public void timelineShowsTheEditionsTilesNewestFirstAndFollowsLiveChanges() {
        // JANA's points for this edition become the top tile, showing 15.
        server().createObject("activity_points", POINTS_CONTEXT, map("user_id", JANA, "edition_id", EDITION,
                "activity_type", "quiz", "points", 15, "publishDate", 1765963000L));
        // Not shown: another user's points, points of another edition.
        server().createObject("activity_points", POINTS_CONTEXT, map("user_id", PETER, "edition_id", EDITION,
                "activity_type", "poll", "points", 5, "publishDate", 1765963100L));
        server().createObject("activity_points", POINTS_CONTEXT, map("user_id", JANA, "edition_id", "other",
                "activity_type", "poll", "points", 5, "publishDate", 1765963100L));
        // The ended poll shows as a result tile at the bottom. The draft poll is not shown.
        String ended = poll("poll", "vote", "ended", 1765962000L, "A", "B");
        String draft = poll("poll", "vote", "draft", 1765962100L, "A", "B");
        openTimeline(false);
        assertEquals(list(ActivityPointsViewHolder.class, VoteMultipleChoicesViewHolder.class, QuizViewHolder.class,
                PollViewHolder.class, PollResultViewHolder.class), tiles());
        assertEquals("15", text(tile(0), R.id.tile_timeline_user_activity_points_number));

        server().updateObject("polls", draft, "state", "active");   // draft -> active: added on top
        server().updateObject("polls", QUIZ, "state", "active");    // published -> active: stays one tile
        server().updateObject("polls", POLL, "state", "ended");     // ended: turns into its result
        idle();
        assertEquals(list(PollViewHolder.class, ActivityPointsViewHolder.class, VoteMultipleChoicesViewHolder.class,
                QuizViewHolder.class, PollResultViewHolder.class, PollResultViewHolder.class), tiles());

        // Deleting every poll and every activity_points record (a null context reads all of them)
        // leaves only the empty-state tile.
        for (String id : new String[]{draft, ended, POLL, QUIZ, VOTE}) {
            server().deleteObject("polls", id);
        }
        for (JsonObject points : server().getObjects("activity_points", null, null, null, null)) {
            server().deleteObject("activity_points", points.get("id").getAsString());
        }
        idle();
        assertEquals(list(EmptyTimelineViewHolder.class), tiles());
        // The empty tile's title is compared with the seeded show name, ignoring case.
        assertTrue("Ranná šou".equalsIgnoreCase(text(tile(0), R.id.tile_empty_timeline_content_title)));
        // A newly published two-label vote takes the place of the empty tile as a single-choice
        // vote.
        poll("vote", "vote", "published", 1765964000L, "like", "dislike");
        idle();
        assertEquals(list(VoteSingleChoiceViewHolder.class), tiles());
    }

    @Test
    public void aRemovalBeforeTheListHasLoadedLeavesTheTimelineWorking() {
        logIn("jana@example.com", "heslo123");
        main = (MainActivity) next(start(SplashScreenActivity.class));
        main.navigateToTimeline(ShowsManager.getInstance().getCurrentEdition().getShowEdition());
        server().deleteObject("polls", VOTE);   // arrives while the subscription is still loading
        idle();
        assertEquals(View.GONE, timeline().getView().findViewById(R.id.loading_indicator).getVisibility());
        // With VOTE gone, POLL, the oldest seeded tile, is last.
        assertEquals(PollViewHolder.class, tiles().get(tiles().size() - 1));
    }

    @Test
    public void aScreenRecreatedOnItsTimelineComesBack() {
        logIn("jana@example.com", "heslo123");
        Activity splash = start(SplashScreenActivity.class);
        ActivityController<MainActivity> screen =
                Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        idle();
        screen.get().navigateToTimeline(ShowsManager.getInstance().getCurrentEdition().getShowEdition());
        idle();
        main = screen.recreate().get();   // a rotation: the system makes the timeline again, then the drawer opens the home wall
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WallFragment);
    }

    @SafeVarargs
    static <T> List<T> list(T... items) {
        return Arrays.asList(items);
    }

    @Test
    public void aGuestIsAskedToLogInFirst() {
        openTimeline(true);
        tile(2).findViewById(R.id.tile_poll_option_2).performClick();
        idle();
        assertEquals(string(R.string.you_need_to_log_in_first), lastToast());
        assertEquals(0, server().getObjects("answers", null, null, null, null).size());
    }

    @Test
    public void aLoggedInAnswerIsStoredCreditedAndShownAsResult() {
        openTimeline(false);
        tile(2).findViewById(R.id.tile_poll_option_2).performClick();
        idle();
        List<JsonObject> answers = server().getObjects("answers", EDITION, "polls", POLL, null);
        assertEquals(1, answers.size());
        assertEquals(1, answers.get(0).get("option_index").getAsInt());
        assertEquals(155, serverPoints());
        assertEquals("155", text(main.findViewById(R.id.toolbar), R.id.user_points_number_text));
        assertEquals(list(ActivityPointsViewHolder.class, VoteMultipleChoicesViewHolder.class, QuizViewHolder.class,
                PollResultViewHolder.class), tiles());
        assertEquals("5", text(tile(0), R.id.tile_timeline_user_activity_points_number));
    }

    @Test
    public void eachKindOfAnswerEarnsItsOwnPoints() {
        // Sets the vote reward in the seeded settings object to 7 before the app starts.
        server().updateObject("settings", "c0a8e7d2-4b61-4f3a-9e2d-6a1b5c7d8e01", "timeline_vote", 7);
        String likeVote = poll("vote", "vote", "active", 1765964000L, "like", "dislike");
        openTimeline(false);
        // Before answering, tile(0) is the new vote (7 points) and tile(2) is QUIZ (15 points).
        assertEquals("7", text(tile(0), R.id.tile_poll_header_points_number_text));
        assertEquals("15", text(tile(2), R.id.tile_poll_header_points_number_text));

        // Dislike stores option_index 1 and adds 7 points: 150 + 7 = 157. A points tile then sits
        // on top, so VOTE moves to position 2.
        tile(0).findViewById(R.id.tile_vote_dislike_button).performClick();
        idle();
        assertEquals(157, serverPoints());
        assertEquals(1, server().getObjects("answers", EDITION, "polls", likeVote, null).get(0).get("option_index").getAsInt());
        // VOTE also earns 7 points (164). Two points tiles are now on top, which moves QUIZ to
        // position 4.
        tile(2).findViewById(R.id.tile_vote_option_2).performClick();
        idle();
        assertEquals(164, serverPoints());
        // QUIZ earns 15 points (179). Points tiles are newest first: 15, 7, 7.
        tile(4).findViewById(R.id.tile_quiz_option_2).performClick();
        idle();
        assertEquals(179, serverPoints());
        assertEquals(list(ActivityPointsViewHolder.class, ActivityPointsViewHolder.class, ActivityPointsViewHolder.class,
                VoteSingleChoiceResultViewHolder.class, VoteMultipleChoicesResultViewHolder.class,
                QuizResultViewHolder.class, PollViewHolder.class), tiles());
        assertEquals("15", text(tile(0), R.id.tile_timeline_user_activity_points_number));
        assertEquals("7", text(tile(1), R.id.tile_timeline_user_activity_points_number));
        assertEquals("7", text(tile(2), R.id.tile_timeline_user_activity_points_number));
        assertEquals("179", text(main.findViewById(R.id.toolbar), R.id.user_points_number_text));
    }

    @Test
    public void aFailedAnswerIsToldAndTheTileTakesAnAnswerAgain() {
        openTimeline(false);
        // The edition context is removed and then recreated from its saved JSON before idle(), so
        // only this answer request fails and later ones succeed.
        JsonObject edition = server().getObject("context", EDITION);
        server().deleteObject("context", EDITION);   // for a moment the server has no edition to store the answer in
        tile(2).findViewById(R.id.tile_poll_option_2).performClick();
        server().createObject("context", null, new Gson().fromJson(edition, Map.class));
        idle();
        assertEquals(string(R.string.telepat_error), lastToast());
        assertEquals(0, server().getObjects("answers", EDITION, "polls", POLL, null).size());
        // After the failure, the same tile accepts the answer, and exactly one answer is stored.
        tile(2).findViewById(R.id.tile_poll_option_2).performClick();
        idle();
        assertEquals(1, server().getObjects("answers", EDITION, "polls", POLL, null).size());
    }

    /** A friend's device records the friend's choice in the poll's indexed list, as the app does (null: no choice field). */
    static void friendVoted(String pollId, String fid, Integer option) {
        Map<String, String> member = new HashMap<>();
        member.put("fid", fid);
        if (option != null) member.put("voted_option", String.valueOf(option));
        // A failed append throws an AssertionError from the callback.
        Telepat.getInstance().appendToIndexedList(member, pollId, "fid", new Callback<GenericApiResponse>() {
            @Override
            public void success(GenericApiResponse response, Response r) {
            }

            @Override
            public void failure(RetrofitError error) {
                throw new AssertionError(error);
            }
        });
    }

    @Test
    public void resultTilesShowSharesRefreshedWhileOpenTheCorrectAnswerAndFriendsChoices() throws Exception {
        FacebookSdk.setAccount(new JSONObject().put("id", "100001"), new JSONArray()
                .put(new JSONObject().put("id", "100002").put("first_name", "Peter").put("last_name", "K").put("installed", true))
                .put(new JSONObject().put("id", "100003").put("first_name", "Eva").put("last_name", "M").put("installed", false)));
        FacebookSdk.logIn();
        // Seeded answers for options 1 and 2, plus PETER's friend record for option 2.
        answer(POLL, 1, 2);
        friendVoted(POLL, "100002", 2);
        openTimeline(false);
        // JANA picks option 0, so the counts are 1, 1 and 1. Each share is 100/3, cut down to 33,
        // and the leftover 1 goes to the last option with votes, which gives 33, 33, 34.
        tile(2).findViewById(R.id.tile_poll_option_1).performClick();
        idle();
        View result = tile(3);
        assertEquals(list("33%", "33%", "34%"), shares(result));
        // PETER chose option 2, so the third row shows friends, including a view tagged with
        // PETER's friend id. Row 0 has no friend and shows the no-friends view.
        View peterRow = result.findViewById(R.id.tile_poll_result_with__friends_2);
        assertEquals(View.VISIBLE, peterRow.findViewById(R.id.tile_poll_result_friends).getVisibility());
        assertNotNull(peterRow.findViewWithTag("100002"));
        View emptyRow = result.findViewById(R.id.tile_poll_result_with__friends_0);
        assertEquals(View.VISIBLE, emptyRow.findViewById(R.id.tile_poll_result_no_friends).getVisibility());

        // The counts become 1, 1 and 2 out of 4, which gives 25, 25, 50. The loop idles up to 20
        // times until the timer's recount reaches the tile.
        answer(POLL, 2);    // recounted while the tile is open (every 4 s)
        for (int i = 0; i < 20 && shares(result).get(0).equals("33%"); i++) {
            idle();
        }
        assertEquals(list("25%", "25%", "50%"), shares(result));

        Thread.sleep(9000);     // two recounts come due before the main thread takes their counts
        idle();
        assertEquals(list("25%", "25%", "50%"), shares(result));

        // QUIZ, at position 2 after the result moved to the bottom, becomes a quiz result. Every
        // option except index 1 is struck through, which marks index 1 as correct.
        server().updateObject("polls", QUIZ, "state", "ended");
        idle();
        View quiz = tile(2);
        assertTrue(list().getChildViewHolder(quiz) instanceof QuizResultViewHolder);
        for (int i = 0; i < 3; i++) {
            TextView option = (TextView) quiz.findViewById(new int[]{R.id.tile_poll_result_with__friends_0,
                    R.id.tile_poll_result_with__friends_1, R.id.tile_poll_result_with__friends_2}[i])
                    .findViewById(R.id.tile_poll_result_option_description);
            assertEquals(i != 1, (option.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        }
    }

    @Test
    public void aRowShowsAtMostFiveFriendsAndCountsTheRestOfThatOptionsFriends() throws Exception {
        JSONArray friends = new JSONArray();
        // An ended poll shows as a result tile at position 0. Friends 200000 to 200006 chose
        // option 0 and 200007 chose option 1.
        String ended = poll("poll", "vote", "ended", 1765970000L, "A", "B");
        for (int i = 0; i < 8; i++) {
            friends.put(new JSONObject().put("id", "20000" + i).put("first_name", "F" + i).put("last_name", "L").put("installed", true));
            friendVoted(ended, "20000" + i, i < 7 ? 0 : 1);
        }
        friends.put(new JSONObject().put("id", "200008").put("first_name", "F8").put("last_name", "L").put("installed", true));
        friendVoted(ended, "200008", null);     // a record without the friend's choice: in no row
        FacebookSdk.setAccount(new JSONObject().put("id", "100001"), friends);
        FacebookSdk.logIn();
        openTimeline(false);
        View first = tile(0).findViewById(R.id.tile_poll_result_with__friends_0);
        View second = tile(0).findViewById(R.id.tile_poll_result_with__friends_1);
        // Row 0 has seven friends: five avatars, and the more label counts the other 2. Row 1 has
        // one avatar and hides the more label.
        assertEquals(5, ((ViewGroup) first.findViewById(R.id.tile_poll_result_friends_images_container)).getChildCount());
        assertEquals(string(R.string._more, "2"), text(first, R.id.more_friends));
        assertEquals(1, ((ViewGroup) second.findViewById(R.id.tile_poll_result_friends_images_container)).getChildCount());
        assertEquals(View.GONE, second.findViewById(R.id.more_friends).getVisibility());
    }

    @Test
    public void aVoteWithImagesShowsOnlyTheRowsOfItsOptions() {
        poll("vote", "vote_more", "active", 1765964000L, "Yes");     // one option: the six-row tile
        // The ended vote has the later publishDate, so its result tile comes first.
        poll("vote", "vote_more", "ended", 1765964001L, "Yes");
        openTimeline(true);
        assertEquals(list(VoteMultipleChoicesResultViewHolder.class, VoteMultipleChoicesViewHolder.class), tiles().subList(0, 2));
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, tile(i).findViewById(R.id.tile_vote_option_1).getVisibility());
            assertEquals(View.GONE, tile(i).findViewById(R.id.tile_vote_option_2).getVisibility());
        }
    }

    @Test
    public void sharesAreTruncatedAndTheRemainderGoesToTheLastNonZeroOption() {
        // Newest first: tile(0) is the two-option poll with no answers, which gives 0% for each
        // option and no leftover. tile(1) gets answers 0, 1, 2, which gives 33, 33, 34.
        answer(poll("poll", "vote", "ended", 1765970001L, "A", "B", "C"), 1, 1, 2);
        answer(poll("poll", "vote", "ended", 1765970002L, "A", "B", "C"), 0, 0, 1);
        answer(poll("poll", "vote", "ended", 1765970003L, "A", "B", "C"), 0, 1, 2);
        poll("poll", "vote", "ended", 1765970004L, "A", "B");
        openTimeline(true);
        assertEquals(list("0%", "0%"), shares(tile(0)));
        assertEquals(list("33%", "33%", "34%"), shares(tile(1)));
        // Answers 0, 0, 1 give counts 2, 1, 0. 66.6 is cut to 66 and 33.3 to 33, and the leftover
        // 1 goes to option 1, the last option with votes, so the result is 66, 34, 0.
        assertEquals(list("66%", "34%", "0%"), shares(tile(2)));
        // Answers 1, 1, 2 give counts 0, 2, 1, so the result is 0, 66, and 33 + 1 = 34.
        assertEquals(list("0%", "66%", "34%"), shares(tile(3)));
    }

    @Test
    public void theCommentsScreenListsAPollsCommentsLiveAndAddsANonEmptyOne() {
        server().createObject("comments", EDITION, map("polls_id", POLL, "user_name", "Peter", "text", "Ahoj"));
        server().createObject("comments", EDITION, map("polls_id", QUIZ, "user_name", "Peter", "text", "Iny"));
        openTimeline(false);
        // Comments are counted per poll, so QUIZ's comment does not count on POLL's tile.
        assertEquals("1", text(tile(2), R.id.tile_poll_footer_comments_number));
        tile(2).findViewById(R.id.tile_poll_footer_action_container).performClick();
        CommentsActivity comments = (CommentsActivity) next(main);
        ListView listView = (ListView) comments.findViewById(R.id.comments_list);
        assertEquals(1, listView.getAdapter().getCount());

        // A comment created on the server while the screen is open is added to the list.
        server().createObject("comments", EDITION, map("polls_id", POLL, "user_name", "Peter", "text", "Druhy"));
        idle();
        assertEquals(2, listView.getAdapter().getCount());

        comments.findViewById(R.id.comments_write_button).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) comments.getSupportFragmentManager().findFragmentByTag("CommentDialog");
        // Sending with an empty message stores nothing, so the count stays at 2.
        dialog.getView().findViewById(R.id.image_send).performClick();
        idle();
        assertEquals(2, server().getObjects("comments", EDITION, "polls", POLL, null).size());
        ((EditText) dialog.getView().findViewById(R.id.et_comment_message)).setText("Super");
        dialog.getView().findViewById(R.id.image_send).performClick();
        idle();
        List<JsonObject> stored = server().getObjects("comments", EDITION, "polls", POLL, null);
        assertEquals(3, stored.size());
        // The new comment is expected last in the server's list, with the logged-in user's display
        // name.
        assertEquals("Super", stored.get(2).get("text").getAsString());
        assertEquals("Jana Nováková", stored.get(2).get("user_name").getAsString());
        assertEquals(3, listView.getAdapter().getCount());
        // After sending, the dialog is either being removed or already detached.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void thePendingInvitesBannerShowsWhileThereAreInvitesAndOpensTheQuizChallenge() {
        // One waiting invite for JANA makes the banner visible with a count of 1.
        server().createObject("quizzes", EDITION, map("sender_id", PETER, "sender_name", "Peter", "receiver_id", JANA,
                "receiver_name", "Jana", "state", "invited"));
        openTimeline(false);
        View banner = timeline().getView().findViewById(R.id.tile_sticky_pending_invites);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(text(banner, R.id.tile_sticky_notification_number_of_invites).contains("1"));
        // Close hides the banner, but the next invite that arrives shows it again with a count of
        // 2.
        banner.findViewById(R.id.tile_sticky_notification_close_button).performClick();
        assertEquals(View.GONE, banner.getVisibility());

        server().createObject("quizzes", EDITION, map("sender_id", PETER, "sender_name", "Peter", "receiver_id", JANA,
                "receiver_name", "Jana", "state", "invited"));
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(text(banner, R.id.tile_sticky_notification_number_of_invites).contains("2"));
        // Show replaces the timeline with the quiz challenge screen.
        banner.findViewById(R.id.tile_sticky_notification_show_button).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof QuizChallengeFragment);
    }

    @Test
    public void aTileIsSharedAsAPictureThroughTheChooser() {
        // Grants the storage permission so that the share goes ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openTimeline(true);
        View tile = tile(2);
        tile.findViewById(R.id.tile_poll_header_share_icon).performClick();
        // A 10 ms step runs the share's short delayed task before idle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        idle();
        // The chooser wraps a PNG share intent with text and a stream attached.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertEquals("Kam pôjdete na víkend?", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share icon is still visible after the share starts.
        assertEquals(View.VISIBLE, tile.findViewById(R.id.tile_poll_header_share_icon).getVisibility());
    }
}
