// Stand-in for the Telepat SDK and its server (io.telepat.sdk): in-process, no network.
package io.telepat.sdk.utilities;

import android.util.Log;

public class TelepatLogger {
    public static void log(String message) {
        Log.d("Telepat", message);
    }
}
