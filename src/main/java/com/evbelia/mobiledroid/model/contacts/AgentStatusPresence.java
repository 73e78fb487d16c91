/*
 * Agent presence states, each tied to a fixed numeric code that getStatusPresence returns: 1, 4
 * and 10.
 */
package com.evbelia.mobiledroid.model.contacts;

import java.io.Serializable;

public enum AgentStatusPresence implements Serializable {
    AVAILABLE(1), NOT_AVAILABLE(4), WRAP_UP(10);

    private int status;

    AgentStatusPresence(int status) {
        this.status = status;
    }

    public int getStatusPresence() {
        return status;
    }
}
