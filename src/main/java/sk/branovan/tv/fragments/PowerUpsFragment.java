/*
 * Shows the player's five power-up types with their owned counts and lets them be bought with
 * points, in one of three modes from PowerUpsFragmentType. newInstance stores the mode as a string
 * argument, onCreate parses it back, and onCreateView inflates one of two layouts, binds views,
 * styles the header, counts and footer, and registers for power-up events until onDestroyView. On
 * a tablet outside LOBBY_TABLET a tap fills an inline detail panel and keeps selectedPowerUp for
 * the buy button and buyPoints; everywhere else a tap opens PowerUpDialog. Each power-up event
 * redraws the counts on the UI thread.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import io.telepat.sdk.models.TelepatRequestListener;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.GetPointsActivity;
import sk.branovan.tv.activities.LobbyActivity;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Black_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.dialogs.GetPointsDialog;
import sk.branovan.tv.dialogs.PowerUpDialog;
import sk.branovan.tv.interfaces.PowerUpEventListener;
import sk.branovan.tv.models.PowerUp;
import sk.branovan.tv.telepat.PointsSystemManager;
import sk.branovan.tv.utils.UserManager;

/**
 * Implements PowerUpEventListener so that PowerUpDialog and UserManager can tell it to redraw the
 * counts after a purchase or other change.
 */
public class PowerUpsFragment extends BaseFragment implements PowerUpEventListener {

    /**
     * Log tag built from the class name, used by the debug output in setPowerUpsAvailableNo.
     */
    private static final String TAG = PowerUpsFragment.class.getSimpleName();
    /**
     * Icon and count badge pairs for the five power ups. setPowerUpsAvailableNo restyles each pair
     * from the current count, and they are bound in both layouts with no null checks.
     */
    @BindView(R.id.lights_out_image)
    ImageView mLightsOutImage;
    @BindView(R.id.lights_out_available_no)
    Roboto_Medium_Text_View mLightsOutNo;
    @BindView(R.id.breather_image)
    ImageView mBreatherImage;
    @BindView(R.id.breather_available_no)
    Roboto_Medium_Text_View mBreatherNo;
    @BindView(R.id.rush_image)
    ImageView mRushImage;
    @BindView(R.id.rush_available_no)
    Roboto_Medium_Text_View mRushNo;
    @BindView(R.id.little_helper_image)
    ImageView mLittleHelperImage;
    @BindView(R.id.little_helper_available_no)
    Roboto_Medium_Text_View mLittleHelper;
    @BindView(R.id.instawin_image)
    ImageView mInstawinImage;
    @BindView(R.id.instawin_available_no)
    Roboto_Medium_Text_View mInstawinNo;
    /**
     * Link to earning more points, also bound as the get_points click target. setFooter shows it
     * only in QUIZ_CHALLENGE mode.
     */
    @BindView(R.id.get_points)
    Roboto_Medium_Text_View mGetPoints;
    @Nullable
    @BindView(R.id.header_quiz_challenge)
    Roboto_Regular_Text_View mHeaderQuizChallenge;
    @Nullable
    @BindView(R.id.header_lobby)
    LinearLayout mHeaderLobby;
    @Nullable
    @BindView(R.id.lights_out_name)
    Roboto_Medium_Text_View lightOutName;
    @Nullable
    @BindView(R.id.breather_name)
    Roboto_Medium_Text_View breatherName;
    @Nullable
    @BindView(R.id.rush_name)
    Roboto_Medium_Text_View rushName;
    @Nullable
    @BindView(R.id.little_helper_name)
    Roboto_Medium_Text_View littleHelperName;
    @Nullable
    @BindView(R.id.instawin_name)
    Roboto_Medium_Text_View instawinName;
    /**
     * Highlight wrappers for the tablet detail mode. Each click handler sets exactly one of the
     * five to power_ups_selected and the other four to transparent.
     */
    @Nullable
    @BindView(R.id.lights_out_selected_container)
    RelativeLayout lightsOutSelectedContainer;
    @Nullable
    @BindView(R.id.breather_selected_container)
    RelativeLayout breatherSelectedContainer;
    @Nullable
    @BindView(R.id.rush_selected_container)
    RelativeLayout rushSelectedContainer;
    @Nullable
    @BindView(R.id.little_helper_selected_container)
    RelativeLayout littleHelperSelectedContainer;
    @Nullable
    @BindView(R.id.instawin_selected_container)
    RelativeLayout instaWinSelectedContainer;
    /**
     * Inline detail panel for the tablet mode outside LOBBY_TABLET. The code reads these views
     * without null checks when that mode is active, so the layout used there must contain them.
     */
    @Nullable
    @BindView(R.id.power_up_title)
    Roboto_Black_Text_View powerUpTitle;
    @Nullable
    @BindView(R.id.power_up_description)
    Roboto_Regular_Text_View powerUpDescription;
    @Nullable
    @BindView(R.id.power_up_points)
    Roboto_Medium_Text_View powerUpPoints;
    @Nullable
    @BindView(R.id.power_up_buy_btn)
    LinearLayout powerUpBuyBtn;
    /**
     * Host activity saved in onAttach. startGetPointsActivity uses it to launch an activity, and
     * onPowerUpUpdated uses it to reach the UI thread.
     */
    private Activity activity;
    /**
     * Power up currently shown in the tablet detail panel and read by buyPoints. It is set only in
     * the tablet mode outside LOBBY_TABLET, in onCreateView and in the five click handlers, and it
     * stays null elsewhere.
     */
    private PowerUp selectedPowerUp;
    /**
     * Display mode parsed in onCreate. It picks the layout, header, footer, icon colours, and
     * whether a tap uses the detail panel or a dialog.
     */
    private PowerUpsFragmentType fragmentType;

