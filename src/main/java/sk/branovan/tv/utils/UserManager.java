/*
 * Keeps the signed-in user's profile in one process-wide instance and connects it to the default
 * SharedPreferences and the Telepat backend. init stores the Context that every preference method
 * needs, then loads the user from Telepat's cached login info and fetches metadata for premium
 * content ids and power-up counts. Most changes come in pairs: an add or subtract method sends a
 * patch to Telepat and reports the outcome only to the caller's listener, while a propagate method
 * applies the change to the in-memory User and notifies registered listeners. The login flag,
 * login type, stored email, poll votes and the push-notification switch are kept only in
 * preferences.
 */
package sk.branovan.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.gson.internal.LinkedTreeMap;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatRequestListener;
import io.telepat.sdk.models.UserUpdatePatch;
import io.telepat.sdk.networking.responses.GenericApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.LoginRegisterActivity;
import sk.branovan.tv.interfaces.PowerUpEventListener;
import sk.branovan.tv.interfaces.UserManagerPointsEventListener;
import sk.branovan.tv.models.FacebookFriend;
import sk.branovan.tv.models.PowerUp;
import sk.branovan.tv.models.User;

public class UserManager {
    /**
     * Created eagerly with no Context, so no preference-backed method may run before init has been
     * called.
     */
    private static UserManager INSTANCE = new UserManager();

    private static final String TAG = UserManager.class.getSimpleName();

    /**
     * Set by init; every SharedPreferences access and every redirect to LoginRegisterActivity go
     * through it.
     */
    private Context context;
    /**
     * Null until setUserDetails finds a logged-in user; clearUserDetails replaces it with an empty
     * User rather than null, so the null-guarded getters then read that empty object's values.
     */
    private User user;

    /**
     * Preference keys, each read and written through the default SharedPreferences of the stored
     * Context.
     */
    public final String USER_LOGGED_IN = "user_logged_in";
    public final String USER_LOGIN_TYPE = "user_login_type";
    public final String USER_EMAIL = "user_email";
    /**
     * Joined with a poll id to make one key per poll, e.g. poll id 42 gives user_voted_on_poll_42.
     */
    public final String USER_VOTED_ON_POLL_PREFIX = "user_voted_on_poll_";

    /**
     * Read with a default of true, so push notifications count as on until
     * setGeneralPushNotificationsOff stores false.
     */
    public final String GENERAL_PN_ON = "general_pn_on";

    /**
     * Copy-on-write lists iterate over a snapshot, so a listener may unregister itself while a
     * notification loop is running.
     */
    private CopyOnWriteArrayList<UserManagerPointsEventListener> pointsRegisteredListeners = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<PowerUpEventListener> powerUpsRegisteredListeners = new CopyOnWriteArrayList<>();

    /**
     * Stored in preferences by enum name; getLoginType turns the stored text back into a value.
     */
    public enum LoginType {
        EMAIL, FACEBOOK
    }

    public UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must be the first call on this instance, because the preference reads in setUserDetails need
     * the Context it stores.
     */
    public void init(Context context) {
        this.context = context;

        setUserDetails();
    }

