/*
 * Keeps a splash screen up until both the show data and the points-system settings report ready,
 * then opens the main screen for a logged-in user or the login/register screen otherwise. The
 * activity registers itself with both managers in onCreate, checks readiness again in onResume,
 * and each manager's ready callback leads into goToNextScreen. goToNextScreen re-checks both
 * flags, so only the moment when the second manager becomes ready moves on. Error callbacks from
 * either manager show a toast and leave the screen waiting.
 */
package sk.branovan.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import sk.branovan.tv.R;
import sk.branovan.tv.interfaces.PointsSystemManagerEventListener;
import sk.branovan.tv.interfaces.ShowManagerEventListener;
import sk.branovan.tv.telepat.PointsSystemManager;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.UserManager;

public class SplashScreenActivity extends AppCompatActivity implements ShowManagerEventListener, PointsSystemManagerEventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before any readiness check means a ready event that fires after creation
        // still reaches this screen.
        ShowsManager.getInstance().registerListener(this);
        PointsSystemManager.getInstance().registerListener(this);
    }

    public void onResume() {
        super.onResume();
        // Covers managers that were already ready before registration, whose ready callbacks will
        // not fire again.
        if (ShowsManager.getInstance().isReady() && PointsSystemManager.getInstance().isReady()) {
            goToNextScreen();
        }
    }

    private void goToNextScreen() {
        // Each ready callback reports only one manager, so the first of the two finds the other
        // not ready and returns without navigating.
        if (ShowsManager.getInstance().isReady() && PointsSystemManager.getInstance().isReady()) {
            // Moving on once: no later ready callback reaches this finished screen.
            ShowsManager.getInstance().unregisterListener(this);
            PointsSystemManager.getInstance().unregisterListener(this);
            if (UserManager.getInstance().isUserLoggedIn()) {
                Intent startMainActivity = new Intent(this, MainActivity.class);
                // Clearing the task removes the splash from the back stack, so Back from the main
                // screen cannot return here.
                startMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(startMainActivity);
                finish();
            } else {
                Intent startLoginRegisterActivity = new Intent(this, LoginRegisterActivity.class);
                // CLEAR_TASK alone is enough to drop the splash here, because the whole task is
                // replaced.
                startLoginRegisterActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(startLoginRegisterActivity);
                finish();
            }
        }
    }

    @Override
    public void onReady() {
        // Each callback unregisters only its own manager's listener; the other stays registered
        // until its own ready event or until the screen moves on.
        ShowsManager.getInstance().unregisterListener(this);
        goToNextScreen();
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onError() {
        // The toast is posted to the UI thread, so this callback works whatever thread the manager
        // calls it on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SplashScreenActivity.this, R.string.telepat_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onSettingsReady() {
        PointsSystemManager.getInstance().unregisterListener(this);
        goToNextScreen();
    }

    @Override
    public void onSettingsUpdate() {

    }

    @Override
    public void onSettingsError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SplashScreenActivity.this, R.string.telepat_error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