    /**
     * Stores the mode under "type" as the enum's toString, which for this enum is its constant
     * name, for example "LOBBY_TABLET". onCreate maps that same text back.
     */
    public static PowerUpsFragment newInstance(PowerUpsFragmentType type) {
        PowerUpsFragment powerUpsFragment = new PowerUpsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type.toString());
        powerUpsFragment.setArguments(bundle);
        return powerUpsFragment;
    }

    /**
     * Keeps the activity reference before any view work, since the later click and event paths use
     * it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Sends an analytics screen view through the application object, then resolves fragmentType
     * from the "type" argument that newInstance wrote.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((BranovanApplication) getActivity().getApplication()).sendGoogleAnalyticsScreenView(getResources().getString(R.string.google_analytics_tracking_screen_quiz_challenge_power_ups));

        super.onCreate(savedInstanceState);
        // A missing, empty or unknown value falls back to QUIZ_CHALLENGE, so fragmentType is never
        // null after this method. For example, "LOBBY" gives LOBBY, while "lobby" hits the default
        // and gives QUIZ_CHALLENGE.
        String type = getArguments().getString("type");
        if (type != null && !type.isEmpty()) {
            switch (type) {
                case "QUIZ_CHALLENGE":
                    fragmentType = PowerUpsFragmentType.QUIZ_CHALLENGE;
                    break;
                case "LOBBY":
                    fragmentType = PowerUpsFragmentType.LOBBY;
                    break;
                case "LOBBY_TABLET":
                    fragmentType = PowerUpsFragmentType.LOBBY_TABLET;
                    break;
                default:
                    fragmentType = PowerUpsFragmentType.QUIZ_CHALLENGE;
                    break;
            }
        } else {
            fragmentType = PowerUpsFragmentType.QUIZ_CHALLENGE;
        }
    }

    /**
     * Builds the view in a fixed order: inflate, bind, style, register listeners, then seed the
     * tablet selection. Binding must come first because every later step writes to bound fields.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView;
        // Only LOBBY_TABLET gets the tablet layout. A tablet in QUIZ_CHALLENGE or LOBBY mode still
        // inflates the regular layout, whose detail panel views are used further down.
        if (fragmentType == PowerUpsFragmentType.LOBBY_TABLET) {
            rootView = inflater.inflate(R.layout.fragment_quiz_challenge_power_ups_tablet, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_quiz_challenge_power_ups, container, false);
        }
        ButterKnife.bind(this, rootView);

        // The header is set up only on phones, because setHeader dereferences the nullable header
        // views without checks.
        if (!BranovanApplication.getInstance().isTablet()) {
            setHeader();
        }
        setPowerUpsAvailableNo();
        setFooter();
        // Registers with both event sources. onDestroyView removes both, so each view lifetime
        // adds one registration and takes it away again.
        PowerUpDialog.registerListener(this);
        UserManager.getInstance().registerPowerUpEventListener(this);

        // Seeds the tablet detail panel so the buy button has a selection before the first tap.
        // These lines match lightsOutOnClick except that they leave the highlight backgrounds
        // unchanged.
        if (BranovanApplication.getInstance().isTablet() && fragmentType != PowerUpsFragmentType.LOBBY_TABLET) {
            // Lights out is the power up shown (and bought) until another one is picked
            selectedPowerUp = new PowerUp(PowerUp.PowerUpType.LIGHTS_OUT);
            selectedPowerUp.setAvailableNo(UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.LIGHTS_OUT));
            selectedPowerUp.setTitle(getString(R.string.lights_out).toUpperCase());
            selectedPowerUp.setPoints(PointsSystemManager.getInstance().getLightsOut());
            selectedPowerUp.setDescription(getString(R.string.lights_out_description));

            powerUpTitle.setText(R.string.lights_out);
            powerUpDescription.setText(getString(R.string.lights_out_description));
            // The price is shown negated, as a cost. For example, a price of 10 is displayed as
            // "-10".
            powerUpPoints.setText("-" + String.valueOf(PointsSystemManager.getInstance().getLightsOut()));
        }

        // The buy button exists only in the detail panel mode, and it opens the confirmation
        // through buyPoints.
        if (BranovanApplication.getInstance().isTablet() && fragmentType != PowerUpsFragmentType.LOBBY_TABLET) {
            powerUpBuyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buyPoints();
                }
            });
        }

        return rootView;
    }

    /**
     * Removes the listeners added in onCreateView once the views are gone, so that
     * onPowerUpUpdated does not keep restyling views from a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PowerUpDialog.unregisterListener(this);
        UserManager.getInstance().unregisterPowerUpEventListener(this);
    }

    /**
     * Shows the quiz header in QUIZ_CHALLENGE mode and the lobby header in both lobby modes. It is
     * called only on phones, where LOBBY_TABLET is not normally used but is still handled.
     */
    private void setHeader() {
        switch (fragmentType) {
            case QUIZ_CHALLENGE:
                mHeaderQuizChallenge.setVisibility(View.VISIBLE);
                mHeaderLobby.setVisibility(View.GONE);
                break;
            case LOBBY:
                mHeaderQuizChallenge.setVisibility(View.GONE);
                mHeaderLobby.setVisibility(View.VISIBLE);
                break;
            case LOBBY_TABLET:
                mHeaderQuizChallenge.setVisibility(View.GONE);
                mHeaderLobby.setVisibility(View.VISIBLE);
                break;
            default:
                mHeaderQuizChallenge.setVisibility(View.GONE);
                mHeaderLobby.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads each type's count from UserManager afresh and styles its icon and badge. A count above
     * zero gives the active look: yellow, or white in LOBBY_TABLET. A count of zero or less gives
     * the inactive look: gray, or dark blue in LOBBY_TABLET. The number is written in both cases.
     * It runs on view creation and again on every onPowerUpUpdated.
     */
    private void setPowerUpsAvailableNo() {
        Log.d(TAG, "setPowerUpsAvailableNo:fragmentType: " + fragmentType);
        int lightsOutNo = UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.LIGHTS_OUT);
        if (lightsOutNo > 0) {
            // Picasso loads the drawable into the view, which also replaces any earlier icon when
            // a redraw changes the count. For example, a lights-out count of 2 on a phone gives
            // powerup_01_yellow with a yellow badge reading "2".
            Picasso.with(getActivity()).load(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_lights_out_white : R.drawable.powerup_01_yellow).into(mLightsOutImage);
            mLightsOutNo.setText(String.valueOf(lightsOutNo));
            mLightsOutNo.setBackgroundResource(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_bkg_white : R.drawable.powerup_bkg_yellow);
        } else {
            Picasso.with(getActivity()).load(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_lights_out_dark_blue : R.drawable.powerup_01_gray).into(mLightsOutImage);
            mLightsOutNo.setText(String.valueOf(lightsOutNo));
            mLightsOutNo.setBackgroundResource(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_bkg_dark_blue : R.drawable.powerup_bkg_gray);
        }

        // Name labels are recoloured only in LOBBY_TABLET mode, inside LobbyActivity, and when the
        // label exists. The name turns white when the power up is owned and dark blue when it is
        // not.
        if (fragmentType == PowerUpsFragmentType.LOBBY_TABLET && lightOutName != null && getActivity() instanceof LobbyActivity) {
            if (lightsOutNo > 0) {
                lightOutName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            } else {
                lightOutName.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_blue));
            }
        }

        // Same pattern for breather, using the 02 drawables on phones and in quiz mode.
        int breatherNo = UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.BREATHER);
        if (breatherNo > 0) {
            Picasso.with(getActivity()).load(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_breather_white : R.drawable.powerup_02_yellow).into(mBreatherImage);
            mBreatherNo.setText(String.valueOf(breatherNo));
            mBreatherNo.setBackgroundResource(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_bkg_white : R.drawable.powerup_bkg_yellow);
        } else {
            Picasso.with(getActivity()).load(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_breather_dark_blue : R.drawable.powerup_02_gray).into(mBreatherImage);
            mBreatherNo.setText(String.valueOf(breatherNo));
            mBreatherNo.setBackgroundResource(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_bkg_dark_blue : R.drawable.powerup_bkg_gray);
        }

        if (fragmentType == PowerUpsFragmentType.LOBBY_TABLET && breatherName != null && getActivity() instanceof LobbyActivity) {
            if (breatherNo > 0) {
                breatherName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            } else {
                breatherName.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_blue));
            }
        }

        // Same pattern for rush. For example, a count of 0 in LOBBY_TABLET loads
        // powerup_rush_dark_blue, a dark blue badge reading "0", and a dark blue rush name.
        int rushNo = UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.RUSH);
        Log.d(TAG, "setPowerUpsAvailableNo:rushNo: " + rushNo);
        if (rushNo > 0) {
            Picasso.with(getActivity()).load(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_rush_white : R.drawable.powerup_03_yellow).into(mRushImage);
            mRushNo.setText(String.valueOf(rushNo));
            mRushNo.setBackgroundResource(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_bkg_white : R.drawable.powerup_bkg_yellow);
        } else {
            Picasso.with(getActivity()).load(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_rush_dark_blue : R.drawable.powerup_03_gray).into(mRushImage);
            mRushNo.setText(String.valueOf(rushNo));
            mRushNo.setBackgroundResource(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_bkg_dark_blue : R.drawable.powerup_bkg_gray);
        }

        if (fragmentType == PowerUpsFragmentType.LOBBY_TABLET && rushName != null && getActivity() instanceof LobbyActivity) {
            if (rushNo > 0) {
                rushName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            } else {
                rushName.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_blue));
            }
        }

        // Same pattern for little helper. Its badge field is mLittleHelper, without the No suffix
        // the others use.
        int littleHelperNo = UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.LITTLE_HELPER);
        Log.d(TAG, "setPowerUpsAvailableNo:littleHelperNo: " + littleHelperNo);
        if (littleHelperNo > 0) {
            Picasso.with(getActivity()).load(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_little_helper_white : R.drawable.powerup_04_yellow).into(mLittleHelperImage);
            mLittleHelper.setText(String.valueOf(littleHelperNo));
            mLittleHelper.setBackgroundResource(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_bkg_white : R.drawable.powerup_bkg_yellow);
        } else {
            Picasso.with(getActivity()).load(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_little_helper_dark_blue : R.drawable.powerup_04_gray).into(mLittleHelperImage);
            mLittleHelper.setText(String.valueOf(littleHelperNo));
            mLittleHelper.setBackgroundResource(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_bkg_dark_blue : R.drawable.powerup_bkg_gray);
        }

        if (fragmentType == PowerUpsFragmentType.LOBBY_TABLET && littleHelperName != null && getActivity() instanceof LobbyActivity) {
            if (littleHelperNo > 0) {
                littleHelperName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            } else {
                littleHelperName.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_blue));
            }
        }

        // Same pattern for instawin, using the 05 drawables outside LOBBY_TABLET.
        int instawinNo = UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.INSTAWIN);
        if (instawinNo > 0) {
            Picasso.with(getActivity()).load(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_instawin_white : R.drawable.powerup_05_yellow).into(mInstawinImage);
            mInstawinNo.setText(String.valueOf(instawinNo));
            mInstawinNo.setBackgroundResource(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_bkg_white : R.drawable.powerup_bkg_yellow);
        } else {
            Picasso.with(getActivity()).load(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_instawin_dark_blue : R.drawable.powerup_05_gray).into(mInstawinImage);
            mInstawinNo.setText(String.valueOf(instawinNo));
            mInstawinNo.setBackgroundResource(fragmentType == PowerUpsFragmentType.LOBBY_TABLET ? R.drawable.powerup_bkg_dark_blue : R.drawable.powerup_bkg_gray);
        }

        if (fragmentType == PowerUpsFragmentType.LOBBY_TABLET && instawinName != null && getActivity() instanceof LobbyActivity) {
            if (instawinNo > 0) {
                instawinName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            } else {
                instawinName.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_blue));
            }
        }
    }

    /**
     * Only QUIZ_CHALLENGE shows the get-points link. Both lobby modes and the default hide it.
     */
    private void setFooter() {
        switch (fragmentType) {
            case QUIZ_CHALLENGE:
                mGetPoints.setVisibility(View.VISIBLE);
                break;
            case LOBBY:
                mGetPoints.setVisibility(View.GONE);
                break;
            case LOBBY_TABLET:
                mGetPoints.setVisibility(View.GONE);
                break;
            default:
                mGetPoints.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * On a tablet outside LOBBY_TABLET this rebuilds selectedPowerUp from the current count and
     * price, fills the detail panel and highlights this tile. Elsewhere, including the
     * LOBBY_TABLET layout, it opens PowerUpDialog with the same data. The other four handlers
     * follow the same pattern for their own type.
     */
    @OnClick(R.id.lights_out_container)
    public void lightsOutOnClick() {
        if (BranovanApplication.getInstance().isTablet() && fragmentType != PowerUpsFragmentType.LOBBY_TABLET) {
            // A new PowerUp is built on each tap, so the count and price come from UserManager and
            // PointsSystemManager at tap time, not from when the view was created.
            selectedPowerUp = new PowerUp(PowerUp.PowerUpType.LIGHTS_OUT);
            selectedPowerUp.setAvailableNo(UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.LIGHTS_OUT));
            // The model keeps an upper-case title, while the panel title below is set straight
            // from the string resource without upper-casing.
            selectedPowerUp.setTitle(getString(R.string.lights_out).toUpperCase());
            selectedPowerUp.setPoints(PointsSystemManager.getInstance().getLightsOut());
            selectedPowerUp.setDescription(getString(R.string.lights_out_description));

            powerUpTitle.setText(R.string.lights_out);
            powerUpDescription.setText(getString(R.string.lights_out_description));
            powerUpPoints.setText("-" + String.valueOf(PointsSystemManager.getInstance().getLightsOut()));

            lightsOutSelectedContainer.setBackgroundResource(R.drawable.power_ups_selected);
            breatherSelectedContainer.setBackgroundResource(android.R.color.transparent);
            instaWinSelectedContainer.setBackgroundResource(android.R.color.transparent);
            littleHelperSelectedContainer.setBackgroundResource(android.R.color.transparent);
            rushSelectedContainer.setBackgroundResource(android.R.color.transparent);
        } else {
            generatePowerUpDialog(PowerUp.PowerUpType.LIGHTS_OUT, getString(R.string.lights_out),
                    UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.LIGHTS_OUT),
                    PointsSystemManager.getInstance().getLightsOut(), getString(R.string.lights_out_description));
        }
    }

    /**
     * Breather variant of the same selection or dialog choice, priced by getBreather.
     */
    @OnClick(R.id.breather_container)
    public void breatherOnClick() {
        if (BranovanApplication.getInstance().isTablet() && fragmentType != PowerUpsFragmentType.LOBBY_TABLET) {
            selectedPowerUp = new PowerUp(PowerUp.PowerUpType.BREATHER);
            selectedPowerUp.setAvailableNo(UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.BREATHER));
            selectedPowerUp.setTitle(getString(R.string.breather).toUpperCase());
            selectedPowerUp.setPoints(PointsSystemManager.getInstance().getBreather());
            selectedPowerUp.setDescription(getString(R.string.breather_description));

            powerUpTitle.setText(R.string.breather);
            powerUpDescription.setText(getString(R.string.breather_description));
            powerUpPoints.setText("-" + String.valueOf(PointsSystemManager.getInstance().getBreather()));

            lightsOutSelectedContainer.setBackgroundResource(android.R.color.transparent);
            breatherSelectedContainer.setBackgroundResource(R.drawable.power_ups_selected);
            instaWinSelectedContainer.setBackgroundResource(android.R.color.transparent);
            littleHelperSelectedContainer.setBackgroundResource(android.R.color.transparent);
            rushSelectedContainer.setBackgroundResource(android.R.color.transparent);
        } else {
            generatePowerUpDialog(PowerUp.PowerUpType.BREATHER, getString(R.string.breather),
                    UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.BREATHER),
                    PointsSystemManager.getInstance().getBreather(), getString(R.string.breather_description));
        }
    }

    /**
     * Rush variant of the same selection or dialog choice, priced by getRush.
     */
    @OnClick(R.id.rush_container)
    public void rushOnClick() {
        if (BranovanApplication.getInstance().isTablet() && fragmentType != PowerUpsFragmentType.LOBBY_TABLET) {
            selectedPowerUp = new PowerUp(PowerUp.PowerUpType.RUSH);
            selectedPowerUp.setAvailableNo(UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.RUSH));
            selectedPowerUp.setTitle(getString(R.string.rush).toUpperCase());
            selectedPowerUp.setPoints(PointsSystemManager.getInstance().getRush());
            selectedPowerUp.setDescription(getString(R.string.rush_description));

            powerUpTitle.setText(R.string.rush);
            powerUpDescription.setText(getString(R.string.rush_description));
            powerUpPoints.setText("-" + String.valueOf(PointsSystemManager.getInstance().getRush()));

            lightsOutSelectedContainer.setBackgroundResource(android.R.color.transparent);
            breatherSelectedContainer.setBackgroundResource(android.R.color.transparent);
            instaWinSelectedContainer.setBackgroundResource(android.R.color.transparent);
            littleHelperSelectedContainer.setBackgroundResource(android.R.color.transparent);
            rushSelectedContainer.setBackgroundResource(R.drawable.power_ups_selected);
        } else {
            generatePowerUpDialog(PowerUp.PowerUpType.RUSH, getString(R.string.rush),
                    UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.RUSH),
                    PointsSystemManager.getInstance().getRush(), getString(R.string.rush_description));
        }
    }

    /**
     * Little helper variant of the same selection or dialog choice, priced by getLittleHelper.
     */
    @OnClick(R.id.little_helper_container)
    public void littleHelperOnClick() {
        if (BranovanApplication.getInstance().isTablet() && fragmentType != PowerUpsFragmentType.LOBBY_TABLET) {
            selectedPowerUp = new PowerUp(PowerUp.PowerUpType.LITTLE_HELPER);
            selectedPowerUp.setAvailableNo(UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.LITTLE_HELPER));
            selectedPowerUp.setTitle(getString(R.string.little_helper).toUpperCase());
            selectedPowerUp.setPoints(PointsSystemManager.getInstance().getLittleHelper());
            selectedPowerUp.setDescription(getString(R.string.little_helper_description));

            powerUpTitle.setText(R.string.little_helper);
            powerUpDescription.setText(getString(R.string.little_helper_description));
            powerUpPoints.setText("-" + String.valueOf(PointsSystemManager.getInstance().getLittleHelper()));

            lightsOutSelectedContainer.setBackgroundResource(android.R.color.transparent);
            breatherSelectedContainer.setBackgroundResource(android.R.color.transparent);
            instaWinSelectedContainer.setBackgroundResource(android.R.color.transparent);
            littleHelperSelectedContainer.setBackgroundResource(R.drawable.power_ups_selected);
            rushSelectedContainer.setBackgroundResource(android.R.color.transparent);
        } else {
            generatePowerUpDialog(PowerUp.PowerUpType.LITTLE_HELPER, getString(R.string.little_helper),
                    UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.LITTLE_HELPER),
                    PointsSystemManager.getInstance().getLittleHelper(), getString(R.string.little_helper_description));
        }
    }

    /**
     * Instawin variant of the same selection or dialog choice, priced by getInstawin.
     */
    @OnClick(R.id.instawin_container)
    public void instawinOnClick() {
        if (BranovanApplication.getInstance().isTablet() && fragmentType != PowerUpsFragmentType.LOBBY_TABLET) {
            selectedPowerUp = new PowerUp(PowerUp.PowerUpType.INSTAWIN);
            selectedPowerUp.setAvailableNo(UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.INSTAWIN));
            selectedPowerUp.setTitle(getString(R.string.instawin).toUpperCase());
            selectedPowerUp.setPoints(PointsSystemManager.getInstance().getInstawin());
            selectedPowerUp.setDescription(getString(R.string.instawin_description));

            powerUpTitle.setText(R.string.instawin);
            powerUpDescription.setText(getString(R.string.instawin_description));
            powerUpPoints.setText("-" + String.valueOf(PointsSystemManager.getInstance().getInstawin()));

            lightsOutSelectedContainer.setBackgroundResource(android.R.color.transparent);
            breatherSelectedContainer.setBackgroundResource(android.R.color.transparent);
            instaWinSelectedContainer.setBackgroundResource(R.drawable.power_ups_selected);
            littleHelperSelectedContainer.setBackgroundResource(android.R.color.transparent);
            rushSelectedContainer.setBackgroundResource(android.R.color.transparent);
        } else {
            generatePowerUpDialog(PowerUp.PowerUpType.INSTAWIN, getString(R.string.instawin),
                    UserManager.getInstance().getAvailablePowerUp(PowerUp.PowerUpType.INSTAWIN),
                    PointsSystemManager.getInstance().getInstawin(), getString(R.string.instawin_description));
        }
    }

    /**
     * Bound to the get_points link and also called by buyPoints when points run short. Phones
     * start GetPointsActivity from the activity stored in onAttach. Tablets show GetPointsDialog
     * on the activity's support fragment manager, so buyPoints, which runs only on tablets, always
     * leads to the dialog.
     */
    @Nullable
    @OnClick(R.id.get_points)
    public void startGetPointsActivity() {
        if (!BranovanApplication.getInstance().isTablet()) {
            Intent startGetPointsActivityIntent = new Intent(activity, GetPointsActivity.class);
            activity.startActivity(startGetPointsActivityIntent);
        } else {
            GetPointsDialog getPointsDialog = new GetPointsDialog();
            getPointsDialog.show(getActivity().getSupportFragmentManager(), GetPointsDialog.class.getSimpleName());
        }
    }

    /**
     * Asks for confirmation before spending points on selectedPowerUp. It is reached only through
     * the tablet buy button, where a selection always exists from onCreateView. Like PowerUpDialog,
     * too few points lead to the get-points choice instead.
     */
    public void buyPoints() {
        // The comparison is strict, so a balance exactly equal to the price passes. For example,
        // 10 points against a price of 10 goes on to the confirmation, while 9 points opens
        // get-points instead.
        if (UserManager.getInstance().getPoints() < selectedPowerUp.getPoints()) {
            startGetPointsActivity();
            return;
        }
        final Context mContext = getActivity();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        String pointsNumberString;
        // Picks the plural form from the price: 1 uses point_1, 2 to 4 use points_2_4, and
        // anything else (0, negative, or 5 and above) uses points_5. For example, a price of 3
        // gives "3 " followed by the points_2_4 text.
        if (selectedPowerUp.getPoints() == 1) {
            pointsNumberString = String.valueOf(selectedPowerUp.getPoints()) + " " + mContext.getResources().getString(R.string.point_1);
        } else if (selectedPowerUp.getPoints() > 1 && selectedPowerUp.getPoints() < 5) {
            pointsNumberString = String.valueOf(selectedPowerUp.getPoints()) + " " + mContext.getResources().getString(R.string.points_2_4);
        } else {
            pointsNumberString = String.valueOf(selectedPowerUp.getPoints()) + " " + mContext.getResources().getString(R.string.points_5);
        }
        // The buy_power_up resource is used as a format string, with the count and word filling
        // its placeholder.
        String message = String.format(mContext.getResources().getString(R.string.buy_power_up), pointsNumberString);
        alertDialogBuilder.setMessage(message);
        // Choosing no only closes the dialog, and nothing is charged.
        alertDialogBuilder.setNegativeButton(mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // The purchase is done in two chained requests. Points are subtracted remotely and then
        // propagated locally. Only after that succeeds is the power up added and its own local
        // propagation run, so a failed subtraction never grants the item. selectedPowerUp is read
        // when each callback runs, not when the dialog opened.
        alertDialogBuilder.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                UserManager.getInstance().subtractPoints(selectedPowerUp.getPoints(), new TelepatRequestListener() {
                    @Override
                    public void onSuccess() {
                        UserManager.getInstance().propagateSubtractPoints(selectedPowerUp.getPoints());
                        UserManager.getInstance().addPowerUp(selectedPowerUp.getPowerUpType(), new TelepatRequestListener() {
                            @Override
                            public void onSuccess() {
                                UserManager.getInstance().propagateAddPowerUp(selectedPowerUp.getPowerUpType());
                            }

                            @Override
                            public void onError(RetrofitError error) {
                            }
                        });
                    }

                    @Override
                    public void onError(RetrofitError error) {
                    }
                });
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Wraps the tapped type's data in a new PowerUp, with the title upper-cased, and shows
     * PowerUpDialog on this fragment's own fragment manager under the tag "power_up_dialog".
     */
    private void generatePowerUpDialog(PowerUp.PowerUpType powerUpType, String title, int availableNo, int points, String description) {
        PowerUp powerUp = new PowerUp(powerUpType);
        powerUp.setAvailableNo(availableNo);
        powerUp.setTitle(title.toUpperCase());
        powerUp.setPoints(points);
        powerUp.setDescription(description);
        FragmentManager fragmentManager = getFragmentManager();
        PowerUpDialog powerUpDialog;
        // The dialog's boolean argument is true only in QUIZ_CHALLENGE mode. Both lobby modes pass
        // false.
        if (fragmentType.equals(PowerUpsFragmentType.QUIZ_CHALLENGE)) {
            powerUpDialog = PowerUpDialog.newInstance(powerUp, true);
        } else {
            powerUpDialog = PowerUpDialog.newInstance(powerUp, false);
        }
        powerUpDialog.show(fragmentManager, "power_up_dialog");
    }

    /**
     * Event callback from UserManager or PowerUpDialog. runOnUiThread runs the redraw at once when
     * already on the main thread and posts it there otherwise, so the views are always changed on
     * the main thread.
     */
    @Override
    public void onPowerUpUpdated() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setPowerUpsAvailableNo();
            }
        });
    }

    /**
     * Stored in arguments by its constant name, so renaming a constant also requires changing the
     * matching case string in onCreate.
     */
    public enum PowerUpsFragmentType {
        QUIZ_CHALLENGE, //this is shown in QUIZ
        LOBBY, //shown in lobby, phones
        LOBBY_TABLET //shown in Lobby, tablet
    }
}
