/*
 * Two login states an agent can be in: logged on or logged off.
 */
package com.evbelia.mobiledroid.model.callgroup;

public enum AgentState {
    LOGGED_ON,
    LOGGED_OFF
}
