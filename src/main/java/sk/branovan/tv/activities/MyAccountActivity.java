/*
 * Profile screen where the user edits first name, last name and picture, and can ask for a
 * password reset email. The fields start from UserManager. A new picture comes from the camera or
 * the gallery and is shown in mUserNewImage. The Done button runs uploadImage. With no picture it
 * patches the Telepat user directly; otherwise it uploads to S3 through AmazonManager, and
 * UploadTransferHandler then calls updateUser with the public URL, or with null on failure. A
 * successful update refreshes UserManager and notifies listeners in a static list, which they join
 * and leave themselves.
 */
package sk.branovan.tv.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatRequestListener;
import io.telepat.sdk.models.UserUpdatePatch;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Edit_Text;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.interfaces.AmazonManagerListener;
import sk.branovan.tv.interfaces.MyAccountUpdatesListener;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.AmazonManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.ProfilePhotoHelper;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

public class MyAccountActivity extends BranovanBaseActivity {
    /**
     * Preference key, reset to false on create and set to true when the image is tapped. This
     * class never reads it.
     */
    public final String IMAGE_NEEDS_UPDATE = "image_needs_update";
    /**
     * Matched against the request code in onRequestPermissionsResult.
     */
    private final static int REQUEST_CODE_CAMERA_PERMISSION = 10;
    SharedPreferences sharedPreferences;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mToolbarTitle;
    @BindView(R.id.share_button)
    ImageView mShareButton;
    @BindView(R.id.user_image_placeholder)
    ImageView mUserImagePlaceholder;
    @BindView(R.id.user_image_edit_button)
    ImageView mUserImageEditButton;
    @BindView(R.id.user_new_image)
    ImageView mUserNewImage;
    @BindView(R.id.user_first_name)
    Roboto_Regular_Edit_Text mUserFirstName;
    @BindView(R.id.user_last_name)
    Roboto_Regular_Edit_Text mUserLastName;
    @BindView(R.id.user_email)
    Roboto_Regular_Text_View mUserEmail;
    @BindView(R.id.change_password_container)
    RelativeLayout mChangePasswordContainer;
    @BindView(R.id.done)
    Roboto_Medium_Text_View mDoneButton;
    private AmazonManager mAmazonManager;
    /**
     * Static, so it is shared by every instance and outlives the activity. Registered listeners
     * stay until they unregister.
     */
    private static CopyOnWriteArrayList<MyAccountUpdatesListener> registeredListeners = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
        ((BranovanApplication) getApplication()).sendGoogleAnalyticsScreenView(getResources().getString(R.string.google_analytics_tracking_screen_my_profile_activity));
        initToolbar();
        initUserInfo();
        initChangePassword();
        // AmazonManager and the preferences are set after the views are wired. Their click
        // handlers only run after onCreate returns.
        mAmazonManager = new AmazonManager(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.edit().putBoolean(IMAGE_NEEDS_UPDATE, false).apply();
    }

