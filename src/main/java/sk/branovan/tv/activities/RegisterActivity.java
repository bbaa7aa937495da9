/*
 * Collects a new account's name, email and password, with an optional profile photo from the
 * camera or gallery, and creates the user through Telepat. The register button validates the
 * fields first. If a photo is showing, it is uploaded with AmazonManager, and the upload callbacks
 * then send the registration request: with the photo URL in its metadata when the file is ready,
 * and without it on an upload failure. With no photo, the request is sent at once. On success, a
 * dialog hands the email back to the caller as an OK result and finishes the activity.
 */
package sk.branovan.tv.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.UserCreateListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Edit_Text;
import sk.branovan.tv.interfaces.AmazonManagerListener;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.AmazonManager;
import sk.branovan.tv.utils.ProfilePhotoHelper;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

public class RegisterActivity extends BranovanBaseActivity {

    private static final int REQUEST_CODE_CAMERA_PERMISSION = 10;
    private static final String TAG = RegisterActivity.class.getSimpleName();

    @BindView(R.id.activity_register_select_photo_register_placeholder_image_view)
    ImageView profileImagePlaceholder;
    @BindView(R.id.activity_register_select_photo_register_image_view)
    ImageView profileImageView;
    @BindView(R.id.activity_register_first_name_register_edit_text)
    Roboto_Regular_Edit_Text firstNameEditText;
    @BindView(R.id.activity_register_last_name_register_edit_text)
    Roboto_Regular_Edit_Text lastNameEditText;
    @BindView(R.id.activity_register_email_register_edit_text)
    Roboto_Regular_Edit_Text emailEditText;
    @BindView(R.id.activity_register_password_register_edit_text)
    Roboto_Regular_Edit_Text passwordEditText;
    @BindView(R.id.activity_register_retyped_password_register_edit_text)
    Roboto_Regular_Edit_Text retypedPasswordEditText;
    @BindView(R.id.activity_register_terms_conditions_register_text_view)
    Roboto_Bold_Text_View termsConditionsTextView;
    @BindView(R.id.activity_register_register_button)
    Roboto_Bold_Text_View registerButtonTextView;

