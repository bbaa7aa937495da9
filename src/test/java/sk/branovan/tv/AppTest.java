package sk.branovan.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.TelepatServer;
import io.telepat.sdk.models.TelepatRequestListener;
import retrofit.RetrofitError;
import sk.branovan.tv.models.NavigationDrawerItemModel;
import sk.branovan.tv.utils.UserManager;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the app runs under Robolectric on the stand-ins (see TestApp). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public abstract class AppTest {

    /** Runs the main looper while background work (HTTP, timers) posts back, for about a second. */
    protected static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static TelepatServer server() {
        return TelepatServer.get();
    }

    /** Logs in through the SDK as the log-in screen does, and marks the user logged in. */
    protected static void logIn(String email, String password) {
        Telepat.getInstance().loginWithUsername(email, password, new TelepatRequestListener() {
            @Override
            public void onSuccess() {
                UserManager.getInstance().setUserLoggedIn();
            }

            @Override
            public void onError(RetrofitError error) {
                throw new AssertionError("log-in failed", error);
            }
        });
        idle();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        T a = Robolectric.buildActivity(activity).setup().get();
        idle();
        return a;
    }

    /** The activity that the given one started last, started in turn. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the main screen's drawer row with this title (a fresh row view from the drawer's adapter); false if none. */
    protected static boolean clickDrawerItem(Activity main, String title) {
        ListView list = (ListView) main.findViewById(R.id.navigation_drawer_items);
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((NavigationDrawerItemModel) adapter.getItem(i)).getItemTitle())) {
                adapter.getView(i, null, list).findViewById(R.id.navigation_drawer_item).performClick();
                idle();
                return true;
            }
        }
        return false;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
