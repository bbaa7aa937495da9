/*
 * Drives the main screen: startup from the splash, drawer navigation with Back, listener cleanup
 * when screens close, and a drawer header that follows the current edition. Most tests log in
 * through AppTest.logIn before starting the splash, then build the activity it starts with next.
 * Server objects and context meta are changed directly on the test TelepatServer to cause a load
 * error or an edition state change, and idle runs after each change so the app's callbacks take
 * effect before the asserts.
 */
package sk.branovan.tv;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.activities.MyAccountActivity;
import sk.branovan.tv.activities.SplashScreenActivity;
import sk.branovan.tv.dialogs.PowerUpDialog;
import sk.branovan.tv.fragments.PremiumContentFragment;
import sk.branovan.tv.fragments.SettingsFragment;
import sk.branovan.tv.fragments.TimelineFragment;
import sk.branovan.tv.fragments.WallFragment;
import sk.branovan.tv.telepat.BreakingNewsManager;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {
    /**
     * Key of the context that the error test deletes before the splash loads.
     */
    private static final String SHOWS_CONTEXT = "7c1f3a52-0d4e-4b8a-9e61-3f2b5d8c9a10";
    /**
     * Key of the edition context whose "state" meta the header test switches.
     */
    private static final String LIVE_EDITION = "5b0d7e2a-1c3f-4e8b-9a6d-2f4c8e1b7a01";

    private static Fragment content(Activity main) {
        // The fragment now in the container; the cast requires main to be a MainActivity.
        return ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String toolbarTitle(Activity main) {
        return ((TextView) main.findViewById(R.id.title)).getText().toString();
    }

    private static boolean shown(Activity main, int id) {
        // Throws if no view has this id; INVISIBLE and GONE both count as not shown.
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aServerErrorShowsTheTelepatErrorAndTheSplashStays() {
        // With this context gone, the test expects the splash to show telepat_error, start nothing
        // and stay open.
        server().deleteObject("context", SHOWS_CONTEXT);
        Activity splash = start(SplashScreenActivity.class);

        assertEquals(string(R.string.telepat_error), lastToast());
        assertNull(next(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesDrawerThenScreenThenApp() {
        logIn("jana@example.com", "heslo123");
        Activity main = next(start(SplashScreenActivity.class));
        assertTrue(content(main) instanceof WallFragment);

        assertTrue(clickDrawerItem(main, "VEČERNÝ KVÍZ"));
        assertTrue(content(main) instanceof WallFragment);
        // Opening a show reuses WallFragment and puts the show's name in the toolbar.
        assertEquals("VEČERNÝ KVÍZ", toolbarTitle(main));
        assertTrue(clickDrawerItem(main, string(R.string.navigation_drawer_home)));
        // Going home leaves one back stack entry and an empty toolbar title.
        assertEquals(1, ((MainActivity) main).getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("", toolbarTitle(main));

        assertTrue(clickDrawerItem(main, string(R.string.navigation_drawer_premium_content)));
        assertTrue(content(main) instanceof PremiumContentFragment);
        assertTrue(shown(main, R.id.filter_button));

        assertTrue(clickDrawerItem(main, string(R.string.navigation_drawer_settings)));
        assertTrue(content(main) instanceof SettingsFragment);
        assertEquals(string(R.string.settings), toolbarTitle(main));
        assertFalse(shown(main, R.id.filter_button));
        // When logged in, the drawer has no log-in row, so clickDrawerItem returns false.
        assertFalse(clickDrawerItem(main, string(R.string.navigation_drawer_log_in)));

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.activity_main);
        // The drawer opens without animation, while Back closes it with one; the first Back only
        // closes the drawer and Settings stays.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The drawer slides shut: let its animation time pass, then draw a frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll applies the drawer's final position before isDrawerOpen is read.
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(content(main) instanceof SettingsFragment);

        // Menu screens replace each other above the home wall, so Back goes straight home.
        main.onBackPressed();
        assertTrue(content(main) instanceof WallFragment);
        assertEquals("", toolbarTitle(main));
        assertFalse(main.isFinishing());
        // At home with no screen above it, Back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aStartBeforeTheShowsHaveLoadedOpensTheHomeWallOnceTheyHave() {
        // MainActivity started directly, without the splash, still ends on the home wall once idle
        // has run.
        Activity main = start(MainActivity.class);
        assertTrue(content(main) instanceof WallFragment);
    }

    /** The listeners a singleton or a screen's class keeps (a private list). */
    private static Collection<?> listeners(Object owner, String field) throws ReflectiveOperationException {
        // owner may be an instance or a Class; for a Class the field is read as static by passing
        // null.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        // getDeclaredField searches only that exact class, so the field must be declared there and
        // not in a superclass.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        return (Collection<?>) f.get(owner instanceof Class ? null : owner);
    }

    @Test
    public void closedScreensAreNoLongerToldOfChanges() throws ReflectiveOperationException {
        logIn("jana@example.com", "heslo123");
        MainActivity main = (MainActivity) next(start(SplashScreenActivity.class));
        List<Fragment> closed = new ArrayList<>();
        // Three drawer rows, then null, which stands for opening the current edition's timeline
        // through navigateToTimeline.
        String[] items = {"VEČERNÝ KVÍZ", string(R.string.navigation_drawer_quiz_challenge), string(R.string.navigation_drawer_settings), null};
        for (String item : items) {
            if (item != null) {
                assertTrue(clickDrawerItem(main, item));
            } else {
                main.navigateToTimeline(ShowsManager.getInstance().getCurrentEdition().getShowEdition());
                idle();
            }
            closed.add(content(main));
            // Both the top screen and its child fragments are recorded before Back closes them.
            closed.addAll(content(main).getChildFragmentManager().getFragments());
            main.onBackPressed();
            idle();
        }
        // Four top screens plus two child fragments among them.
        assertEquals(6, closed.size());
        for (Collection<?> listeners : Arrays.asList(listeners(ShowsManager.getInstance(), "registeredListeners"),
                listeners(QuizzesManager.getInstance(), "registeredListeners"),
                listeners(BreakingNewsManager.getInstance(), "registeredListeners"),
                listeners(UserManager.getInstance(), "powerUpsRegisteredListeners"),
                listeners(PowerUpDialog.class, "registeredListeners"),
                listeners(MyAccountActivity.class, "registeredListeners"))) {
            for (Fragment screen : closed) {
                // The class name is the failure message, so a failing check names the screen still
                // registered.
                assertFalse(screen.getClass().getSimpleName(), listeners.contains(screen));
            }
        }
    }

    @Test
    public void drawerHeaderFollowsTheCurrentEditionAndOpensItsTimeline() {
        logIn("jana@example.com", "heslo123");
        Activity main = next(start(SplashScreenActivity.class));
        TextView title = (TextView) main.findViewById(R.id.navigation_header_title_text_view);
        // While the edition is live, the header shows its show's name and the live line.
        assertEquals("RANNÁ ŠOU", title.getText().toString());
        assertTrue(shown(main, R.id.navigation_drawer_header_edition_live_description));

        main.findViewById(R.id.navigation_drawer_header_edition_live_description_with_action).performClick();
        idle();
        assertTrue(content(main) instanceof TimelineFragment);

        // Its start time has passed, so a not yet live edition is delayed.
        server().setContextMeta(LIVE_EDITION, "state", "scheduled");
        idle();
        assertFalse(shown(main, R.id.navigation_drawer_header_edition_live_description));
        assertTrue(shown(main, R.id.navigation_drawer_header_edition_delay_description));

        // Ended: the other show's edition is upcoming, which hides the header.
        server().setContextMeta(LIVE_EDITION, "state", "ended");
        idle();
        // With the edition ended, the title view itself is hidden, along with the delay line.
        assertFalse(shown(main, R.id.navigation_header_title_text_view));
        assertFalse(shown(main, R.id.navigation_drawer_header_edition_delay_description));
    }
}
