/*
 * Plays the quiz challenge end to end. JANA uses the real screens on this device, while PETER is
 * simulated by writing fields of the same quiz object on the server. Each screen is built through
 * an ActivityController kept in controllers, so follow can pause the screen that started the next
 * one and resume can bring it back, as the system would. Two kinds of waiting are used. await
 * idles while background work catches up, and waitFor and later move the main looper's clock for
 * the game's timers. The fields id, questions and peter hold the current invite, its questions and
 * PETER's answers.
 */
package sk.branovan.tv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sk.branovan.tv.activities.GameActivity;
import sk.branovan.tv.activities.GameResultsActivity;
import sk.branovan.tv.activities.GameResultsHistoryActivity;
import sk.branovan.tv.activities.LobbyActivity;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.models.GameQuestion;
import sk.branovan.tv.models.PowerUp.PowerUpType;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quiz challenge from the lobby to the results: Jana on this device, Peter as another device through the server. */
public class QuizGameTest extends AppTest {
    /**
     * User ids used as sender_id and receiver_id; EDITION is the parent under which quiz objects
     * are created.
     */
    static final String JANA = "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e01", PETER = "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e02";
    static final String EDITION = "5b0d7e2a-1c3f-4e8b-9a6d-2f4c8e1b7a01";
    /**
     * Option views indexed by answer number 0 to 2, so an answer value picks the container to
     * click or the text to inspect.
     */
    static final int[] OPTIONS = {R.id.option_1_text_container, R.id.option_2_text_container, R.id.option_3_text_container};
    static final int[] OPTION_TEXTS = {R.id.option_1_text, R.id.option_2_text, R.id.option_3_text};

    /**
     * Keyed by activity instance. follow, resume and pauseAll reach a screen's controller through
     * this map, so every screen must be opened through open.
     */
    private final Map<Activity, ActivityController<?>> controllers = new IdentityHashMap<>();
    /**
     * Cached by home(), so one log-in and one main screen serve a whole test.
     */
    private MainActivity main;
    private String id;
    private List<GameQuestion> questions;
    /**
     * PETER's answers so far, in round order; each peterAnswers call writes the whole list.
     */
    private final List<Integer> peter = new ArrayList<>();

