// Stand-in for the Facebook Android SDK (com.facebook.FacebookSdk): no Facebook servers. It holds the one
// account a log-in succeeds for, its friends and its posts (set by a test or a try through setAccount).
package com.facebook;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FacebookSdk {
    private static JSONObject sAccount;
    private static JSONArray sFriends = new JSONArray();
    private static JSONArray sFeed = new JSONArray();

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        // Nothing to set up.
    }

    /**
     * Stand-in hook for tests and tries: {@code me} holds "id" (the Facebook user id) and optional "first_name",
     * "last_name", "email"; each friend holds "id", "first_name", "last_name", "installed". Null = no account:
     * a log-in is then cancelled. The account's token is "fb-token-" + id.
     */
    public static synchronized void setAccount(JSONObject me, JSONArray friends) {
        sAccount = me;
        sFriends = friends != null ? friends : new JSONArray();
        sFeed = new JSONArray();
        if (me == null) {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    /** Stand-in hook (e.g. for the Telepat stand-in): the account a token belongs to, or null. */
    public static synchronized JSONObject getAccount(String token) {
        return sAccount != null && tokenOf(sAccount).equals(token) ? sAccount : null;
    }

    /** The stand-in log-in (LoginManager): makes the account's token current and returns it; null if none. */
    public static synchronized AccessToken logIn() {
        AccessToken.setCurrentAccessToken(sAccount != null ? new AccessToken(tokenOf(sAccount), sAccount.optString("id")) : null);
        return AccessToken.getCurrentAccessToken();
    }

    static synchronized JSONArray getFriends() {
        return sFriends;
    }

    /** Stand-in hook for tests: the account's posts (POST /me/feed parameters), oldest first. */
    public static synchronized JSONArray getFeed() {
        return sFeed;
    }

    static synchronized int addPost(JSONObject post) {
        sFeed.put(post);
        return sFeed.length();
    }

    static String tokenOf(JSONObject account) {
        return "fb-token-" + account.optString("id");
    }
}
