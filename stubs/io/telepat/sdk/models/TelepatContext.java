// Stand-in for the Telepat SDK and its server (io.telepat.sdk): in-process, no network.
package io.telepat.sdk.models;

import java.util.Map;

/**
 * A context (for example a show edition). Its meta holds JSON-typed values: an edition's "state"
 * ("live", "scheduled", "ended"), "start_time" (epoch seconds, a Double) and "show_id".
 */
public class TelepatContext extends TelepatBaseModel {
    private Map<String, Object> meta;

    public Map<String, Object> getMeta() {
        return meta;
    }
}
