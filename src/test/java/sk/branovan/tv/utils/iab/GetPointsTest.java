/*
 * Buys point packages through GetPointsActivity and through the GetPointsDialog shown on
 * MainActivity, then checks the user's balance both on the server and in UserManager.
 * IabHelper.sPaidForTests decides whether a purchase is paid, and unpaid() clears it after every
 * test so that later tests start unpaid.
 */
package sk.branovan.tv.utils.iab;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import sk.branovan.tv.AppTest;
import sk.branovan.tv.R;
import sk.branovan.tv.activities.GetPointsActivity;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.activities.SplashScreenActivity;
import sk.branovan.tv.dialogs.GetPointsDialog;
import sk.branovan.tv.utils.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The only test that may set the billing stand-in to paid (package-private sPaidForTests). */
public class GetPointsTest extends AppTest {
    static final String JANA = "8f14e45f-ceea-467f-a0e6-7c3b2a1d0e01";
    static final int[] PRICES = {R.id.iab_price_1, R.id.iab_price_2, R.id.iab_price_3};

    /**
     * Runs even when a test fails, so a paid flag never leaks into another test.
     */
    @After
    public void unpaid() {
        IabHelper.sPaidForTests = false;
    }

    private static int serverPoints() {
        return server().getObject("user", JANA).get("points").getAsInt();
    }

    @Test
    public void packagesStartAnUnpaidPurchaseThatCreditsNothing() {
        logIn("jana@example.com", "heslo123");
        GetPointsActivity screen = start(GetPointsActivity.class);
        // Point count, then price, for each of the three packages, in the same order as the views
        // below.
        String[] shown = {"10", "0,99 €", "30", "1,99 €", "50", "2,99 €"};
        int[] views = {R.id.points_number_text_1, R.id.iab_price_1, R.id.points_number_text_2, R.id.iab_price_2,
                R.id.points_number_text_3, R.id.iab_price_3};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], ((TextView) screen.findViewById(views[i])).getText().toString());
        }
        for (int price : PRICES) {
            screen.findViewById(price).performClick();
            idle();
        }
        // Unpaid purchases leave the starting 150 points untouched.
        assertEquals(150, serverPoints());
        assertEquals(150, UserManager.getInstance().getPoints());
    }

    @Test
    public void aPaidPurchaseIsConsumedAndCreditsItsPackageOnceFromTheScreenAndTheTabletDialog() {
        IabHelper.sPaidForTests = true;
        logIn("jana@example.com", "heslo123");
        GetPointsActivity screen = start(GetPointsActivity.class);
        // Running totals: 150 + 10, then + 30, then + 50, so each package is credited exactly
        // once.
        int[] expected = {160, 190, 240};
        for (int i = 0; i < PRICES.length; i++) {
            screen.findViewById(PRICES[i]).performClick();
            idle();
            assertEquals(expected[i], serverPoints());
            assertEquals(expected[i], UserManager.getInstance().getPoints());
        }

        // The splash screen leads on to MainActivity, which hosts the dialog.
        MainActivity main = (MainActivity) next(start(SplashScreenActivity.class));
        DialogFragment dialog = new GetPointsDialog();
        dialog.show(main.getSupportFragmentManager(), "get_points");
        idle();
        View d = dialog.getView();
        d.findViewById(R.id.iab_price_2).performClick();
        idle();
        // 240 + 30 from the dialog's second package.
        assertEquals(270, serverPoints());
        assertEquals(270, UserManager.getInstance().getPoints());

        // Closing must remove the dialog from its activity.
        d.findViewById(R.id.dialogClose).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }
}
