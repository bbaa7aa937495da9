package sk.branovan.tv.interfaces;

import io.telepat.sdk.models.TelepatContext;

/**
 * Contexts Listener
 */

public interface ContextsListener {

    /**
     * Invoked when a context is added
     *
     * @param context
     */
    void onContextAdded(TelepatContext context);

    /**
     * Invoked when a context is updated
     *
     * @param context
     */
    void onContextUpdated(TelepatContext context);

    /**
     * Invoked when a context is ended
     *
     * @param context
     */
    void onContextEnded(TelepatContext context);
}
