/*
 * Shows the settings screen: the account entry, the Facebook link state and a switch for general
 * push notifications. The Facebook area has two layouts, chosen by whether the stored user has a
 * Facebook id. The unlinked layout sets up the Facebook SDK and a login callback that passes the
 * token to Telepat and, on success, redraws the area as linked. Login results come back through
 * onActivityResult, which hands them to the callback manager. For its whole lifetime the fragment
 * is also registered as a static account-update listener and redraws the Facebook area when
 * profile data changes.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatRequestListener;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.activities.MyAccountActivity;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.interfaces.MyAccountUpdatesListener;
import sk.branovan.tv.telepat.PushNotificationsService;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

public class SettingsFragment extends BaseFragment implements MyAccountUpdatesListener {

  @BindView(R.id.my_account_container) RelativeLayout mMyAccountContainer;
  @BindView(R.id.link_facebook_account_container) LinearLayout mLinkFacebookAccountContainer;
  @BindView(R.id.facebook_account_linked_container)
      LinearLayout mFacebookAccountLinkedContainer;
  @BindView(R.id.user_image) ImageView mUserImage;
  @BindView(R.id.user_name) Roboto_Regular_Text_View mUserName;
  @BindView(R.id.user_email) Roboto_Regular_Text_View mUserEmail;
  @BindView(R.id.user_fid) Roboto_Regular_Text_View mUserFid;
  @BindView(R.id.general_notifications_switch) Switch mGeneralNotificationsSwitch;

  private Activity activity;
  /**
   * Created only when the unlinked layout is set up; it receives the Facebook login results
   * forwarded from onActivityResult.
   */
  private CallbackManager callbackManager;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Track screen view
    ((BranovanApplication) getActivity().getApplication()).sendGoogleAnalyticsScreenView(
        getResources().getString(R.string.google_analytics_tracking_screen_settings_fragment));
    // Registered here and removed in onDestroy, so profile updates reach this fragment for its
    // whole life and not just while its view exists.
    MyAccountActivity.registerListener(this);
  }

  @Override public void onDestroy() {
    MyAccountActivity.unregisterListener(this);
    super.onDestroy();
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  /**
   * Requires the host to be MainActivity, because the toolbar setup casts to it; the method then
   * wires the account entry, the Facebook area and the notification switch.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ((MainActivity) activity).customizeToolbar(null, R.drawable.empty,
        activity.getResources().getString(R.string.settings), false);

    mMyAccountContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent startMyAccountActivityIntent = new Intent(activity, MyAccountActivity.class);
        startActivity(startMyAccountActivityIntent);
      }
    });

    initFacebookAccountLinkedStatusContainer();

    // The saved setting is applied before the listener is attached, so restoring it does not start
    // or stop the push service.
    if (UserManager.getInstance().isGeneralPushNotificationsOn()) {
      mGeneralNotificationsSwitch.setChecked(true);
    } else {
      mGeneralNotificationsSwitch.setChecked(false);
    }
    mGeneralNotificationsSwitch.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning the switch on starts the push notifications service and saves the setting as
            // on; turning it off stops the service and saves it as off, so the service and the
            // stored flag change together.
            Intent intent = new Intent(activity, PushNotificationsService.class);
            if (isChecked) {
              activity.startService(intent);
              UserManager.getInstance().setGeneralPushNotificationsOn();
            } else {
              activity.stopService(intent);
              UserManager.getInstance().setGeneralPushNotificationsOff();
            }
          }
        });
  }

  /**
   * Picks the layout from the stored Facebook id: a non-null, non-empty id counts as linked, while
   * a null or empty id shows the link button.
   */
  private void initFacebookAccountLinkedStatusContainer() {
    String fid = UserManager.getInstance().getFid();
    if (fid != null && !fid.isEmpty()) {
      // user already linked facebook account
      mLinkFacebookAccountContainer.setVisibility(View.GONE);
      mFacebookAccountLinkedContainer.setVisibility(View.VISIBLE);
      mUserName.setText(UserManager.getInstance().getName());
      // Both the memory and network caches are skipped, so the avatar is fetched again each time
      // and a new picture at the same address is picked up; the placeholder shows while it loads.
      Picasso.with(activity)
          .load(UserManager.getInstance().getAvatar())
          .placeholder(ContextCompat.getDrawable(activity, R.drawable.medium_profile_avatar))
          .memoryPolicy(MemoryPolicy.NO_CACHE)
          .networkPolicy(NetworkPolicy.NO_CACHE)
          .into(mUserImage);
      mUserEmail.setText(UserManager.getInstance().getUsername());
      // Shown as the prefix string, a space and the id; for example, prefix P and id 123 give "P
      // 123".
      String userFid = activity.getResources().getString(R.string.user_fid_prefix)
          + " "
          + UserManager.getInstance().getFid();
      mUserFid.setText(userFid);
    } else {
      // user didn't link facebook account
      mFacebookAccountLinkedContainer.setVisibility(View.GONE);
      mLinkFacebookAccountContainer.setVisibility(View.VISIBLE);
      // The SDK and the login callback are set up each time this branch runs, before the click
      // listener can start a login.
      setUpFacebookSdk();
      mLinkFacebookAccountContainer.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Passing the fragment makes the login result return to this fragment's
          // onActivityResult.
          LoginManager.getInstance()
              .logInWithReadPermissions(SettingsFragment.this, Constants.FACEBOOK_PERMISSIONS);
        }
      });
    }
  }

  private void setUpFacebookSdk() {
    FacebookSdk.sdkInitialize(activity);
    callbackManager = CallbackManager.Factory.create();
    registerFacebookCallback();
  }

  private void registerFacebookCallback() {
    LoginManager.getInstance()
        .registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
          @Override public void onSuccess(LoginResult loginResult) {
            Logger.getInstance().error("SettingsFragment - Facebook onSuccess");
            // The Facebook access token and the stored email go to Telepat. On success, user
            // details are reloaded, the login type becomes Facebook and the area is redrawn, which
            // shows the linked layout once a Facebook id is stored.
            String facebookToken = loginResult.getAccessToken().getToken();
            Telepat.getInstance()
                .loginWithFacebook(facebookToken, UserManager.getInstance().getEmail(),
                    new TelepatRequestListener() {
                      @Override public void onSuccess() {
                        Utils.getInstance()
                            .showToast(getResources().getString(R.string.link_account_success));
                        UserManager.getInstance().setUserDetails();
                        UserManager.getInstance().setLoginType(UserManager.LoginType.FACEBOOK);
                        initFacebookAccountLinkedStatusContainer();
                      }

                      @Override public void onError(RetrofitError retrofitError) {
                        // Status 409 shows the already-linked message. Any other error that has a
                        // message shows the login failure text, and a null error or one without a
                        // message shows the generic Telepat error.
                        if (retrofitError != null
                            && retrofitError.getResponse() != null
                            && retrofitError.getResponse().getStatus() == 409) {
                          // account already linked
                          Utils.getInstance().showToast(getResources()
                              .getString(R.string.link_facebook_account_already_exists));
                        } else if (retrofitError != null && !TextUtils.isEmpty(retrofitError.getMessage())) {
                          Utils.getInstance()
                              .showToast(activity.getResources()
                                  .getString(R.string.activity_login_register_telepat_failed_to_login));
                        } else {
                          Utils.getInstance()
                              .showToast(
                                  activity.getResources().getString(R.string.telepat_error));
                        }
                      }
                    });
          }

          // Cancel and Facebook errors are only logged, and the screen stays in the unlinked
          // layout.
          @Override public void onCancel() {
            Logger.getInstance().error("SettingsFragment - Facebook onCancel");
          }

          @Override public void onError(FacebookException exception) {
            Logger.getInstance()
                .error("SettingsFragment - Facebook onError",
                    "exception is " + exception.getMessage());
          }
        });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding comes first so the Facebook callback gets its login result before the request
    // code switch runs.
    callbackManager.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      // For request code 2000 with an OK result, the area is redrawn and the host activity is then
      // closed, reporting OK; other codes or results change nothing here.
      case 2000:
        if (resultCode == Activity.RESULT_OK) {
          Logger.getInstance().error("SettingsFragment - onActivityResult");
          initFacebookAccountLinkedStatusContainer();
          activity.setResult(Activity.RESULT_OK);
          activity.finish();
        }
        break;
    }
  }

  /**
   * Reached through the registration with MyAccountActivity; it redraws the Facebook area from the
   * current user data.
   */
  @Override public void onProfileInfoUpdated() {
    initFacebookAccountLinkedStatusContainer();
  }
}
