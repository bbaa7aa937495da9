package sk.branovan.tv.interfaces;

/**
 * Defines basic actions which each context has
 */

public interface ContextsActions {
    /**
     * Send current context to Telepat Server, create a new context
     */
    void add();

    /**
     * Send context update to Telepat, to indicate that current context has state another than default state (eg. "live")
     */
    void update();

    /**
     * Send context end to Telepat, to indicate that current context has ended
     */
    void end();
}
