// Stand-in for the Telepat SDK and its server (io.telepat.sdk): in-process, no network.
package io.telepat.sdk.models;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * Base of every object a channel hands out. Setters fire their changes on telepatChangeMonitor;
 * the channel that handed the object out listens and writes each change back to the server.
 */
public class TelepatBaseModel implements Serializable {
    protected String id;
    protected transient PropertyChangeSupport telepatChangeMonitor = new PropertyChangeSupport(this);

    public String getId() {
        return id;
    }
}