    /**
     * Created once in onCreate; uploadImage depends on it being set before the register button can
     * be pressed.
     */
    private AmazonManager mAmazonManager;
    /**
     * Email of the last registration request, set in makeRegistrationRequest so the success dialog
     * can return exactly the address that was registered.
     */
    private String emailAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BranovanApplication) getApplication()).sendGoogleAnalyticsScreenView(getResources().getString(R.string.google_analytics_tracking_screen_sign_up_activity));
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout; every bound field is null until this runs.
        ButterKnife.bind(this);
        mAmazonManager = new AmazonManager(this);

        // The placeholder stays visible until onActivityResult puts a camera or gallery image into
        // profileImageView and hides it.
        profileImagePlaceholder.setVisibility(View.VISIBLE);
        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });

        termsConditionsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startTermsAndConditionsActivity = new Intent(RegisterActivity.this, TermsAndConditionsActivity.class);
                startActivity(startTermsAndConditionsActivity);
            }
        });
        // Lets any link spans inside the terms text respond to taps, in addition to the click
        // listener that opens TermsAndConditionsActivity.
        termsConditionsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        registerButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fully valid form goes on. uploadImage then registers either directly or
                // after the photo upload, and the email text becomes the base of the uploaded
                // image's name.
                if (validateInputData()) {
                    uploadImage(emailEditText.getText().toString());
                }
            }
        });
    }

    /**
     * Offers the photo_options items. Index 0 goes to the camera and index 1 to the gallery; any
     * other index does nothing and leaves the dialog open.
     */
    public void selectPhoto() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getResources().getString(R.string.activity_register_photo_options_title))
                .setItems(R.array.photo_options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                takePhotoWithCamera();
                                dialog.dismiss();
                                break;
                            case 1:
                                takePhotoFromGallery();
                                dialog.dismiss();
                                break;
                        }
                    }
                });
        dialogBuilder.create();
        dialogBuilder.show();
    }

    private void takePhotoWithCamera() {
        // Runtime permissions exist only from API 23, so on API 22 or below capture starts
        // straight away, while newer versions go through the permission check first.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            startImageCapturing();
        } else {
            checkCameraPermission();
        }
    }

    private void takePhotoFromGallery() {
        // Request code 2 is the one the gallery branch of onActivityResult matches.
        startActivityForResult(ProfilePhotoHelper.createGalleryIntent(), 2);
    }

    private void startImageCapturing() {
        Intent startCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 0 is the one the camera branch of onActivityResult matches. Without an
        // output URI, the camera app returns only a small bitmap in the "data" extra.
        startActivityForResult(startCameraIntent, 0);
    }

    /**
     * Only reached when SDK_INT is above 22, where requestPermissions exists. A refused or pending
     * grant starts no capture here; REQUEST_CODE_CAMERA_PERMISSION (10) tags the permission
     * result, and onRequestPermissionsResult starts the capture once it is granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
        } else {
            startImageCapturing();
        }
    }

    /**
     * A granted camera permission starts the capture that asked for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, which is why the length
        // is checked before the first entry is read.
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startImageCapturing();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than 0 and 2, and any result other than RESULT_OK, leave the current
        // image and placeholder untouched.
        switch (requestCode) {
            // photo taken with the camera
            case 0: {
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    // The camera hands its picture back as a Bitmap under the "data" extra key.
                    Bitmap imageBitmap = (Bitmap) extras.get("data");

                    profileImageView.setImageBitmap(imageBitmap);
                    profileImagePlaceholder.setVisibility(View.GONE);
                }
                break;
            }

            // photo picked from the gallery
            case 2: {
                if ((resultCode == RESULT_OK) && (data != null) && (data.getData() != null)) {
                    Uri pickedImage = data.getData();
                    try {
                        Bitmap bitmap = ProfilePhotoHelper.decodeUri(this, pickedImage, 256);
                        profileImageView.setImageBitmap(bitmap);
                        profileImagePlaceholder.setVisibility(View.GONE);

                    } catch (IOException e) {
                        // On a decode failure only the stack trace is printed, so the form keeps
                        // whatever image and placeholder state it had before.
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /*
       Method that validates inputed data
     */
    private boolean validateInputData() {
        // Checks run in field order and stop at the first failure, so only one field shows an
        // error at a time. For example, an empty last name together with a malformed email marks
        // only the last name. The result is true only when every check passes.
        boolean isValid = false;
        if (firstNameEditText.getText().toString().isEmpty()) {
            firstNameEditText.setError(getString(R.string.activity_register_first_name_register_required_text));
        } else if (lastNameEditText.getText().toString().isEmpty()) {
            lastNameEditText.setError(getString(R.string.activity_register_last_name_register_required_text));
        } else if (emailEditText.getText().toString().isEmpty()) {
            emailEditText.setError(getString(R.string.activity_register_email_register_required_text));
        } else if (!UserManager.getInstance().isValidEmailAddress(emailEditText.getText().toString())) {
            emailEditText.setError(getString(R.string.activity_register_email_register_invalid_text));
        } else if (passwordEditText.getText().toString().isEmpty()) {
            passwordEditText.setError(getString(R.string.activity_register_password_register_required_text));
        } else if (retypedPasswordEditText.getText().toString().isEmpty()) {
            retypedPasswordEditText.setError(getString(R.string.activity_register_retyped_password_register_required_text));
        } else if (!retypedPasswordEditText.getText().toString().equals(passwordEditText.getText().toString())) {
            retypedPasswordEditText.setError(getString(R.string.activity_register_passwords_dont_match_register_error_text));
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    String getActivityTitle() {
        return getResources().getString(R.string.activity_register_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Only the toolbar's home button is handled: it closes the form with the reverse slide
        // animation. Any other item returns false, so it is not consumed here.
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

    private void uploadImage(String imageName) {

        // When the image view has no drawable, the request goes out right away without picture
        // metadata. Otherwise the drawable is converted to a bitmap and uploaded as "branovan_"
        // plus the email, and UploadTransferHandler sends the request once the upload reports
        // back.
        if (profileImageView.getDrawable() == null) {
            makeRegistrationRequest(emailEditText.getText().toString(), passwordEditText.getText().toString(), firstNameEditText.getText().toString(), lastNameEditText.getText().toString(), null);
        } else {
            Bitmap bitmapImage = Utils.getInstance().drawableToBitmap(profileImageView.getDrawable());
            mAmazonManager.uploadImage("branovan_" + imageName, bitmapImage, new UploadTransferHandler());
        }
    }

    /**
     * Turns the upload outcome into a registration request. A ready file adds a picture URL to the
     * metadata, while onFileError and onError both register without one, so an upload failure
     * never blocks account creation.
     */
    private class UploadTransferHandler implements AmazonManagerListener {

        @Override
        public void onFileReady(File imageFile) {
            // The picture URL joins the S3 bucket URL, the hex string that textToSha1Hex gives for
            // "branovan_" plus the current email text, and ".png".
            String hashedFileName = Utils.getInstance().textToSha1Hex("branovan_" + emailEditText.getText().toString());
            String profilePictureURL = Constants.getS3BucketUrl() + hashedFileName + ".png";
            HashMap<String, String> additionalMetadata = new HashMap<>();
            additionalMetadata.put("picture", profilePictureURL);
            makeRegistrationRequest(emailEditText.getText().toString(), passwordEditText.getText().toString(), firstNameEditText.getText().toString(), lastNameEditText.getText().toString(), additionalMetadata);
        }

        @Override
        public void onFileError(String fileName) {
            makeRegistrationRequest(emailEditText.getText().toString(), passwordEditText.getText().toString(), firstNameEditText.getText().toString(), lastNameEditText.getText().toString(), null);
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {

        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

        }

        @Override
        public void onError(int id, Exception ex) {
            makeRegistrationRequest(emailEditText.getText().toString(), passwordEditText.getText().toString(), firstNameEditText.getText().toString(), lastNameEditText.getText().toString(), null);
        }
    }

    private void makeRegistrationRequest(String email, String password, String firstName, String lastName, HashMap<String, String> metadata) {
        this.emailAddress = email;
        // A fresh map is built so the caller's map is never modified. first_name and last_name are
        // put after the copy, so they override any keys of the same name in metadata. A null
        // metadata simply means no picture.
        HashMap<String, String> additionalMetadata = new HashMap<>();
        if (metadata != null) {
            additionalMetadata.putAll(metadata);
        }
        additionalMetadata.put("first_name", firstName);
        additionalMetadata.put("last_name", lastName);
        // Telepat gets the display name as first and last name joined by one space; for example,
        // first "X" and last "Y" become "X Y".
        Telepat.getInstance().createUser(email, password, firstName + " " + lastName, additionalMetadata, new UserCreateListener() {
            @Override
            public void onUserCreateSuccess() {
                showUserCreatedPopUp();
            }

            @Override
            public void onUserCreateFailure(RetrofitError retrofitError) {
                // A 409 status is reported as an already existing user. Any other status, or an
                // error that carries no response, shows the generic Telepat error.
                if (retrofitError != null && retrofitError.getResponse() != null) {
                    if (retrofitError.getResponse().getStatus() == 409) {
                        Utils.getInstance().showToast(getString(R.string.activity_register_telepat_user_already_exists));
                    } else {
                        Utils.getInstance().showToast(getString(R.string.telepat_error));
                    }
                } else {
                    Utils.getInstance().showToast(getString(R.string.telepat_error));
                }
            }
        });
    }

    /**
     * Touches outside the dialog do not dismiss it. Its button sets RESULT_OK with the stored
     * emailAddress under LoginActivity.EMAIL_EXTRA and then finishes, handing the email to
     * whichever activity started this one for a result.
     */
    private void showUserCreatedPopUp() {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this)
                .setMessage(R.string.activity_register_user_created_check_email_alert_dialog_text)
                .setNeutralButton(R.string.activity_register_user_created_check_email_alert_dialog_ok_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(LoginActivity.EMAIL_EXTRA, emailAddress);
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
