package sk.branovan.tv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import sk.branovan.tv.activities.SplashScreenActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as its host (not one of the tests; see the README):
 * the Application from the manifest, then the launcher activity, following each screen it opens.
 * Prints the screen and its visible texts and writes target/start.png. With -Dstart.skip=true it
 * skips the log-in choice and shows the main screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")   // a 1080x1920 phone, the picture's size
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = start(SplashScreenActivity.class);
        for (Activity next = next(screen); next != null; next = next(screen)) {
            screen = next;
            if (Boolean.getBoolean("start.skip")) {
                View skip = screen.findViewById(R.id.activity_login_register_skip_login_container);
                if (skip != null) skip.performClick();
            }
        }
        // Images load in the background; Picasso hands them over on the main looper's clock.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            idle();
        }
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Showing: " + screen.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to target/start.png");
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
