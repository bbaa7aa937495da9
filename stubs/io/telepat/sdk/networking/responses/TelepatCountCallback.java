// Stand-in for the Telepat SDK and its server (io.telepat.sdk): in-process, no network.
package io.telepat.sdk.networking.responses;

import retrofit.RetrofitError;

public interface TelepatCountCallback {
    void onSuccess(int number, Double aggregationResult);

    void onFailure(RetrofitError error);
}
