/*
 * Checks where the splash screen leads: with no session to LoginRegisterActivity, and after logIn
 * to MainActivity with WallFragment in its container.
 */
package sk.branovan.tv;

import android.app.Activity;

import org.junit.Test;

import sk.branovan.tv.activities.LoginRegisterActivity;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.activities.SplashScreenActivity;
import sk.branovan.tv.fragments.WallFragment;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void guestLandsOnTheLogInChoiceAndALoggedInUserOnTheHomeWall() {
        Activity splash = start(SplashScreenActivity.class);
        assertTrue(next(splash) instanceof LoginRegisterActivity);

        logIn("jana@example.com", "heslo123");
        // A second splash start is needed, because the first one already took the guest path
        // before logIn.
        Activity main = next(start(SplashScreenActivity.class));
        assertTrue(main instanceof MainActivity);
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.container) instanceof WallFragment);
    }
}