    @Before
    public void soundsPlay() {
        // Robolectric's MediaPlayer knows no data source unless told; a device plays the app's raw sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        try { // the header's 10-s progress animations would otherwise run the clock on by themselves
            android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
            // ButterKnife's static click debounce stays off when an earlier test's re-enable post was dropped
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            // The field is private, so access must be forced before it can be set.
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test at once instead of letting it run with
            // animations or the debounce in an unknown state.
            throw new AssertionError(e);
        }
    }

    @After
    public void pauseAll() throws ReflectiveOperationException {
        // Restores normal animation speed for whatever runs after this test.
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f);
        // the dialogs keep static listener lists: screens of this test must not answer in the next
        for (ActivityController<?> c : controllers.values()) {
            try {
                c.pause();
            } catch (RuntimeException ignored) {
                // already paused
            }
        }
    }

    // --- helpers

    private <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup() takes the activity through create, start and resume. The controller is
        // registered before idling so later helpers can find it.
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** The activity that from started last, with from paused as the system would. */
    private Activity follow(Activity from) {
        // Consumes the recorded start request, so a second call on the same screen returns null
        // unless another activity was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        // A finishing screen is left alone; any other is paused before the next one resumes.
        if (!from.isFinishing()) controllers.get(from).pause();
        try {
            // The target class is loaded from the intent's component and opened with that same
            // intent, keeping extras such as inviteId.
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void resume(Activity a) {
        controllers.get(a).resume();
        idle();
    }

    private static void later(long ms) {
        // idleFor moves the main looper's clock by ms and runs the tasks that fall due; the extra
        // idle runs anything those tasks posted for now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles (real time passing for HTTP and the quizzes thread) until the condition holds, at most ~30 s. */
    private static void await(BooleanSupplier condition) {
        // At most 60 calls to idle(); the final assertion fails the test if the condition still
        // does not hold.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Moves the clock in 100 ms steps until the condition holds (at most 30 s). */
    private static void waitFor(BooleanSupplier condition) {
        // 300 steps of 100 ms give 30 s of clock time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) later(100);
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        // False for a view missing from the current layout, as well as for one hidden itself or by
        // a parent.
        return v != null && v.isShown();
    }

    private static Fragment dialog(AppCompatActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(Fragment dialog, int button) {
        // Clicks a button inside the dialog fragment's own view, then idles so the work of the
        // click finishes.
        dialog.getView().findViewById(button).performClick();
        idle();
    }

    private String newInvite(String sender, String receiver) {
        Map<String, Object> content = new HashMap<>();
        content.put("sender_id", sender);
        // Names follow the ids: JANA maps to "Jana" and any other id to "Peter".
        content.put("sender_name", sender.equals(JANA) ? "Jana" : "Peter");
        content.put("receiver_id", receiver);
        content.put("receiver_name", receiver.equals(JANA) ? "Jana" : "Peter");
        content.put("state", "invited");
        String invite = server().createObject("quizzes", EDITION, content);
        // Waits until QuizzesManager knows the new invite, so callers can act on it right away.
        await(() -> QuizzesManager.getInstance().getInvitation(invite) != null);
        return invite;
    }

    private JsonObject stored() {
        return server().getObject("quizzes", id);
    }

    private String field(String name) {
        // An absent field gives null; a present one is read as a string, so a stored number 1
        // reads as "1".
        return stored().has(name) ? stored().get(name).getAsString() : null;
    }

    /** Peter's device writes a field of the invite. */
    private void peterSets(String name, Object value) {
        // Stands for PETER's device; the idle lets this device's listeners react before the caller
        // asserts.
        server().updateObject("quizzes", id, name, value);
        idle();
    }

    private void peterAnswers(int option) {
        peter.add(option);
        // Sends the list as a JSON array, so after answers 2 and 0 the field is "[2,0]". There is
        // no idle here: the caller's later() or roundShows lets the game see the change.
        server().updateObject("quizzes", id, "receiver_answers", new Gson().toJson(peter));
    }

    /** Jana's home screen, logged in (this starts the quiz invites). */
    private MainActivity home() {
        if (main == null) {
            logIn("jana@example.com", "heslo123");
            // The log-in must come first, since opening the logged-in home screen starts listening
            // for quiz invites.
            main = open(MainActivity.class, new Intent());
        }
        return main;
    }

    /** Jana invited Peter, he accepted, she taps Play: the lobby opens as the app opens it. */
    private LobbyActivity lobbyAsSender() {
        home();
        id = newInvite(JANA, PETER);
        // The acceptance is what makes the main screen show quiz_challenge_dialog with its play
        // button.
        peterSets("state", "accepted");
        await(() -> dialog(main, "quiz_challenge_dialog") != null);
        click(dialog(main, "quiz_challenge_dialog"), R.id.play_button);
        // The lobby start is recorded asynchronously, so it is awaited before follow consumes it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return (LobbyActivity) follow(main);
    }

    /** Both ready in the lobby; the game runs until round 1 shows. */
    private GameActivity game() {
        LobbyActivity lobby = lobbyAsSender();
        // Ready is pressed only after the lobby has stored the questions link.
        await(() -> field("questions") != null);
        lobby.findViewById(R.id.my_start_button).performClick();
        idle();
        // With both sides ready, the lobby starts GameActivity.
        peterSets("receiver_lobby_ready", 1);
        await(() -> shadowOf(lobby).peekNextStartedActivity() != null);
        GameActivity game = (GameActivity) follow(lobby);
        // The questions as loaded for the invite; roundShows and correct read them by round index.
        questions = QuizzesManager.getInstance().getInvitation(id).getQuestionsList();
        roundShows(game, 0);
        return game;
    }

    private void roundShows(GameActivity game, int round) {
        // A round counts as shown when its container is visible and the question text matches that
        // round's question, so the previous round's screen is not mistaken for it.
        waitFor(() -> shown(game, R.id.round_container)
                && text(game, R.id.question_text).equals(questions.get(round).getQuestion()));
    }

    private List<Integer> janasAnswers() {
        return QuizzesManager.getInstance().getInvitation(id).getSenderAnswersList();
    }

    private int correct(int round) {
        return questions.get(round).getCorrectAnswer();
    }

    // --- lobby

    @Test
    public void lobbyStoresTenQuestionsOfTheShowAndStartsTheGameWhenBothAreReady() {
        LobbyActivity lobby = lobbyAsSender();
        await(() -> field("questions") != null);
        // The link is the bucket URL, plus the SHA-1 hex of the invite id, plus ".txt".
        assertEquals(Constants.getS3BucketUrl() + Utils.getInstance().textToSha1Hex(id) + ".txt", field("questions"));
        List<GameQuestion> stored = QuizzesManager.getInstance().getInvitation(id).getQuestionsList();
        assertEquals(10, stored.size());
        assertEquals(3, stored.get(0).getOptions().size());
        assertEquals("Peter", text(lobby, R.id.opponent_name));

        lobby.findViewById(R.id.my_start_button).performClick();
        idle();
        // Pressing start writes sender_lobby_ready, read back as "1", but the game must not start
        // until the other side is ready too.
        assertEquals("1", field("sender_lobby_ready"));
        assertTrue(shown(lobby, R.id.my_ready_button));
        assertFalse(shown(lobby, R.id.opponent_ready_button));
        assertNull(shadowOf(lobby).getNextStartedActivity());

        peterSets("receiver_lobby_ready", 1);
        assertTrue(shown(lobby, R.id.opponent_ready_button));
        // With both ready, the lobby sets the state to started and launches the game with the
        // invite id as an extra.
        assertEquals("started", field("state"));
        Intent game = shadowOf(lobby).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(id, game.getStringExtra("inviteId"));
    }

    @Test
    public void lobbyFailsWithTooFewQuestionsAndLeavingAsksFirstAndTellsTheOtherSide() {
        // Removing two question objects leaves too few for a quiz, so the lobby reports failure
        // instead of storing questions.
        server().deleteObject("quizz_question", "q-01");
        server().deleteObject("quizz_question", "q-02");
        LobbyActivity lobby = lobbyAsSender(), first = lobby;
        // first is a final copy of lobby for use in the lambda, since lobby is reassigned below.
        // The wait is for a dialog fragment beside the lobby's own fragment.
        await(() -> first.getSupportFragmentManager().getFragments().size() > 1);
        Fragment failed = lobby.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("SetQuestionsFailedDialog")).findFirst().orElse(null);
        assertNotNull(failed);
        assertNull(field("questions"));
        // Acknowledging the failure returns the invite to invited and closes the lobby.
        click(failed, R.id.ok_button);
        assertEquals("invited", field("state"));
        assertTrue(lobby.isFinishing());
        // follow paused the main screen; resuming it lets it open the next lobby.
        resume(main);

        // Peter sent this one and takes Jana's device to the lobby; she leaves it.
        id = newInvite(PETER, JANA);
        // PETER sent this invite, so his side moving it to in_lobby is what takes this device into
        // the lobby.
        peterSets("state", "in_lobby");
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        lobby = (LobbyActivity) follow(main);
        assertEquals(QuizzesManager.LobbyState.in, QuizzesManager.getInstance().getLobbyState());
        lobby.onBackPressed();
        idle();
        // Declining keeps the lobby open, and the second back press asks again.
        click(dialog(lobby, "exit_lobby_dialog"), R.id.no_button);
        assertFalse(lobby.isFinishing());
        lobby.onBackPressed();
        idle();
        click(dialog(lobby, "exit_lobby_dialog"), R.id.yes_button);
        // Leaving marks the invite rejected, with JANA as rejected_by.
        assertEquals("rejected", field("state"));
        assertEquals(JANA, field("rejected_by"));
        assertTrue(lobby.isFinishing());
        resume(main);

        // Peter leaves a lobby: Jana is told.
        id = newInvite(PETER, JANA);
        peterSets("state", "in_lobby");
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        lobby = (LobbyActivity) follow(main);
        // These are two separate writes; lobby_canceled_dialog is expected once both have arrived.
        peterSets("state", "rejected");
        peterSets("rejected_by", PETER);
        click(dialog(lobby, "lobby_canceled_dialog"), R.id.ok_button);
        assertTrue(lobby.isFinishing());
        // After the canceled lobby closes, the manager's lobby state returns to before.
        assertEquals(QuizzesManager.LobbyState.before, QuizzesManager.getInstance().getLobbyState());
    }

    // --- game, results

    @Test
    public void gamePlaysTenTimedRoundsScoresCorrectAnswersAndShowsTheWinnerCreditedOnce() {
        GameActivity game = game();
        // Running totals of 20 points per correct answer, compared with the header at the start of
        // each next round.
        int janaPoints = 0, peterPoints = 0;
        for (int round = 0; round < 10; round++) {
            roundShows(game, round);
            GameQuestion q = questions.get(round);
            assertEquals(string(R.string.round_number, String.valueOf(round + 1)).toUpperCase(), text(game, R.id.round_number));
            assertEquals(q.getOptions().get(2).getLabel(), text(game, R.id.option_3_text));
            int mine;
            if (round == 3) {
                // Jana lets the ten seconds run out: no answer.
                later(5000);
                assertTrue(Integer.parseInt(text(game, R.id.count_down_text)) < 10);
                assertEquals(3, janasAnswers().size());
                // 6.1 s more passes the end of the round, after which -1 is recorded for the
                // missed round.
                later(6100);
                mine = -1;
            } else {
                // Rounds 0 to 5 are answered correctly and rounds 6 to 9 with the next option; for
                // example, a correct answer of 2 gives (2 + 1) % 3 = 0.
                mine = round < 6 ? q.getCorrectAnswer() : (q.getCorrectAnswer() + 1) % 3;
                game.findViewById(OPTIONS[mine]).performClick();
                // A second tap on another option must not change the recorded answer, as the next
                // two assertions check.
                game.findViewById(OPTIONS[(mine + 1) % 3]).performClick(); // once per round
            }
            assertEquals(round + 1, janasAnswers().size());
            assertEquals(mine, (int) janasAnswers().get(round));
            // PETER is right only in rounds 0 and 1. Otherwise he picks (correct + 2) % 3, which
            // never equals the correct option.
            int his = round < 2 ? q.getCorrectAnswer() : (q.getCorrectAnswer() + 2) % 3;
            peterAnswers(his);
            // 1.1 s lets the round end with both answers in and the reveal shown.
            later(1100);
            // the reveal: the correct option turns dark blue with white text; Peter's pick has its arrow
            assertEquals(Color.WHITE, ((TextView) game.findViewById(OPTION_TEXTS[q.getCorrectAnswer()])).getCurrentTextColor());
            assertTrue(shown(game, new int[]{R.id.option_1_right_arrow, R.id.option_2_right_arrow, R.id.option_3_right_arrow}[his]));
            // JANA scores in rounds 0, 1, 2, 4 and 5 (round 3 timed out and rounds 6 to 9 are
            // wrong), so 5 × 20 = 100. PETER scores in rounds 0 and 1, giving 40.
            if (mine == q.getCorrectAnswer()) janaPoints += 20;
            if (his == q.getCorrectAnswer()) peterPoints += 20;
            // After round 9 no further round appears, so the header totals are checked only while
            // a next round exists.
            if (round < 9) {
                roundShows(game, round + 1);
                assertEquals(String.valueOf(janaPoints), text(game, R.id.my_points));
                assertEquals(String.valueOf(peterPoints), text(game, R.id.opponent_points));
            }
        }
        assertEquals(100, janaPoints);
        assertEquals(40, peterPoints);
        // winner_state "1" goes with the you_won result shown below.
        waitFor(() -> "1".equals(field("winner_state")));
        later(1100);
        GameResultsActivity results = (GameResultsActivity) follow(game);
        assertTrue(game.isFinishing());
        assertEquals(string(R.string.congrats), text(results, R.id.quiz_results_congratulation_text));
        assertEquals(string(R.string.you_won), text(results, R.id.quiz_results_state));
        assertEquals("100", text(results, R.id.quiz_results_left_points));
        assertEquals("40", text(results, R.id.quiz_results_right_points));
        assertEquals("Peter", text(results, R.id.quiz_results_right_name));
        assertEquals("ended", field("state"));
        // The results screen credits the match to the user's points, both locally and on the
        // server.
        assertEquals(250, UserManager.getInstance().getPoints());
        assertEquals(250, server().getObject("user", JANA).get("points").getAsInt());

        // a recreated results screen (rotation) does not credit the match again
        controllers.get(results).recreate();
        idle();
        assertEquals(250, server().getObject("user", JANA).get("points").getAsInt());
    }

    @Test
    public void opponentGoneEndsTheGameWithItsMessageAndLeavingAsksFirstAndTheOtherSideWins() {
        GameActivity game = game();
        game.findViewById(OPTIONS[0]).performClick();
        // 11.1 s lets her round end after she has answered, then another 10.1 s passes without
        // PETER answering.
        later(11100 + 10100); // Jana's round runs out, then ten seconds of waiting for Peter
        assertEquals(string(R.string.opponent_has_disconnected), lastToast());
        assertTrue(game.isFinishing());
        // The game finishes and returns to MainActivity, with the opponent_has_disconnected toast.
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        resume(main);

        // Jana leaves a game: asked first, then Peter's side wins by her rejected_by
        game = game();
        game.findViewById(R.id.close_game_button).performClick();
        idle();
        // Declining leaves the game running, and the back press then opens the same dialog.
        click(dialog(game, "exit_game_dialog"), R.id.no_button);
        assertFalse(game.isFinishing());
        game.onBackPressed();
        idle();
        click(dialog(game, "exit_game_dialog"), R.id.yes_button);
        assertEquals("rejected", field("state"));
        assertEquals(JANA, field("rejected_by"));
        assertTrue(game.isFinishing());
        resume(main);

        // Peter leaves: Jana wins
        game = game();
        // PETER's rejected_by alone, with no answers from JANA, leads to the results with JANA as
        // the winner.
        peterSets("rejected_by", PETER);
        later(1100);
        GameResultsActivity results = (GameResultsActivity) follow(game);
        assertEquals(string(R.string.you_won), text(results, R.id.quiz_results_state));
    }

    @Test
    public void aGameWhoseInviteIsGoneClosesAtOnce() {
        home();
        // An inviteId that QuizzesManager does not know.
        GameActivity game = open(GameActivity.class, new Intent().putExtra("inviteId", "no-such-invite"));
        assertTrue(game.isFinishing());
        assertTrue(game.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void resultsShowWhenTheQuestionsFileCannotBeHad() {
        home();
        id = newInvite(JANA, PETER);
        // A link under the bucket URL that cannot be fetched. With answers stored but no questions
        // to check them against, both sides must show 0 points.
        peterSets("questions", Constants.getS3BucketUrl() + "gone.txt");
        peterSets("sender_answers", "[0,1]");
        peterSets("receiver_answers", "[1,0]");
        GameResultsActivity results = open(GameResultsActivity.class, new Intent().putExtra("inviteId", id).putExtra("winnerState", 2));
        assertEquals("0", text(results, R.id.quiz_results_left_points));
        assertEquals("0", text(results, R.id.quiz_results_right_points));
    }

    // --- power-ups

    @Test
    public void powerUpsWorkOncePerRoundOnlyWhileTheUserHasOne() {
        home();
        HashMap<PowerUpType, Integer> have = new HashMap<>();
        // Every type starts at 2 except LIGHTS_OUT at 1, so the lights-out tapped in round 2 finds
        // none left. The counts are set before game(), so the game starts with them.
        for (PowerUpType t : PowerUpType.values()) have.put(t, 2);
        have.put(PowerUpType.LIGHTS_OUT, 1);
        UserManager.getInstance().setPowerUps(have);
        GameActivity game = game();

        // round 1: Jana's lights-out goes to Peter's map; a second one this round is ignored; Peter rushes her
        game.findViewById(R.id.lights_out_image).performClick();
        idle();
        // A second power-up in the same round is ignored, so the map still holds only the
        // lights-out.
        game.findViewById(R.id.breather_image).performClick();
        idle();
        assertEquals("{\"0\":\"LIGHTS_OUT\"}", field("receiver_power_ups"));
        assertEquals(0, UserManager.getInstance().getAvailablePowerUp(PowerUpType.LIGHTS_OUT));
        assertTrue(shown(game, R.id.power_up_left_container));
        // PETER's rush against JANA arrives through sender_power_ups under round 0.
        peterSets("sender_power_ups", "{\"0\":\"RUSH\"}");
        assertTrue(shown(game, R.id.power_up_right_container));
        later(6500); // half of the ten seconds (and the extra one) and Jana's time is up
        // Only one answer exists after 6.5 s, and it is -1, so the rush cut her time short.
        assertEquals(1, janasAnswers().size());
        assertEquals(-1, (int) janasAnswers().get(0));
        peterAnswers(0);

        // round 2: no lights-out left; Jana takes a breather (+5 s); Peter's lights-out darkens her screen
        roundShows(game, 1);
        game.findViewById(R.id.lights_out_image).performClick();
        idle();
        // No "1" key appears because the lights-out count is already 0.
        assertFalse(field("receiver_power_ups").contains("\"1\""));
        game.findViewById(R.id.breather_image).performClick();
        idle();
        // BREATHER goes from 2 to 1.
        assertEquals(1, UserManager.getInstance().getAvailablePowerUp(PowerUpType.BREATHER));
        peterSets("sender_power_ups", "{\"0\":\"RUSH\",\"1\":\"LIGHTS_OUT\"}");
        assertTrue(shown(game, R.id.lights_out_overlay));
        // At 12 s the round is still open because the breather lengthened it; the next 5.5 s (17.5
        // s in all) passes the longer limit.
        later(12000);
        assertEquals(1, janasAnswers().size());
        later(5500); // 10 + 5 s (and the extra one) from the round's start
        assertEquals(2, janasAnswers().size());
        peterAnswers(0);

        // round 3: little helper strikes out one wrong option
        roundShows(game, 2);
        game.findViewById(R.id.little_helper_image).performClick();
        idle();
        int struck = 0;
        for (int i = 0; i < 3; i++) {
            // An option counts as struck when its paint flags include STRIKE_THRU_TEXT_FLAG. The
            // correct option must never be struck, and exactly one option must be.
            boolean strike = (((TextView) game.findViewById(OPTION_TEXTS[i])).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
            if (strike) struck++;
            if (i == correct(2)) assertFalse(strike);
        }
        assertEquals(1, struck);
        game.findViewById(OPTIONS[correct(2)]).performClick();
        peterAnswers(0);

        // round 4: instawin answers correctly for Jana
        roundShows(game, 3);
        game.findViewById(R.id.instawin_image).performClick();
        idle();
        // Instawin stores the correct answer for round index 3 without any tap.
        assertEquals(correct(3), (int) janasAnswers().get(3));
        peterAnswers(0);

        // round 5: Peter's instawin takes Jana's answer away and blocks her power-ups
        roundShows(game, 4);
        peterSets("sender_power_ups", "{\"0\":\"RUSH\",\"1\":\"LIGHTS_OUT\",\"4\":\"INSTAWIN\"}");
        // When PETER's INSTAWIN arrives under "4", JANA's round-4 answer becomes -1 at once.
        assertEquals(-1, (int) janasAnswers().get(4));
        game.findViewById(OPTIONS[correct(4)]).performClick();
        game.findViewById(R.id.rush_image).performClick();
        idle();
        // Her later tap and rush change nothing: the answer stays -1, and no "4" key is written
        // for PETER.
        assertEquals(-1, (int) janasAnswers().get(4));
        assertFalse(field("receiver_power_ups").contains("\"4\""));
    }

    // --- results: lost, draw, rematch, history

    @Test
    public void resultsShowLostOrDrawAndOfferRematchAndRoundHistory() {
        GameActivity game = game();
        game.findViewById(OPTIONS[correct(0)]).performClick();
        // Both are correct in round 0, worth 20 points each.
        peterAnswers(correct(0));
        roundShows(game, 1);
        // Peter answers two rounds ahead of Jana: the side with more answers wins
        peterAnswers(correct(1));
        peterAnswers(correct(2));
        // Three correct answers give PETER 60 against JANA's 20 from one, and the results open as
        // a loss.
        later(1100);
        GameResultsActivity results = (GameResultsActivity) follow(game);
        assertEquals(string(R.string.sorry), text(results, R.id.quiz_results_congratulation_text));
        assertEquals(string(R.string.you_lost), text(results, R.id.quiz_results_state));
        assertEquals("20", text(results, R.id.quiz_results_left_points));
        assertEquals("60", text(results, R.id.quiz_results_right_points));

        // A second results screen for the same invite, opened with winnerState 2, shows the draw
        // wording.
        Intent draw = new Intent().putExtra("inviteId", id).putExtra("winnerState", 2);
        results = open(GameResultsActivity.class, draw);
        assertEquals(string(R.string.it_s_a), text(results, R.id.quiz_results_congratulation_text));
        assertEquals(string(R.string.draw), text(results, R.id.quiz_results_state));

        results.findViewById(R.id.quiz_results_menu_history_container).performClick();
        GameResultsHistoryActivity history = (GameResultsHistoryActivity) follow(results);
        // The history pager holds one page for this invite.
        assertEquals(1, ((ViewPager) history.findViewById(R.id.view_pager)).getAdapter().getCount());
        resume(results);

        results.findViewById(R.id.quiz_results_menu_rematch_container).performClick();
        idle();
        // The rematch sends a new invite. Exactly one quiz under EDITION is in the invited state,
        // since the played invite is no longer in that state.
        assertNotNull(dialog(results, "invite_sent_dialog"));
        assertEquals(1, server().getObjects("quizzes", EDITION, null, null, null).stream()
                .filter(o -> o.get("state").getAsString().equals("invited")).count());
        results.findViewById(R.id.quiz_results_menu_rematch_container).performClick();
        idle();
        // A second rematch while that invite is open is refused with the user_already_has_invite
        // toast.
        assertEquals(string(R.string.user_already_has_invite), lastToast());
    }
}
