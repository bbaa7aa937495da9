// Stand-in for the Facebook SDK's CallbackManager (log-in results go straight to LoginManager's callback).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** The stand-in delivers log-in results directly (no Facebook activity), so there is nothing to handle. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
