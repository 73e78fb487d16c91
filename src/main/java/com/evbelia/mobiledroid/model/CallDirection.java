/*
 * Marks a call as incoming or outgoing and is read by CallInfo.isIncoming.
 */
package com.evbelia.mobiledroid.model;

public enum CallDirection {
    INCOMING_CALL, OUTGOING_CALL
}
