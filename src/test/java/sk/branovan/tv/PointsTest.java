/*
 * Checks how point values reach the app and how power-ups are bought with points. Settings values
 * travel from the server's settings object into the PointsSystemManager singleton before the
 * splash screen moves on, and follow later edits. The purchase tests log a user in and open a
 * power-up's dialog or tablet pane. They confirm through an AlertDialog, then compare the points
 * and power-up counts held by UserManager, the user object, the user_metadata object and the
 * visible labels. With too few points, buying is hidden and a get-points screen or dialog is
 * offered instead.
 */
package sk.branovan.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import sk.branovan.tv.activities.GetPointsActivity;
import sk.branovan.tv.activities.LobbyActivity;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.activities.SplashScreenActivity;
import sk.branovan.tv.dialogs.GetPointsDialog;
import sk.branovan.tv.dialogs.PowerUpDialog;
import sk.branovan.tv.fragments.QuizChallengeFragment;
import sk.branovan.tv.telepat.PointsSystemManager;
import sk.branovan.tv.utils.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointsTest extends AppTest {
    /**
     * Ids of the server objects read and written here: the settings object, each user and that
     * user's metadata object, and the parent under which quiz invites are created.
     */
    static final String SETTINGS = "c0a8e7d2-4b61-4f3a-9e2d-6a1b5c7d8e01";
    static final String JANA = "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e01", JANA_META = "6a1f0c3e-2d4b-4c5a-9e8f-7b6a5d4c3b01";
    static final String PETER = "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e02", PETER_META = "6a1f0c3e-2d4b-4c5a-9e8f-7b6a5d4c3b02";
    static final String EDITION = "5b0d7e2a-1c3f-4e8b-9a6d-2f4c8e1b7a01";

    @Test
    public void pointsSettingsFromTheServerArriveBeforeTheSplashMovesOnAndFollowChanges() {
        Activity splash = start(SplashScreenActivity.class);
        // A non-null next activity shows the splash has moved on, by which time the settings must
        // already be loaded.
        assertNotNull(next(splash));
        // Server field names, in the same order as the getter values collected into held below.
        String[] keys = {"check_in", "quiz_pvp", "timeline_quiz", "timeline_poll", "timeline_vote", "lights_out",
                "breather", "rush", "little_helper", "instawin", "article", "video"};
        for (int round = 0; round < 2; round++) {
            PointsSystemManager p = PointsSystemManager.getInstance();
            // Read again from the singleton each round, so round 1 sees the value changed in round
            // 0.
            int[] held = {p.getCheckIn(), p.getQuizPvP(), p.getTimelineQuiz(), p.getTimelinePoll(), p.getTimelineVote(),
                    p.getLightsOut(), p.getBreather(), p.getRush(), p.getLittleHelper(), p.getInstawin(), p.getArticle(), p.getVideo()};
            JsonObject settings = server().getObject("settings", SETTINGS);
            for (int i = 0; i < keys.length; i++) {
                // The key is passed as the assertion message so a failure names the setting.
                assertEquals(keys[i], settings.get(keys[i]).getAsInt(), held[i]);
            }
            // Round 0 sets keys[0] (check_in) to 7 and round 1 sets keys[5] (lights_out) to 8. The
            // next round's comparison checks that the first change arrived, and the closing
            // assertion checks the second.
            server().updateObject("settings", SETTINGS, keys[round * 5], 7 + round);
            idle();
        }
        assertEquals(8, PointsSystemManager.getInstance().getLightsOut());
    }

    /** Jana, a returning user (an earlier log-in stored her metadata id), on the quiz challenge's power-ups tab. */
    private static QuizChallengeFragment janaOnThePowerUpsTab() {
        // Stored before log-in, so the user already has a metadata id, as after an earlier log-in.
        server().updateObject("user", JANA, "meta_id", JANA_META);
        logIn("jana@example.com", "heslo123");
        MainActivity main = (MainActivity) next(start(SplashScreenActivity.class));
        main.navigateToQuizChallenge();
        idle();
        QuizChallengeFragment quiz = (QuizChallengeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        ((ViewPager) quiz.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        return quiz;
    }

    @Test
    public void buyingAPowerUpInThePowerUpsTabSpendsPointsAndAddsIt() {
        QuizChallengeFragment quiz = janaOnThePowerUpsTab();
        MainActivity main = (MainActivity) quiz.getActivity();
        View tab = quiz.getView();
        // Two instawins are held before buying.
        assertEquals("2", ((TextView) tab.findViewById(R.id.instawin_available_no)).getText().toString());
        tab.findViewById(R.id.instawin_image).performClick();
        idle();
        PowerUpDialog dialog = (PowerUpDialog) quiz.getChildFragmentManager().findFragmentByTag("power_up_dialog");
        View d = dialog.getView();
        // The dialog shows the price as a negative number, here 100 for an instawin.
        assertEquals("-100", ((TextView) d.findViewById(R.id.powerup_points)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.buy_button).getVisibility());
        d.findViewById(R.id.buy_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the price with the points_5 plural form, which is the form used
        // for 100.
        assertEquals(string(R.string.buy_power_up, "100 " + string(R.string.points_5)), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Spending 100 leaves 50, so the user held 150. The local count, the user object and the
        // label must agree, and the metadata's INSTAWIN count goes from 2 to 3.
        assertEquals(50, UserManager.getInstance().getPoints());
        assertEquals(50, server().getObject("user", JANA).get("points").getAsInt());
        assertEquals(3, server().getObject("user_metadata", JANA_META).getAsJsonObject("power_ups").get("INSTAWIN").getAsInt());
        assertEquals("3", ((TextView) tab.findViewById(R.id.instawin_available_no)).getText().toString());
        assertEquals("50", ((TextView) tab.findViewById(R.id.user_points)).getText().toString());
        // The dialog closes itself after a purchase.
        assertTrue(quiz.getChildFragmentManager().findFragmentByTag("power_up_dialog") == null);

        tab.findViewById(R.id.instawin_image).performClick();
        idle();
        d = ((PowerUpDialog) quiz.getChildFragmentManager().findFragmentByTag("power_up_dialog")).getView();
        // With 50 points the same 100-point item can no longer be bought: the buy button is gone,
        // and the get-points button leads to GetPointsActivity.
        assertEquals(View.GONE, d.findViewById(R.id.buy_button).getVisibility());
        d.findViewById(R.id.get_points_button).performClick();
        assertTrue(next(main) instanceof GetPointsActivity);
    }

    /** Peter (80 points) in the lobby of an invite from Jana: prices, the points check and the plural forms. */
    @Test
    public void lobbyPanelOffersBuyingOnlyForEnoughPointsAndNamesThePriceInItsPluralForm() {
        // An invite from JANA to PETER already in the lobby state, so LobbyActivity can open it
        // directly by its id.
        Map<String, Object> invite = new HashMap<>();
        invite.put("sender_id", JANA);
        invite.put("sender_name", "Jana");
        invite.put("receiver_id", PETER);
        invite.put("receiver_name", "Peter");
        invite.put("state", "in_lobby");
        String inviteId = server().createObject("quizzes", EDITION, invite);
        server().updateObject("user", PETER, "meta_id", PETER_META);
        // Prices are chosen around PETER's 80 points. 1, 3 and 5 exercise the three plural forms,
        // 80 equals his points and can still be bought, and 81 is more than he has.
        int[] prices = {1, 3, 5, 80, 81};
        String[] names = {"lights_out", "breather", "rush", "little_helper", "instawin"};
        for (int i = 0; i < prices.length; i++) {
            // Written before log-in, so the new prices are the ones loaded during the splash.
            server().updateObject("settings", SETTINGS, names[i], prices[i]);
        }
        logIn("peter@example.com", "heslo123");
        next(start(SplashScreenActivity.class));
        Activity lobby = Robolectric.buildActivity(LobbyActivity.class,
                new Intent().putExtra("inviteId", inviteId)).setup().get();
        idle();
        FragmentManager fm = ((LobbyActivity) lobby).getSupportFragmentManager();
        int[] images = {R.id.lights_out_image, R.id.breather_image, R.id.rush_image, R.id.little_helper_image, R.id.instawin_image};
        // One expected wording per buyable price; the fifth price, 81, has none because buying
        // must not be offered for it.
        String[] forms = {"1 " + string(R.string.point_1), "3 " + string(R.string.points_2_4),
                "5 " + string(R.string.points_5), "80 " + string(R.string.points_5)};
        for (int i = 0; i < images.length; i++) {
            lobby.findViewById(images[i]).performClick();
            idle();
            View d = fm.findFragmentByTag("power_up_dialog").getView();
            assertEquals("-" + prices[i], ((TextView) d.findViewById(R.id.powerup_points)).getText().toString());
            // The lobby panel never shows the get-points button, whether or not buying is
            // possible.
            assertEquals(View.GONE, d.findViewById(R.id.get_points_button).getVisibility());
            // The first four prices are at most 80 and take the buy branch; index 4 (81) takes the
            // no-points branch.
            if (i < forms.length) {
                assertEquals(View.VISIBLE, d.findViewById(R.id.buy_button).getVisibility());
                d.findViewById(R.id.buy_button).performClick();
                AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(string(R.string.buy_power_up, forms[i]), shadowOf(confirm).getMessage().toString());
                // Dismissed without confirming, so nothing is spent; the closing check that the
                // user still has 80 points depends on this.
                confirm.dismiss();
            } else {
                assertEquals(View.GONE, d.findViewById(R.id.buy_button).getVisibility());
                assertEquals(View.VISIBLE, d.findViewById(R.id.no_points_info).getVisibility());
            }
            ((PowerUpDialog) fm.findFragmentByTag("power_up_dialog")).dismiss();
            idle();
        }
        assertEquals(80, server().getObject("user", PETER).get("points").getAsInt());
    }

    /** The tablet pane buys like the phone dialog, and with too few points offers the get-points dialog. */
    @Test
    @Config(qualifiers = "sw720dp-land")
    public void tabletPaneBuysWithEnoughPointsAndOffersGetPointsOtherwise() {
        QuizChallengeFragment quiz = janaOnThePowerUpsTab();
        MainActivity main = (MainActivity) quiz.getActivity();
        View tab = quiz.getView();
        // Round 0 buys for 100 out of 150. Round 1 repeats with only 50 left, where the buy button
        // must open the get-points dialog rather than a confirmation.
        for (int round = 0; round < 2; round++) {
            tab.findViewById(R.id.instawin_image).performClick();
            assertEquals("-100", ((TextView) tab.findViewById(R.id.power_up_points)).getText().toString());
            tab.findViewById(R.id.power_up_buy_btn).performClick();
            idle();
            if (round == 0) {
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idle();
                assertEquals(50, server().getObject("user", JANA).get("points").getAsInt());
                assertEquals("3", ((TextView) tab.findViewById(R.id.instawin_available_no)).getText().toString());
            }
        }
        // The dialog is looked up in the activity's fragment manager with its class's simple name
        // as the tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(GetPointsDialog.class.getSimpleName()) instanceof GetPointsDialog);
        // Both the server and the local count stay at 50, so the refused second attempt spent
        // nothing.
        assertEquals(50, server().getObject("user", JANA).get("points").getAsInt());
        assertEquals(50, UserManager.getInstance().getPoints());
    }
}
