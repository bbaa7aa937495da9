/*
 * Runs both steps of a password reset over Telepat. When opened normally, the done button
 * validates an email, asks the server to send a reset email and stores that email locally. When
 * opened through a view intent whose URI carries token and user_id, it switches to the
 * new-password fields, and the button sends the reset with those values. After a successful reset
 * it opens the login screen with the stored email and the new password. The button picks the step
 * by whether the password field is hidden.
 */
package sk.branovan.tv.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatRequestListener;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.utils.UserManager;

/*
    This activity allows the user to recive a link by email in order to reset his password.
 */
public class ResetPasswordActivity extends BranovanBaseActivity {

    /**
     * Looked up in onCreate, which must happen before onNewIntent runs, because onNewIntent can
     * change their visibility.
     */
    EditText emailEditText;
    EditText passwordEditText;
    EditText retypedPasswordEditText;
    ImageView divider;
    TextView resetPasswordDoneButtonTextView;
    /**
     * Both come from the reset link's query string in onNewIntent and remain null if no link was
     * received. resetPassword passes them to Telepat.
     */
    private String token;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BranovanApplication) getApplication()).sendGoogleAnalyticsScreenView(getResources().getString(R.string.google_analytics_tracking_screen_forgot_password_activity));
        setContentView(R.layout.activity_reset_password);
        emailEditText = (EditText) findViewById(R.id.activity_reset_password_email_edit_text);
        passwordEditText = (EditText) findViewById(R.id.activity_reset_password_password_edit_text);
        divider = (ImageView) findViewById(R.id.activity_reset_password_divider2);
        retypedPasswordEditText = (EditText) findViewById(R.id.activity_reset_password_retyped_password_edit_text);
        resetPasswordDoneButtonTextView = (TextView) findViewById(R.id.activity_reset_password_done_button);

        resetPasswordDoneButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden password field means the request layout is showing, so the button asks
                // for a reset email. Once showResetPasswordLayout has run, the button sends the
                // new password instead.
                if (passwordEditText.getVisibility() == View.GONE) {
                    requestPasswordReset();
                } else {
                    resetPassword();
                }
            }
        });
        // Passing the launch intent through onNewIntent handles a link that starts the activity
        // the same way as one delivered to an existing instance. This call must come after the
        // views are found.
        onNewIntent(getIntent());
    }

    @Override
    String getActivityTitle() {
        return getResources().getString(R.string.activity_reset_password_request_reset_title);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        // Only ACTION_VIEW intents with a data string switch the mode. For example, the query
        // "?token=abc&user_id=7" sets token to "abc" and userId to "7". A missing key yields null,
        // but the layout still switches.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            Uri resetUri = Uri.parse(data);
            token = resetUri.getQueryParameter("token");
            userId = resetUri.getQueryParameter("user_id");
            showResetPasswordLayout();
        }
    }

    private void requestPasswordReset() {
        final String email = checkEmailEditText();
        if (email != null) {
            // The second argument is the address handed to Telepat for the reset link, in the
            // app's own URI scheme.
            Telepat.getInstance().requestPasswordResetEmail(email, "branovan://sk.branovan.tv/reset-password", new TelepatRequestListener() {
                @Override
                public void onSuccess() {
                    ResetPasswordActivity.this.finish();
                    // Saved so resetPassword can later pass it to the login screen, because the
                    // reset link carries only a token and a user id.
                    UserManager.getInstance().setLocalEmail(email);
                    Toast.makeText(ResetPasswordActivity.this, R.string.activity_reset_password_telepat_verify_email, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(RetrofitError retrofitError) {
                    // A null error or an empty message shows the generic error. Any other message
                    // is reported as an unknown user, whatever its actual text.
                    if (retrofitError == null || TextUtils.isEmpty(retrofitError.getMessage())) {
                        Toast.makeText(ResetPasswordActivity.this, R.string.telepat_error, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ResetPasswordActivity.this, R.string.activity_reset_password_telepat_user_not_found, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Nullable
    private String checkEmailEditText() {
        String email = emailEditText.getText().toString();
        if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getString(R.string.activity_reset_password_email_required_text));
            return null;
        } else if (!UserManager.getInstance().isValidEmailAddress(email)) {
            emailEditText.setError(getString(R.string.activity_reset_password_email_invalid_text));
            return null;
        }
        return email;
    }

    private void resetPassword() {
        final String newPassword = checkPasswordInput();
        if (newPassword != null) {
            Telepat.getInstance().resetPassword(userId, token, newPassword, new TelepatRequestListener() {
                @Override
                public void onSuccess() {

                    // An action intent restricted to this package, so no other app resolves it. It
                    // carries the locally stored email and the new password, letting the login
                    // screen sign in right away.
                    Intent loginIntent = new Intent();
                    loginIntent.setAction(LoginActivity.LOGIN_FROM_RESET_INTENT);
                    loginIntent.setPackage(getPackageName());
                    String email = UserManager.getInstance().getLocalEmail();
                    loginIntent.putExtra(LoginActivity.EMAIL_EXTRA, email);
                    loginIntent.putExtra(LoginActivity.PASSWORD_EXTRA, newPassword);
                    startActivity(loginIntent);
                    finish();
                    Toast.makeText(ResetPasswordActivity.this, R.string.activity_reset_password_telepat_password_reset_successfully, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(RetrofitError retrofitError) {
                    // Unlike the request step, the server's message is shown as it is. Either way
                    // the activity finishes.
                    if (retrofitError == null || TextUtils.isEmpty(retrofitError.getMessage())) {
                        Toast.makeText(ResetPasswordActivity.this, R.string.telepat_error, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ResetPasswordActivity.this, retrofitError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    finish();
                }
            });
        }
    }

    @Nullable
    private String checkPasswordInput() {
        String passwordText = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(passwordText)) {
            passwordEditText.setError(getString(R.string.activity_reset_password_password_required_text));
            return null;
        } else {
            String retypePasswordText = retypedPasswordEditText.getText().toString();
            if (TextUtils.isEmpty(retypePasswordText)) {
                retypedPasswordEditText.setError(getString(R.string.activity_reset_password_retyped_password_required_text));
                return null;
            } else if (!retypedPasswordEditText.getText().toString().equals(passwordEditText.getText().toString())) {
                retypedPasswordEditText.setError(getString(R.string.activity_reset_password_passwords_dont_match_error_text));
                return null;
            }
        }
        return passwordText;
    }

    private void showRequestPasswordLayout() {
        emailEditText.setVisibility(View.VISIBLE);
        passwordEditText.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        retypedPasswordEditText.setVisibility(View.GONE);
    }

    /**
     * Also replaces the request title coming from getActivityTitle, but only when an action bar is
     * present.
     */
    private void showResetPasswordLayout() {
        emailEditText.setVisibility(View.GONE);
        passwordEditText.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        retypedPasswordEditText.setVisibility(View.VISIBLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.activity_reset_password_set_new_password_title));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Only the home item is consumed; it closes the screen with the reverse slide. Other items
        // return false.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            result = true;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same closing slide as the home button.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
