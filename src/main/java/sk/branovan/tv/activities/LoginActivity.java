package sk.branovan.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatRequestListener;
import io.telepat.sdk.models.UserUpdatePatch;
import io.telepat.sdk.networking.responses.GenericApiResponse;
import io.telepat.sdk.utilities.TelepatLogger;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import sk.branovan.tv.R;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;

/**
 * Activity which will be used for logging the user in with email and password.
 */
public class LoginActivity extends BranovanBaseActivity {

    // EXTRAS

    /**
     * Extra
     */
    public static final String LOGIN_FROM_RESET_INTENT = "com.branovan.LOGIN_FROM_RESET";

    /**
     * Extra
     */
    public static final String EMAIL_EXTRA = "email";

    /**
     * Extra
     */
    public static final String PASSWORD_EXTRA = "password";

    // VIEWS

    /**
     * The email EditText used to input the email address.
     */
    EditText emailEditText;

    /**
     * The password EditText used to input the password.
     */
    EditText passwordEditText;

    /**
     * The sign up TextView used to redirect to register activity
     */
    TextView signUpTextView;

    /**
     * The forgot password TextView used to redirect to reset password activity
     */
    TextView forgotPasswordTextView;

    /**
     * The login button TextView used
     */
    TextView loginButtonTextView;

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously
     *                           being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle). Otherwise
     *                           it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sends an analytics screen view on every creation, including re-creation with a saved
        // state.
        super.onCreate(savedInstanceState);
        ((BranovanApplication) getApplication()).
                sendGoogleAnalyticsScreenView(getResources().getString(
                        R.string.google_analytics_tracking_screen_log_in_activity));

        // setContentView must come before every findViewById below; before it, they return null.
        setContentView(R.layout.activity_login);

        emailEditText = (EditText) findViewById(R.id.activity_login_email_login_edit_text);
        passwordEditText = (EditText) findViewById(R.id.activity_login_password_login_edit_text);

        signUpTextView = (TextView) findViewById(R.id.activity_login_sign_up_login_text_view);
        signUpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startRegisterActivity = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivityForResult(startRegisterActivity, 0);
                // Called right after startActivity so the slide replaces the default transition.
                // Leaving uses the reverse pair in onOptionsItemSelected and onBackPressed.
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
            }
        });

        forgotPasswordTextView = (TextView) findViewById(R.id.activity_login_forgot_password_login_text_view);
        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startResetPasswordActivity = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                startActivity(startResetPasswordActivity);
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
            }
        });

        loginButtonTextView = (TextView) findViewById(R.id.activity_login_login_button);
        loginButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validateInputData()) {
                    // Runs only after validation passed. Both fields are read at click time, so
                    // edits made after a pre-fill are used.
                    login(emailEditText.getText().toString(), passwordEditText.getText().toString());
                }
            }
        });

        // The reset flow is recognised by the Intent action, not by an extra. EMAIL_EXTRA and
        // PASSWORD_EXTRA are read only for that action.
        String intentAction = getIntent().getAction();

        if (LOGIN_FROM_RESET_INTENT.equals(intentAction)) {
            String emailAddress = getIntent().getStringExtra(EMAIL_EXTRA);
            emailEditText.setText(emailAddress);
            String resetPassword = getIntent().getStringExtra(PASSWORD_EXTRA);
            passwordEditText.setText(resetPassword);
        }
        /*
         * This is used to pre-fill the email and password EditText's for debugging purpose.
         * Must be disabled for release.
         * */
        debugLogin(false);
    }

    /**
     * This is used to pre-fill the email and password EditText's for debugging purpose.
     * Must be disabled for release.
     *
     * @param isDebugMode This is used to turn debug mode on/off
     */
    private void debugLogin(boolean isDebugMode) {
        // debugLogin runs after the reset pre-fill in onCreate, so when true it overwrites the
        // values filled from the reset Intent.
        if (isDebugMode) {
            emailEditText.setText("tester@mail.example");
            passwordEditText.setText("test");
        }
    }

    /**
     * Validates the input data to make sure that we are able to log the user in.
     * If some requirements are not met, the user will be notified and the login
     * will be stopped.
     *
     * @return True, if all data is valid.
     *         False, otherwise.
     */
    private boolean validateInputData() {
        // Checks stop at the first failing field, so at most one error is set per click. The empty
        // check runs before the format check, so an empty email gets the "required" message. The
        // password is checked only once the email passes.
        boolean isValid = false;
        if (emailEditText.getText().toString().isEmpty()) {
            emailEditText.setError(getString(R.string.activity_login_email_login_required_text));
        } else if (!UserManager.getInstance().isValidEmailAddress(emailEditText.getText().toString())) {
            emailEditText.setError(getString(R.string.activity_login_email_login_invalid_text));
        } else if (passwordEditText.getText().toString().isEmpty()) {
            passwordEditText.setError(getString(R.string.activity_login_password_login_required_text));
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Chain of three calls: log in, fetch metadata, then copy the metadata "id" into the user's
     * "meta_id" field. Only when all three succeed is the user marked logged in and MainActivity
     * opened. A failure of the first or the last call shows a toast; a metadata failure is only
     * logged.
     */
    public void login(String emailText, String passwordText) {
        Telepat.getInstance().loginWithUsername(emailText, passwordText, new TelepatRequestListener() {
            @Override
            public void onSuccess() {
                Telepat.getInstance().getUserMetadata(new retrofit.Callback<GenericApiResponse>() {
                    @Override
                    public void success(GenericApiResponse genericApiResponse, Response response) {
                        Logger.getInstance().warning("LoginActivity", "getUserMetadata");
                        // If the metadata has no "id", or it is empty, nothing further happens: no
                        // update, no navigation and no message.
                        if (genericApiResponse.content.containsKey("id")) {
                            final String metaId = genericApiResponse.content.get("id").toString();
                            if (metaId != null && !metaId.isEmpty()) {
                                UserUpdatePatch userUpdatePatch = new UserUpdatePatch();
                                userUpdatePatch.setFieldName("meta_id");
                                userUpdatePatch.setFieldValue(metaId);
                                ArrayList<UserUpdatePatch> userUpdatePatches = new ArrayList<UserUpdatePatch>();
                                userUpdatePatches.add(userUpdatePatch);
                                Telepat.getInstance().updateUser(userUpdatePatches, genericApiResponse.content.get("user_id").toString(), new TelepatRequestListener() {
                                    @Override
                                    public void onSuccess() {
                                        Logger.getInstance().warning("LoginActivity", "updateUser");
                                        // Local login state is set only after the server update
                                        // succeeds. It records EMAIL as the login type.
                                        UserManager.getInstance().setUserLoggedIn();
                                        UserManager.getInstance().setLoginType(UserManager.LoginType.EMAIL);
                                        UserManager.getInstance().setUserDetails();

                                        Intent startMainActivity = new Intent(LoginActivity.this, MainActivity.class);
                                        startMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(startMainActivity);
                                        // Finishing removes this screen, so back from MainActivity
                                        // does not return to the login form.
                                        finish();
                                    }

                                    @Override
                                    public void onError(RetrofitError error) {
                                        TelepatLogger.log("Error received. Message: " + error.getMessage());
                                        Toast.makeText(LoginActivity.this, R.string.telepat_error, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        TelepatLogger.log("Error received. Message: " + error.getMessage());
                    }
                });
            }

            @Override
            public void onError(RetrofitError error) {
                TelepatLogger.log("Error received. Message: " + error.getMessage());
                // A non-empty error message gets the login-failed text. Otherwise the generic
                // Telepat error text is shown.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    Toast.makeText(LoginActivity.this, R.string.activity_login_register_telepat_failed_to_login, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.telepat_error, Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * A finished sign-up returns RESULT_OK with its e-mail, which fills in the form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            emailEditText.setText(data.getStringExtra(EMAIL_EXTRA));
        }
    }

    @Override
    String getActivityTitle() {
        return getResources().getString(R.string.activity_login_title);
    }

    /**
     * Hook for the click back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item behaves like back, with the reverse slide. Other items return false,
        // so they are not consumed here.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The animation is set after super so it applies to the finish started by
        // super.onBackPressed.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