    /**
     * Builds the User only when the stored logged-in flag is true and Telepat still holds login
     * info; otherwise user keeps its previous value. The metadata request completes
     * asynchronously, so right after this returns, premium ids and power-ups are still whatever
     * User.newUserFromHash produced.
     */
    public void setUserDetails() {

        if (isUserLoggedIn() && Telepat.getInstance().getLoggedInUserInfo() != null) {
            user = User.newUserFromHash(Telepat.getInstance().getLoggedInUserInfo());
            Telepat.getInstance().getUserMetadata(new Callback<GenericApiResponse>() {
                @Override
                public void success(GenericApiResponse genericApiResponse, Response response) {
                    Logger.getInstance().warning("UserManager", "getUserMetadata");

                    // Each listed id is passed through convertToInteger because the decoded list
                    // holds untyped Objects; the new set replaces any ids the User already had.
                    if (genericApiResponse.content.containsKey("premium_content_ids")) {
                        HashSet<Integer> premiumContentIds = new HashSet<>();

                        for (Object premiumContentId : (ArrayList) genericApiResponse.content.get("premium_content_ids")) {
                            premiumContentIds.add(Utils.getInstance().convertToInteger(premiumContentId));
                        }

                        user.setPremiumContentIds(premiumContentIds);
                    }

                    // Reads the five known power-up types by their enum names; a type absent from
                    // the server map reaches convertToInteger as null. With no power_ups entry,
                    // initPowerUps seeds default counts instead.
                    if (genericApiResponse.content.containsKey("power_ups") &&
                            genericApiResponse.content.get("power_ups") != null) {
                        HashMap<String, Object> powerUpsReceived =
                                new HashMap<>((LinkedTreeMap) genericApiResponse.content.get("power_ups"));

                        HashMap<PowerUp.PowerUpType, Integer> powerUps = new HashMap<>();
                        powerUps.put(PowerUp.PowerUpType.LIGHTS_OUT,
                                Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType.LIGHTS_OUT.toString())));
                        powerUps.put(PowerUp.PowerUpType.BREATHER,
                                Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType.BREATHER.toString())));
                        powerUps.put(PowerUp.PowerUpType.RUSH,
                                Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType.RUSH.toString())));
                        powerUps.put(PowerUp.PowerUpType.LITTLE_HELPER,
                                Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType.LITTLE_HELPER.toString())));
                        powerUps.put(PowerUp.PowerUpType.INSTAWIN,
                                Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType.INSTAWIN.toString())));

                        user.setPowerUps(powerUps);
                    } else {
                        initPowerUps();
                    }

                }

                // A failed metadata request is ignored, leaving the user with only what the cached
                // login info supplied.
                @Override
                public void failure(RetrofitError retrofitError) {
                }
            });
        }
    }

    /**
     * Like the other setters, this dereferences user without a null check, so it needs
     * setUserDetails or clearUserDetails to have run first.
     */
    public void setPremiumContentIds(HashSet<Integer> premiumContentIds) {
        user.setPremiumContentIds(premiumContentIds);
    }

    public void setPowerUps(HashMap<PowerUp.PowerUpType, Integer> powerUps) {
        user.setPowerUps(powerUps);
    }

    /**
     * An empty User rather than null, so later setters still have an object to write into.
     */
    public void clearUserDetails() {
        user = new User();
    }

    // Get User Details Attributes
    public String getId() {
        // Each getter in this group falls back to an empty string, Uri.EMPTY, 0 or a new empty set
        // when no user is loaded.
        return user == null ? "" : user.getId();
    }

    public String getName() {
        return user == null ? "" : user.getName();
    }

    public String getFirstName() {
        return user == null ? "" : user.getFirstName();
    }

    public String getLastName() {
        return user == null ? "" : user.getLastName();
    }

    // Set User Name Attributes
    public void setName(String name) {
        user.setName(name);
    }

    public void setFirstName(String name) {
        user.setFirstName(name);
    }

    public void setLastName(String name) {
        user.setLastName(name);
    }

    // Get Other User Details Attributes
    public String getUsername() {
        return user == null ? "" : user.getUsername();
    }

    public String getEmail() {
        return user == null ? "" : user.getEmail();
    }

    public String getFid() {
        return user == null ? "" : user.getFid();
    }

    public Uri getAvatar() {
        return user == null ? Uri.EMPTY : user.getAvatar();
    }

    // Set Other User Details Attributes
    public void setAvatar(Uri avatar) {
        user.setAvatar(avatar);
    }

    public int getPoints() {
        return user == null ? 0 : user.getPoints();
    }

    public HashSet<Integer> getPremiumContentIds() {
        return user == null ? new HashSet<Integer>() : user.getPremiumContentIds();
    }

    /**
     * Yields 0 when there is no user, the type is missing or its count is null; e.g. a map holding
     * RUSH=3 gives 3 for RUSH and 0 for INSTAWIN.
     */
    public int getAvailablePowerUp(PowerUp.PowerUpType powerUpType) {
        int currentPowerUpAvailableNo = 0;

        if (user != null) {
            HashMap<PowerUp.PowerUpType, Integer> powerUps = user.getPowerUps();
            if (powerUps.containsKey(powerUpType)) {
                Logger.getInstance().debug(TAG, "powerUps.containsKey(powerUpType): " + powerUpType);
                currentPowerUpAvailableNo = (powerUps.get(powerUpType) == null ? 0 : powerUps.get(powerUpType));
            }
        }

        return currentPowerUpAvailableNo;
    }

    /**
     * Seeds two of each power-up, only when the user has a metadata id to patch, and changes the
     * local counts only after the server accepts. A 400 response triggers a token refresh and one
     * retry; a failed retry, or any other first error, shows the telepat_error toast and restarts
     * at LoginRegisterActivity. A failed token refresh does nothing.
     */
    public void initPowerUps() {

        if (user.getMetaId() != null && !user.getMetaId().isEmpty()) {
            HashMap<PowerUp.PowerUpType, Integer> powerUps = new HashMap<>();

            powerUps.put(PowerUp.PowerUpType.LIGHTS_OUT, 2);
            powerUps.put(PowerUp.PowerUpType.BREATHER, 2);
            powerUps.put(PowerUp.PowerUpType.RUSH, 2);
            powerUps.put(PowerUp.PowerUpType.LITTLE_HELPER, 2);
            powerUps.put(PowerUp.PowerUpType.INSTAWIN, 2);

            // Final alias so the nested listeners can capture the map and store it once the server
            // succeeds.
            final HashMap<PowerUp.PowerUpType, Integer> powerUpsToSet = powerUps;

            final UserUpdatePatch userUpdatePatch = new UserUpdatePatch();
            userUpdatePatch.setFieldName("power_ups");
            userUpdatePatch.setFieldValue(powerUps);

            Telepat.getInstance().updateUserMetadata(userUpdatePatch, user.getMetaId(), new TelepatRequestListener() {
                @Override
                public void onSuccess() {
                    user.setPowerUps(powerUpsToSet);
                }

                @Override
                public void onError(RetrofitError error) {
                    if (error != null && error.getResponse() != null && error.getResponse().getStatus() == 400) {
                        Telepat.getInstance().refreshToken(new TelepatRequestListener() {
                            @Override
                            public void onSuccess() {

                                Telepat.getInstance().updateUserMetadata(userUpdatePatch, user.getMetaId(), new TelepatRequestListener() {
                                    @Override
                                    public void onSuccess() {
                                        user.setPowerUps(powerUpsToSet);
                                    }

                                    @Override
                                    public void onError(RetrofitError error) {
                                        Utils.getInstance().showToastFromStringId(R.string.telepat_error);
                                        Intent intent = new Intent(context, LoginRegisterActivity.class);
                                        // CLEAR_TASK together with NEW_TASK discards the existing
                                        // back stack, and NEW_TASK is required to start an
                                        // activity from a Context that may not be an Activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        context.startActivity(intent);
                                    }
                                });

                            }

                            @Override
                            public void onError(RetrofitError error) {

                            }
                        });
                    } else {
                        Utils.getInstance().showToastFromStringId(R.string.telepat_error);
                        Intent intent = new Intent(context, LoginRegisterActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Increments the count in the map returned by getPowerUps (a missing count starts at 0, so the
     * first add gives 1) and sends the whole map as the power_ups patch. Because that map is
     * modified in place, the local count rises before the server answers, and only the listener
     * learns the result.
     */
    public void addPowerUp(PowerUp.PowerUpType powerUpType, TelepatRequestListener listener) {

        int currentPowerUpAvailableNo = 0;
        HashMap<PowerUp.PowerUpType, Integer> currentPowerUps = user.getPowerUps();

        if (currentPowerUps.get(powerUpType) != null) {
            currentPowerUpAvailableNo = currentPowerUps.get(powerUpType);
        }

        currentPowerUpAvailableNo++;

        currentPowerUps.put(powerUpType, currentPowerUpAvailableNo);
        String metaId = user.getMetaId();

        UserUpdatePatch userUpdatePatch = new UserUpdatePatch();
        userUpdatePatch.setFieldName("power_ups");
        userUpdatePatch.setFieldValue(currentPowerUps);

        Telepat.getInstance().updateUserMetadata(userUpdatePatch, metaId, listener);
    }

    /**
     * Acts only when the type is already in the map: it stores the current count back under the
     * type, sets the map on the user and notifies power-up listeners.
     */
    public void propagateAddPowerUp(PowerUp.PowerUpType powerUpType) {
        HashMap<PowerUp.PowerUpType, Integer> powerUps = user.getPowerUps();

        if (powerUps.containsKey(powerUpType)) {
            int currentPowerUpAvailableNo = powerUps.get(powerUpType);
            powerUps.put(powerUpType, currentPowerUpAvailableNo);

            user.setPowerUps(powerUps);

            notifyPowerUpsUpdated();
        }
    }

    /**
     * Decrements with a floor of zero (3 becomes 2, 0 stays 0) in the User's own map, sends the
     * full map as the power_ups patch and notifies power-up listeners immediately, without waiting
     * for the listener's result.
     */
    public void subtractPowerUp(PowerUp.PowerUpType powerUpType, TelepatRequestListener listener) {

        int currentPowerUpAvailableNo = 0;
        HashMap<PowerUp.PowerUpType, Integer> currentPowerUps = user.getPowerUps();

        if (currentPowerUps.get(powerUpType) != null) {
            currentPowerUpAvailableNo = currentPowerUps.get(powerUpType);
        }

        if (currentPowerUpAvailableNo > 0) {
            currentPowerUpAvailableNo--;
        }

        currentPowerUps.remove(powerUpType);
        currentPowerUps.put(powerUpType, currentPowerUpAvailableNo);

        String metaId = user.getMetaId();

        UserUpdatePatch userUpdatePatch = new UserUpdatePatch();
        userUpdatePatch.setFieldName("power_ups");
        userUpdatePatch.setFieldValue(currentPowerUps);

        Telepat.getInstance().updateUserMetadata(userUpdatePatch, metaId, listener);

        notifyPowerUpsUpdated();
    }

    public void setFacebookFriends(ArrayList<FacebookFriend> facebookFriends) {
        user.setFacebookFriends(facebookFriends);
    }

    /**
     * Pages the loaded user's friends; needs a user whose friend list is set.
     */
    public List<List<FacebookFriend>> getFacebookFriends() {
        return getFacebookFriends(user.getFacebookFriends());
    }

    /**
     * An empty input yields an empty list of pages rather than one empty page; otherwise sliceList
     * receives an unmodifiable view, so it cannot alter the caller's list through it.
     */
    public List<List<FacebookFriend>> getFacebookFriends(ArrayList<FacebookFriend> facebookFriends) {

        List<List<FacebookFriend>> splittedList = new ArrayList<>();

        if (facebookFriends.size() > 0) {
            splittedList = Utils.getInstance().sliceList(Collections.unmodifiableList(facebookFriends), Constants.FACEBOOK_FRIENDS_PAGE_SIZE);
        }

        return splittedList;
    }

    public List<FacebookFriend> getAllFacebookFriends() {
        return user.getFacebookFriends();
    }

    public int getFacebookFriendsNumber() {
        return user.getFacebookFriends().size();
    }

    public boolean isValidEmailAddress(String email) {
        String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        Pattern p = Pattern.compile(ePattern);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * False until setUserLoggedIn has stored the flag, and again after setUserLoggedOut.
     */
    public boolean isUserLoggedIn() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean(USER_LOGGED_IN, false);
    }

    /**
     * apply writes to disk later but updates the in-memory preferences at once, so the
     * isUserLoggedIn check inside setUserDetails already sees true.
     */
    public void setUserLoggedIn() {

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultSharedPreferences.edit().putBoolean(USER_LOGGED_IN, true).apply();

        setUserDetails();
    }

    /**
     * Empties Telepat's cached login-info map in place, stores the flag as false and swaps in an
     * empty User; the login type, stored email and poll votes are left as they are.
     */
    public void setUserLoggedOut() {
        Map<String, Object> userInfo = Telepat.getInstance().getLoggedInUserInfo();

        if (userInfo != null) {
            userInfo.clear();
        }

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultSharedPreferences.edit().putBoolean(USER_LOGGED_IN, false).apply();

        clearUserDetails();
    }

    public void setLoginType(LoginType loginType) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultSharedPreferences.edit().putString(USER_LOGIN_TYPE, loginType.toString()).apply();
    }

    /**
     * A missing key reads as an empty string, which, like any unrecognised value, falls to the
     * default branch and yields EMAIL.
     */
    public LoginType getLoginType() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        LoginType type;
        String loginType = defaultSharedPreferences.getString(USER_LOGIN_TYPE, "");

        switch (loginType) {
            case "EMAIL":
                type = LoginType.EMAIL;
                break;
            case "FACEBOOK":
                type = LoginType.FACEBOOK;
                break;
            default:
                type = LoginType.EMAIL;
        }

        return type;
    }

    public void setLocalEmail(String userEmail) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultSharedPreferences.edit().putString(USER_EMAIL, userEmail).apply();
    }

    public String getLocalEmail() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return defaultSharedPreferences.getString(USER_EMAIL, "");
    }

    /**
     * One flag per poll id with no link to the user, so a vote stays recorded on this device after
     * logout.
     */
    public boolean votedOnPoll(String pollId) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return defaultSharedPreferences.getBoolean(USER_VOTED_ON_POLL_PREFIX + pollId, false);
    }

    public void setVotedOnPoll(String pollId) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultSharedPreferences.edit().putBoolean(USER_VOTED_ON_POLL_PREFIX + pollId, true).apply();
    }

    /**
     * Sends the new absolute total, not the delta, through updateUser rather than
     * updateUserMetadata; e.g. 120 local points plus 30 sends 150. The local count changes only
     * through propagateAddPoints.
     */
    public void addPoints(int pointsToAdd, TelepatRequestListener listener) {
        int pointsToSet = user.getPoints() + pointsToAdd;

        ArrayList<UserUpdatePatch> userUpdatePatches = new ArrayList<>();

        UserUpdatePatch userPoints = new UserUpdatePatch();
        userPoints.setFieldName("points");
        userPoints.setFieldValue(pointsToSet);

        userUpdatePatches.add(userPoints);

        Telepat.getInstance().updateUser(userUpdatePatches, user.getId(), listener);
    }

    /**
     * Applies the delta to the local count and notifies points listeners; no request is sent.
     */
    public void propagateAddPoints(int pointsToAdd) {
        int pointsToSet = user.getPoints() + pointsToAdd;

        user.setPoints(pointsToSet);

        notifyPointsUpdated();
    }

    /**
     * Same as addPoints with the delta subtracted and no floor, so 20 points minus 50 sends -30.
     */
    public void subtractPoints(int pointsToSubtract, TelepatRequestListener listener) {
        int pointsToSet = user.getPoints() - pointsToSubtract;

        ArrayList<UserUpdatePatch> userUpdatePatches = new ArrayList<>();

        UserUpdatePatch userPoints = new UserUpdatePatch();
        userPoints.setFieldName("points");
        userPoints.setFieldValue(pointsToSet);

        userUpdatePatches.add(userPoints);

        Telepat.getInstance().updateUser(userUpdatePatches, user.getId(), listener);
    }

    /**
     * Local counterpart of subtractPoints; it also has no floor and notifies points listeners.
     */
    public void propagateSubtractPoints(int pointsToSubtract) {

        int pointsToSet = user.getPoints() - pointsToSubtract;

        user.setPoints(pointsToSet);

        notifyPointsUpdated();
    }

    /**
     * Adds the id to the User's own set in place, so a duplicate id leaves the set unchanged and
     * the local set grows before the server replies; the whole set is sent as premium_content_ids.
     */
    public void addPremiumContentId(Integer itemId, TelepatRequestListener listener) {

        HashSet<Integer> premiumContentIds = user.getPremiumContentIds();
        premiumContentIds.add(itemId);

        String metaId = user.getMetaId();

        UserUpdatePatch userUpdatePatch = new UserUpdatePatch();
        userUpdatePatch.setFieldName("premium_content_ids");
        userUpdatePatch.setFieldValue(premiumContentIds);

        Telepat.getInstance().updateUserMetadata(userUpdatePatch, metaId, listener);
    }

    /**
     * The same in-place addition as addPremiumContentId, without a request or any listener
     * notification.
     */
    public void propagateAddPremiumContentId(Integer premiumContentId) {

        HashSet<Integer> premiumContentIds = user.getPremiumContentIds();
        premiumContentIds.add(premiumContentId);

        user.setPremiumContentIds(premiumContentIds);
    }

    /**
     * Defaults to true when the switch has never been stored.
     */
    public boolean isGeneralPushNotificationsOn() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean(GENERAL_PN_ON, true);
    }

    public void setGeneralPushNotificationsOn() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultSharedPreferences.edit().putBoolean(GENERAL_PN_ON, true).apply();
    }

    public void setGeneralPushNotificationsOff() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultSharedPreferences.edit().putBoolean(GENERAL_PN_ON, false).apply();
    }

    public User getUser() {
        return user;
    }

    /**
     * Listeners run on the calling thread, in registration order.
     */
    private void notifyPointsUpdated() {
        for (UserManagerPointsEventListener listener : pointsRegisteredListeners) {
            listener.onPointsUpdated();
        }
    }

    /**
     * Duplicate registrations are ignored, so each listener is called once per notification.
     */
    public void registerPointsListener(UserManagerPointsEventListener listener) {
        if (!pointsRegisteredListeners.contains(listener))
            pointsRegisteredListeners.add(listener);
    }

    public void unregisterPointsListener(UserManagerPointsEventListener listener) {
        if (pointsRegisteredListeners.contains(listener))
            pointsRegisteredListeners.remove(listener);
    }

    private void notifyPowerUpsUpdated() {
        for (PowerUpEventListener listener : powerUpsRegisteredListeners) {
            listener.onPowerUpUpdated();
        }
    }

    /**
     * Same duplicate check as the points listeners, applied to power-up listeners.
     */
    public void registerPowerUpEventListener(PowerUpEventListener listener) {
        if (!powerUpsRegisteredListeners.contains(listener))
            powerUpsRegisteredListeners.add(listener);
    }

    public void unregisterPowerUpEventListener(PowerUpEventListener listener) {
        if (powerUpsRegisteredListeners.contains(listener))
            powerUpsRegisteredListeners.remove(listener);
    }
}
