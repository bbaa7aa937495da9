/*
 * Entry screen that offers Facebook sign-in, e-mail sign-in, or skipping straight to MainActivity.
 * The three buttons get their click listeners only in hideLoginProgressIndicator and lose them in
 * showLoginProgressIndicator, so taps are ignored while a Facebook attempt is running. Facebook
 * results arrive in onActivityResult, which passes them to the CallbackManager. Its callback then
 * chains Telepat calls: register the Facebook token, fetch the user metadata, and write the
 * metadata "id" into the user's "meta_id" field. The user is marked logged in and MainActivity
 * opened only when the last call succeeds. Every failure path except the authorization retry shows
 * the buttons again.
 */
package sk.branovan.tv.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatRequestListener;
import io.telepat.sdk.models.UserUpdatePatch;
import io.telepat.sdk.networking.responses.GenericApiResponse;
import io.telepat.sdk.utilities.TelepatLogger;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import sk.branovan.tv.R;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

public class LoginRegisterActivity extends BranovanBaseActivity {

    @BindView(R.id.login_loading_indicator) ProgressBar loginProgressIndicator;
    @BindView(R.id.activity_login_register_facebook_login_button) TextView facebookLoginTextView;
    @BindView(R.id.activity_login_register_email_login_button) TextView emailLoginTextView;
    @BindView(R.id.activity_login_register_skip_login_label) TextView skipLoginTextView;
    @BindView(R.id.activity_login_register_skip_login_container) View skipLoginContainer;
    /**
     * Log tag used when a Facebook error is reported.
     */
    private final String TAG = LoginRegisterActivity.class.getSimpleName();
    /**
     * Created in setUpFacebookSdk during onCreate. onActivityResult dereferences it, so it must
     * exist before any activity result arrives.
     */
    private CallbackManager callbackManager;

    private boolean startedFromMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        ButterKnife.bind(this);

        // Tints the indeterminate spinner white; the mode keeps the drawable's shape and replaces
        // its colour.
        loginProgressIndicator.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // False when the launching intent carries no such extra.
        startedFromMain = getIntent().getBooleanExtra("started_from_main_log_in", false);