    private void initUserInfo() {
        Uri image = UserManager.getInstance().getAvatar();
        // This is a reference comparison. Only the Uri.EMPTY instance itself skips loading.
        if (image != Uri.EMPTY) {
            // Both caches are bypassed. The upload URL depends only on the email, so a new picture
            // keeps the same address, and a cached copy would show the old image.
            Picasso.with(this).load(image).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(mUserImagePlaceholder);
        }

        mUserNewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the photo source dialog opens.
                sharedPreferences.edit().putBoolean(IMAGE_NEEDS_UPDATE, true).apply();
                selectPhoto();
            }
        });
        mUserFirstName.setText(UserManager.getInstance().getFirstName());
        mUserLastName.setText(UserManager.getInstance().getLastName());
        // The username is shown as the email. A null or empty value leaves the view's layout text.
        String email = UserManager.getInstance().getUsername();
        if (email != null && !email.isEmpty()) {
            mUserEmail.setText(email);
        }
        mChangePasswordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset email goes to UserManager's email. On success, that address is also
                // stored as the local email.
                Telepat.getInstance()
                        .requestPasswordResetEmail(UserManager.getInstance().getEmail(), "branovan://sk.branovan.tv/reset-password",
                                new TelepatRequestListener() {
                                    @Override
                                    public void onSuccess() {
                                        UserManager.getInstance().setLocalEmail(UserManager.getInstance().getEmail());
                                        Utils.getInstance().showToast(getString(R.string.activity_reset_password_telepat_verify_email));
                                    }

                                    @Override
                                    public void onError(RetrofitError error) {
                                        Logger.getInstance().error("MyAccount reset password error", error.getMessage());
                                        Utils.getInstance().showToast(getString(R.string.telepat_error));
                                    }
                                });
            }
        });
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
            }
        });
    }

    private void initChangePassword() {
        // Only Facebook logins hide the password reset row; email and every other login type show
        // it.
        switch (UserManager.getInstance().getLoginType()) {
            case EMAIL:
                mChangePasswordContainer.setVisibility(View.VISIBLE);
                break;
            case FACEBOOK:
                mChangePasswordContainer.setVisibility(View.GONE);
                break;
            default:
                mChangePasswordContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    String getActivityTitle() {
        // The toolbar title is set in initToolbar from a string resource instead.
        return null;
    }

    @Override
    protected void setUpActionBar() {
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // The action bar's own title is cleared because the text goes in the toolbar's
            // mToolbarTitle view.
            getSupportActionBar().setTitle("");
        }

        mToolbarTitle.setText(getActivityTitle());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbarTitle.setText(getString(R.string.my_account));
        // The share button is not used on this screen.
        mShareButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public void selectPhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.activity_register_photo_options_title)).setItems(R.array.photo_options,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 of photo_options is the camera and item 1 the gallery. Any other
                        // index does nothing.
                        switch (which) {
                            case 0:
                                takePhotoWithCamera();
                                dialog.dismiss();
                                break;

                            case 1:
                                takePhotoFromGallery();
                                dialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    }
                });
        builder.create();
        builder.show();
    }

    private void takePhotoWithCamera() {
        // Up to API 22 the camera permission is granted at install, so capture starts at once.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            startImageCapturing();

        } else {
            checkCameraPermission();
        }
    }

    private void takePhotoFromGallery() {
        // Request code 2 is handled by the gallery branch of onActivityResult.
        startActivityForResult(ProfilePhotoHelper.createGalleryIntent(), 2);
    }

    private void startImageCapturing() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 0. No output URI is passed, so the camera returns only a small thumbnail in
        // the "data" extra.
        startActivityForResult(intent, 0);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in onRequestPermissionsResult.
            requestPermissions(new String[] { Manifest.permission.CAMERA },
                    REQUEST_CODE_CAMERA_PERMISSION);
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
        // The base class notifies its pending listeners first. Only a granted camera request then
        // opens the camera; a denial does nothing.
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startImageCapturing();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // The thumbnail bitmap from the camera result.
                    Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                    mUserNewImage.setImageBitmap(imageBitmap);
                    // The placeholder and edit icon are hidden so the new picture is visible.
                    mUserImagePlaceholder.setVisibility(View.GONE);
                    mUserImageEditButton.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        // The picked image is decoded through ProfilePhotoHelper with 256 as its
                        // size argument. On IOException, the stack trace is printed and the
                        // previous image stays.
                        Bitmap reducedPhoto = ProfilePhotoHelper.decodeUri(this, uri, 256);
                        mUserNewImage.setImageBitmap(reducedPhoto);
                        mUserImagePlaceholder.setVisibility(View.GONE);
                        mUserImageEditButton.setVisibility(View.GONE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void uploadImage() {
        // With no picture chosen, only the names are saved.
        if (mUserNewImage.getDrawable() == null) {
            updateUser(null);
        } else {
            // The displayed drawable, camera thumbnail or reduced gallery image, is what gets
            // uploaded.
            Bitmap bitmap = Utils.getInstance().drawableToBitmap(mUserNewImage.getDrawable());
            // The upload key is "branovan_" + email. onFileReady builds the public URL by hashing
            // the same string, so the two must change together.
            mAmazonManager.uploadImage("branovan_" + UserManager.getInstance().getEmail(), bitmap, new UploadTransferHandler());
        }
    }

    private void updateUser(final String image) {
        // First and last name are always sent. The picture is added only for a non-empty URL, so
        // failed uploads keep the server-side picture.
        ArrayList<UserUpdatePatch> userChanges = new ArrayList<>();
        userChanges.add(new UserUpdatePatch("first_name", mUserFirstName.getText().toString()));
        userChanges.add(new UserUpdatePatch("last_name", mUserLastName.getText().toString()));

        if (image != null && !image.isEmpty()) {
            userChanges.add(new UserUpdatePatch("picture", image));
        }

        Telepat.getInstance().updateUser(userChanges, UserManager.getInstance().getId(), new TelepatRequestListener() {
            @Override
            public void onSuccess() {
                // The full name is rebuilt as first + space + last. For example, "Ana" and "Novak"
                // become "Ana Novak".
                UserManager.getInstance().setName(mUserFirstName.getText() + " " + mUserLastName.getText());
                UserManager.getInstance().setFirstName(mUserFirstName.getText().toString());
                UserManager.getInstance().setLastName(mUserLastName.getText().toString());
                if (image != null && !image.isEmpty()) {
                    // The local avatar changes only when a new picture was sent.
                    UserManager.getInstance().setAvatar(Uri.parse(image));
                }
                Utils.getInstance().showToast(getString(R.string.information_updated));
                MyAccountActivity.hideKeyboardFrom(MyAccountActivity.this, mUserFirstName);
                MyAccountActivity.hideKeyboardFrom(MyAccountActivity.this, mUserLastName);
                // Each registered listener is told the profile changed, including listeners from
                // other screens.
                for (MyAccountUpdatesListener listener : registeredListeners) {
                    listener.onProfileInfoUpdated();
                }
            }

            @Override
            public void onError(RetrofitError error) {
                Utils.getInstance().showToast(getString(R.string.telepat_error));
            }
        });
    }

    public static void hideKeyboardFrom(Context context, View view) {
        // Asks the input method service to hide the soft keyboard for the view's window.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void registerListener(MyAccountUpdatesListener listener) {
        // The contains check prevents the same listener from being notified twice.
        if (!registeredListeners.contains(listener)) {
            registeredListeners.add(listener);
        }
    }

    public static void unregisterListener(MyAccountUpdatesListener listener) {
        if (registeredListeners.contains(listener)) {
            registeredListeners.remove(listener);
        }
    }

    /**
     * Upload callbacks. Every failure path falls back to updateUser(null), so the name changes are
     * still saved without the picture.
     */
    private class UploadTransferHandler implements AmazonManagerListener {

        /**
         * State and progress changes are ignored; only completion and errors matter.
         */
        @Override
        public void onStateChanged(int id, TransferState state) {
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onError(int id, Exception ex) {
            updateUser(null);
        }

        @Override
        public void onFileReady(File file) {
            // The URL ignores the file argument. It is the bucket URL, the SHA-1 hex of the upload
            // key, and ".png".
            String profilePictureURL = Constants.getS3BucketUrl()
                    + Utils.getInstance().textToSha1Hex("branovan_" + UserManager.getInstance().getEmail()) + ".png";
            updateUser(profilePictureURL);
        }

        @Override
        public void onFileError(String error) {
            updateUser(null);
        }
    }
}
