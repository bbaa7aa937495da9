// Stand-in for the Facebook SDK's GraphRequest: answers GET /me/friends from the friends FacebookSdk holds
// (honouring "fields" and "limit") and POST /me/feed by keeping the post in FacebookSdk; any other request, or
// one without the account's token, fails (null JSON). Callbacks arrive on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken mToken;
    private final String mPath;
    private final HttpMethod mMethod;
    private final Bundle mParams;
    private final Callback mCallback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        mToken = token;
        mPath = graphPath;
        mMethod = method;
        mParams = parameters != null ? parameters : new Bundle();
        mCallback = callback;
    }

    public void executeAsync() {
        // The SDK sends the request over the network off the main thread; here answer() itself
        // runs on the main looper and makes no Graph API call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    json = answer();
                } catch (JSONException e) {
                    json = null;
                }
                if (mCallback != null) {
                    mCallback.onCompleted(new GraphResponse(json));
                }
            }
        });
    }

    private JSONObject answer() throws JSONException {
        if (mToken == null || FacebookSdk.getAccount(mToken.getToken()) == null) {
            return null;
        }
        if (mMethod == HttpMethod.POST && "/me/feed".equals(mPath)) {
            JSONObject post = new JSONObject();
            for (String key : mParams.keySet()) {
                post.put(key, String.valueOf(mParams.get(key)));
            }
            return new JSONObject().put("id", mToken.getUserId() + "_" + FacebookSdk.addPost(post));
        }
        if (mMethod != HttpMethod.GET || !"/me/friends".equals(mPath)) {
            return null;
        }
        JSONArray friends = FacebookSdk.getFriends();
        String fields = mParams.getString("fields");
        int limit = mParams.getString("limit") != null ? Integer.parseInt(mParams.getString("limit")) : Integer.MAX_VALUE;
        JSONArray data = new JSONArray();
        for (int i = 0; i < friends.length() && data.length() < limit; i++) {
            JSONObject friend = friends.getJSONObject(i);
            if (fields == null) {
                data.put(friend);
                continue;
            }
            JSONObject picked = new JSONObject();
            for (String field : fields.split(",")) {
                if (friend.has(field.trim())) {
                    picked.put(field.trim(), friend.get(field.trim()));
                }
            }
            data.put(picked);
        }
        return new JSONObject().put("data", data)
                .put("summary", new JSONObject().put("total_count", friends.length()));
    }
}