        setUpFacebookSdk();
        // Also attaches the first click listeners. Without this call the three buttons would not
        // respond at all.
        hideLoginProgressIndicator();
    }

    private void setUpFacebookSdk() {
        // The SDK is initialized before the CallbackManager is created and the callback
        // registered, keeping that order.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        registerFacebookCallback();
    }


    private void registerFacebookCallback() {
        // Registered on the LoginManager singleton with this screen's callbackManager, so every
        // logInWithReadPermissions started here, including the retry below, reports back to this
        // one callback.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        String facebookToken = loginResult.getAccessToken().getToken();
                        // The Facebook access token is handed to Telepat. Only after Telepat
                        // accepts it is the metadata step attempted.
                        Telepat.getInstance().registerFacebookUser(facebookToken, new TelepatRequestListener() {
                            @Override
                            public void onSuccess() {
                                Telepat.getInstance().getUserMetadata(new retrofit.Callback<GenericApiResponse>() {
                                    @Override
                                    public void success(GenericApiResponse genericApiResponse, Response response) {
                                        // With no non-empty "id" in the metadata, the buttons come
                                        // back as after a failure.
                                        if (genericApiResponse.content.containsKey("id")) {
                                            // The value is converted with toString, so any JSON
                                            // type stored under "id" becomes a string.
                                            final String metaId = genericApiResponse.content.get("id").toString();
                                            if (metaId != null && !metaId.isEmpty()) {
                                                UserUpdatePatch userUpdatePatch = new UserUpdatePatch();
                                                userUpdatePatch.setFieldName("meta_id");
                                                userUpdatePatch.setFieldValue(metaId);
                                                ArrayList<UserUpdatePatch> userUpdatePatches = new ArrayList<UserUpdatePatch>();
                                                userUpdatePatches.add(userUpdatePatch);
                                                // The "user_id" from the same metadata selects which
                                                // user is patched, and the one-element list changes
                                                // only meta_id. For metadata {"id": "m1", "user_id":
                                                // "u1"}, user u1 gets meta_id = "m1".
                                                Telepat.getInstance().updateUser(userUpdatePatches, genericApiResponse.content.get("user_id").toString(), new TelepatRequestListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        UserManager.getInstance().setUserLoggedIn();
                                                        UserManager.getInstance().setLoginType(UserManager.LoginType.FACEBOOK);
                                                        UserManager.getInstance().setUserDetails();

                                                        // Unlike the skip button, no clear-task flags are
                                                        // set; this screen leaves the back stack only
                                                        // through finish().
                                                        Intent intent = new Intent(LoginRegisterActivity.this, MainActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onError(RetrofitError error) {
                                                        TelepatLogger.log("Error received. Message: " + error.getMessage());
                                                        // The updateUser failure is only logged, with no
                                                        // toast, and the buttons come back so the user can
                                                        // try again.
                                                        hideLoginProgressIndicator();
                                                    }
                                                });
                                            } else {
                                                hideLoginProgressIndicator();
                                            }
                                        } else {
                                            hideLoginProgressIndicator();
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        TelepatLogger.log("Error received. Message: " + error.getMessage());
                                        hideLoginProgressIndicator();
                                    }
                                });
                            }

                            @Override
                            public void onError(RetrofitError retrofitError) {
                                // A message from Telepat selects the "failed to login" toast. A
                                // null error or an empty message falls back to the generic Telepat
                                // error text.
                                if (retrofitError != null && !TextUtils.isEmpty(retrofitError.getMessage())) {
                                    Toast.makeText(LoginRegisterActivity.this, R.string.activity_login_register_telepat_failed_to_login, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(LoginRegisterActivity.this, R.string.telepat_error, Toast.LENGTH_LONG).show();
                                }
                                hideLoginProgressIndicator();
                            }

                        });
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the Facebook dialog simply re-enables the buttons.
                        hideLoginProgressIndicator();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // An authorization error while a Facebook token is still current clears
                        // that session and starts a new login. The progress indicator stays
                        // visible across the restart.
                        if (exception instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                                showLoginProgressIndicator();
                                LoginManager.getInstance().logInWithReadPermissions(LoginRegisterActivity.this, Constants.FACEBOOK_PERMISSIONS);
                                // the retry's own callback gives the buttons back
                                return;
                            }
                        }
                        // Runs for every Facebook error that starts no retry.
                        Logger.getInstance().error(TAG, "exception is " + exception.getMessage());
                        hideLoginProgressIndicator();
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Facebook SDK. Without this line the FacebookCallback registered
        // above never receives the login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().debug("LoginRegisterActivity - onActivityResult - request code: ", String.valueOf(requestCode));
        Logger.getInstance().debug("LoginRegisterActivity - onActivityResult - result code: ", String.valueOf(resultCode));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from LoginActivity or the Facebook login
        // screen.
        Utils.getInstance().hideSystemUI(getWindow());
    }


    @Override
    String getActivityTitle() {
        // This screen supplies an empty title.
        return "";
    }

    // **********************************//
    //              BUTTONS
    // **********************************//
    private View.OnClickListener skipLoginClickListener = new View.OnClickListener() {
        // The skip path records no login state, and the clear-task flags make MainActivity the
        // root of a new task, so Back does not return here.
        @Override
        public void onClick(View view) {
            Intent startMainActivity = new Intent(LoginRegisterActivity.this, MainActivity.class);
            startMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startMainActivity);
            finish();
        }
    };

    private View.OnClickListener emailLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // This activity is not finished, so Back from LoginActivity returns to this screen.
            Intent startLoginActivity = new Intent(LoginRegisterActivity.this, LoginActivity.class);
            startActivity(startLoginActivity);
            overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
        }
    };

    private View.OnClickListener facebookLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The indicator is shown first, which detaches all three listeners, so a second tap
            // cannot start a parallel Facebook login.
            showLoginProgressIndicator();
            LoginManager.getInstance().logInWithReadPermissions(LoginRegisterActivity.this, Constants.FACEBOOK_PERMISSIONS);
        }
    };

    /**
     * Field initializers run when the activity object is constructed, so the three listener fields
     * are already non-null the first time onCreate calls this.
     */
    private void hideLoginProgressIndicator() {
        loginProgressIndicator.setVisibility(View.GONE);

        facebookLoginTextView.setOnClickListener(facebookLoginClickListener);
        emailLoginTextView.setOnClickListener(emailLoginClickListener);
        skipLoginContainer.setOnClickListener(skipLoginClickListener);
    }

    /**
     * Nulling the listeners blocks every option on this screen until a callback calls
     * hideLoginProgressIndicator.
     */
    private void showLoginProgressIndicator() {
        loginProgressIndicator.setVisibility(View.VISIBLE);

        facebookLoginTextView.setOnClickListener(null);
        emailLoginTextView.setOnClickListener(null);
        skipLoginContainer.setOnClickListener(null);
    }
}
