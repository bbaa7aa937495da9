// Stand-in for the Facebook SDK's GraphResponse.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mJson;

    GraphResponse(JSONObject json) {
        mJson = json;
    }

    /** Null when the request failed (no or unknown token, unknown path). */
    public JSONObject getJSONObject() {
        return mJson;
    }
}
