/*
 * Shows the player's five power-ups in the game footer and lets one be spent. onCreate loads the
 * quiz invitation named by the inviteId argument and decides whether the current user is its
 * sender or receiver; onCreateView maps each power-up type to its image, count label and yellow
 * and gray drawables and paints all five from the counts UserManager reports. A tap on a power-up
 * button records that type against the current question index in the invitation's opponent
 * power-ups for this player's side. A flag in the default shared preferences then makes later taps
 * do nothing.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.GameActivity;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.models.PowerUp;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.utils.UserManager;

public class GameFooterFragment extends BaseFragment {

    @BindView(R.id.lights_out_image) ImageView mLightsOutImage;
    @BindView(R.id.lights_out_available_no) Roboto_Medium_Text_View mLightsOutNo;
    @BindView(R.id.breather_image) ImageView mBreatherImage;
    @BindView(R.id.breather_available_no) Roboto_Medium_Text_View mBreatherNo;
    @BindView(R.id.rush_image) ImageView mRushImage;
    @BindView(R.id.rush_available_no) Roboto_Medium_Text_View mRushNo;
    @BindView(R.id.little_helper_image) ImageView mLittleHelperImage;
    @BindView(R.id.little_helper_available_no) Roboto_Medium_Text_View mLittleHelper;
    @BindView(R.id.instawin_image) ImageView mInstawinImage;
    @BindView(R.id.instawin_available_no) Roboto_Medium_Text_View mInstawinNo;

    /**
     * Set in onAttach, which runs before onCreate, so shared preferences and Picasso can use it.
     */
    private Activity activity;

    /**
     * SENDER when the current user sent the invitation, RECEIVER otherwise; picks which side's
     * power-up map usePowerUp writes.
     */
    private GameActivity.Status myStatus;
    QuizChallengeInvitation invite;
    /**
     * Per power-up type: its image view, count label and the yellow and gray drawable ids, under
     * the keys image, label, yellow and gray. Filled in onCreateView, so it is null before the
     * view exists.
     */
    HashMap<PowerUp.PowerUpType, HashMap<String, Object>> allPowerUps;

    /**
     * Preference key of the one-use flag; it lives in the default preferences, so it outlasts this
     * fragment.
     */
    public final String POWER_UP_USED = "power_up_used";
    private SharedPreferences sharedPreferences;

    public GameFooterFragment() {
    }

    /**
     * Stores only the invitation id; the invitation itself is fetched from QuizzesManager in
     * onCreate.
     */
    public static GameFooterFragment newInstance(String inviteId) {
        GameFooterFragment myFragment = new GameFooterFragment();

        Bundle args = new Bundle();
        args.putString("inviteId", inviteId);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // Requires arguments from newInstance and an invitation QuizzesManager can find for that
        // id.
        String inviteId = getArguments().getString("inviteId");
        invite = QuizzesManager.getInstance().getInvitation(inviteId);
        String senderId = invite.getSenderId();
        // Comparing the current user's id with the sender id decides the side; anyone who is not
        // the sender is treated as the receiver.
        if(UserManager.getInstance().getId().equals(senderId)) {
            myStatus = GameActivity.Status.SENDER;
        } else {
            myStatus = GameActivity.Status.RECEIVER;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_footer, container, false);

        ButterKnife.bind(this, rootView);

        allPowerUps = new HashMap<>();

        HashMap<String, Object> lightsOut = new HashMap<>();
        lightsOut.put("image", mLightsOutImage);
        lightsOut.put("label", mLightsOutNo);
        lightsOut.put("yellow", R.drawable.powerup_01_yellow);
        lightsOut.put("gray", R.drawable.powerup_01_gray);
        allPowerUps.put(PowerUp.PowerUpType.LIGHTS_OUT, lightsOut);

        HashMap<String, Object> breather = new HashMap<>();
        breather.put("image", mBreatherImage);
        breather.put("label", mBreatherNo);
        breather.put("yellow", R.drawable.powerup_02_yellow);
        breather.put("gray", R.drawable.powerup_02_gray);
        allPowerUps.put(PowerUp.PowerUpType.BREATHER, breather);

        HashMap<String, Object> rush = new HashMap<>();
        rush.put("image", mRushImage);
        rush.put("label", mRushNo);
        rush.put("yellow", R.drawable.powerup_03_yellow);
        rush.put("gray", R.drawable.powerup_03_gray);
        allPowerUps.put(PowerUp.PowerUpType.RUSH, rush);

        HashMap<String, Object> littleHelper = new HashMap<>();
        littleHelper.put("image", mLittleHelperImage);
        littleHelper.put("label", mLittleHelper);
        littleHelper.put("yellow", R.drawable.powerup_04_yellow);
        littleHelper.put("gray", R.drawable.powerup_04_gray);
        allPowerUps.put(PowerUp.PowerUpType.LITTLE_HELPER, littleHelper);

        HashMap<String, Object> instaWin = new HashMap<>();
        instaWin.put("image", mInstawinImage);
        instaWin.put("label", mInstawinNo);
        instaWin.put("yellow", R.drawable.powerup_05_yellow);
        instaWin.put("gray", R.drawable.powerup_05_gray);
        allPowerUps.put(PowerUp.PowerUpType.INSTAWIN, instaWin);

        // Runs after the map is filled, since setPowerUpAvailableNumberUI reads it.
        setPowerUpsAvailableNo();

        return rootView;
    }

    /**
     * Repaints one power-up from the count UserManager reports: a positive count gets the yellow
     * icon and a visible label with the count, zero or less gets the gray icon and a hidden label.
     * Example: a count of 3 shows the yellow icon labelled 3. Must not run before onCreateView has
     * filled allPowerUps.
     */
    public void setPowerUpAvailableNumberUI(PowerUp.PowerUpType powerUpType) {
        HashMap<String, Object> powerUpDetails = allPowerUps.get(powerUpType);

        ImageView image = (ImageView) powerUpDetails.get("image");
        Roboto_Medium_Text_View label = (Roboto_Medium_Text_View) powerUpDetails.get("label");
        // Drawable ids were stored autoboxed, so these casts unbox them.
        int yellow = (int) powerUpDetails.get("yellow");
        int gray = (int) powerUpDetails.get("gray");

        int powerUpNo = UserManager.getInstance().getAvailablePowerUp(powerUpType);

        if(powerUpNo > 0) {
            Picasso.with(activity)
                    .load(yellow)
                    .into(image);
            label.setVisibility(View.VISIBLE);
            label.setText(String.valueOf(powerUpNo));
            label.setBackgroundResource(R.drawable.powerup_bkg_yellow);
        } else {
            Picasso.with(activity)
                    .load(gray)
                    .into(image);
            label.setVisibility(View.GONE);
        }
    }


    private void setPowerUpsAvailableNo() {
        setPowerUpAvailableNumberUI(PowerUp.PowerUpType.LIGHTS_OUT);
        setPowerUpAvailableNumberUI(PowerUp.PowerUpType.BREATHER);
        setPowerUpAvailableNumberUI(PowerUp.PowerUpType.RUSH);
        setPowerUpAvailableNumberUI(PowerUp.PowerUpType.LITTLE_HELPER);
        setPowerUpAvailableNumberUI(PowerUp.PowerUpType.INSTAWIN);
    }

    /**
     * Each footer button spends its own power-up type through usePowerUp.
     */
    @OnClick(R.id.lights_out_button)
    public void subtractLightsOut() {
        usePowerUp(PowerUp.PowerUpType.LIGHTS_OUT);
    }

    @OnClick(R.id.breather_button)
    public void subtractBreather() {
        usePowerUp(PowerUp.PowerUpType.BREATHER);
    }

    @OnClick(R.id.rush_button)
    public void subtractRush() {
        usePowerUp(PowerUp.PowerUpType.RUSH);
    }

    @OnClick(R.id.little_helper_button)
    public void subtractLittleHelper() {
        usePowerUp(PowerUp.PowerUpType.LITTLE_HELPER);
    }

    @OnClick(R.id.instawin_button)
    public void subtractInstawin() {
        usePowerUp(PowerUp.PowerUpType.INSTAWIN);
    }

    /**
     * Does nothing if the one-use flag is set or the user holds none of this type. Otherwise it
     * refetches the invitation, puts the type's string under the current question index in the
     * opponent power-ups for this player's side, writes the map back and sets the flag. Example:
     * using RUSH at question index 2 adds 2 mapped to RUSH's string.
     */
    public void usePowerUp(PowerUp.PowerUpType powerUpType) {
        if(!isPowerUpUsed()) {
            int powerUpNo = UserManager.getInstance().getAvailablePowerUp(powerUpType);
            if(powerUpNo > 0) {
                // Refetched by id, so the map comes from the invitation QuizzesManager holds for
                // this id now.
                QuizChallengeInvitation quizChallengeInvitation = QuizzesManager.getInstance().getInvitation(invite.getId());

                HashMap<Integer, String> opponentPowerUps = quizChallengeInvitation.getOpponentPowerUpsHashMap(myStatus);

                // No map yet for this side: start an empty one, which setOpponentPowerUps then
                // stores.
                if(opponentPowerUps == null) {
                    opponentPowerUps = new HashMap<>();
                }

                int currentQuestionIndex = QuizzesManager.getInstance().getInvitationCurrentQuestionIndex();

                opponentPowerUps.put(currentQuestionIndex, powerUpType.toString());

                quizChallengeInvitation.setOpponentPowerUps(myStatus, opponentPowerUps);

                // Set after recording, so from here on every usePowerUp call returns early;
                // nothing in this class clears the flag.
                setPowerUpUsed();
            }
        }
    }

    public void setPowerUpUsed() {
        // apply writes to disk asynchronously, but the in-memory value read by isPowerUpUsed
        // changes at once.
        sharedPreferences.edit().putBoolean(POWER_UP_USED, true).apply();
    }

    private boolean isPowerUpUsed() {
        return sharedPreferences.getBoolean(POWER_UP_USED, false);
    }
}
