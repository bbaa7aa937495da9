// Stand-in for the Telepat SDK and its server (io.telepat.sdk): in-process, no network.
package io.telepat.sdk.networking.responses;

import java.util.HashMap;

/**
 * A response body parsed with Gson: nested objects are LinkedTreeMaps, arrays ArrayLists and
 * numbers Doubles.
 */
public class GenericApiResponse {
    public HashMap<String, Object> content;

    @Override
    public String toString() {
        return "GenericApiResponse" + content;
    }
}
