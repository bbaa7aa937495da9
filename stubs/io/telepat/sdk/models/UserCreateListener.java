// Stand-in for the Telepat SDK and its server (io.telepat.sdk): in-process, no network.
package io.telepat.sdk.models;

import retrofit.RetrofitError;

public interface UserCreateListener {
    void onUserCreateSuccess();

    void onUserCreateFailure(RetrofitError error);
}
