/*
 * Acts as the single message hub between data layers and controllers, built on
 * java.util.Observable. Message names each event that can be broadcast, and an optional payload
 * rides on the enum constant itself, set by the two-argument notifyControllers and read by
 * observers through getParameter inside update.
 */
package com.evbelia.mobiledroid.controller;

import java.util.Observable;

public class ControllerObservable extends Observable {

    public enum Message {
        CALL_PICKUP,
        CALL_HANGUP,
        CALL_HELD,
        CALL_RETRIEVED,
        CALL_ERROR,
        GSM_STATE_RINGING,
        GSM_STATE_PICK_UP,
        UPDATE_ACTIVITY_STREAM,
        OWN_STATUS_PRESENCE_CHANGED,
        CONTACT_MX_CHANGED,
        CONTACTS_DEVICE_CHANGED,
        CONTACT_MX_CREATED,
        CONTACT_MX_REMOVED,
        OWN_CONTACT_INFO,
        CONTACT_INFO,
        LOAD_ADDRESS_BOOK,
        MESSAGE_RECEIVED,
        MESSAGE_SEND,
        CALL_LOG_INFO,
        RECONNECT_MX,
        RECONNECT_SUCCESS,
        RESTORE_APP,
        INCOMING_MESSAGE_READ,
        ON_INFO_DATA,
        HIDE_MAIN_INSTANCE_VIEW,
        UPDATE_ACTIVE_CALL_INFO,
        TRANSFER_CALL,
        CLOSE_NOTIFICATION,
        CALL_DELIVERED,
        LOGOUT,
        EXTERNAL_MESSAGE,
        EXTERNAL_MESSAGE_ACCEPTED,
        TRANSFERRED_TO_VM,
        CHAT_MESSAGE_ACK,
        CHAT_MESSAGE_TYPING,
        VOICE_MAIL_RECEIVED,
        VOICE_MAIL_DELETE,
        VOICE_MAIL_UPDATE,
        VOICE_MAIL_LOAD,
        CHANGE_FOCUS_FRAGMENT,
        PARK_CALL_ADDED,
        PARK_CALL_REMOVED,
        PARK_CALL_UPDATE,
        PARK_CALLS_LIST,
        GREETING_UPDATE,
        GREETING_DELETE,
        AGENT_LOGIN_CHANGE,
        AGENT_LOGIN_CHANGE_ACCEPTED,
        AGENT_ROLES_ACTIVE,
        AGENT_ROLE_SELECTED,
        AGENT_ROLE_DELETED,
        AGENT_PRESENCE_CHANGE,
        SHOW_TONE_KEYPAD,
        PHONE_LINES_MODIFIED,
        BLUETOOTH_HEADSET_CONNECTED,
        BLUETOOTH_HEADSET_DISCONNECTED,
        HEADSET_CONNECTOR_UNPLUGGED,
        HEADSET_CONNECTOR_PLUGGED,
        CLOSE_MESSENGER,
        HANG_UP_CALLS,
        REMOVE_LINE,
        CLOSE_CALL_SCREEN,
        FAX_CREATED,
        FAX_UPDATED,
        FAX_REMOVED,
        IM_GROUPS,
        IM_GROUP_USERS,
        IM_GROUP_CREATED,
        IM_GROUP_UPDATED,
        IM_GROUP_REMOVED,
        IM_GROUP_USER_ADDED,
        IM_GROUP_USER_REMOVED,
        CONFERENCE_UPDATED,
        CONFERENCE_END,
        CONFERENCE_PARTICIPANT_ADDED,
        CONFERENCE_PARTICIPANT_UPDATE,
        CONFERENCE_PARTICIPANT_REMOVED,
        SET_SIP_STATUS,
        SIP_MEDIA_CHANGE;

        /**
         * Enum constants are single shared instances, so this payload is global per message type.
         * It stays attached until the next two-argument call replaces it, and the one-argument
         * notifyControllers leaves the previous payload in place.
         */
        private Object parameter;

        public Object getParameter() {
            return parameter;
        }

        public void setParameter(Object parameter) {
            this.parameter = parameter;
        }
    }

    public void notifyControllers(Message message, Object parameter) {
        // The payload is stored before notifying so observers that call getParameter during update
        // see it.
        message.setParameter(parameter);
        notifyControllers(message);
    }

    public void notifyControllers(Message message) {
        // Observable.notifyObservers does nothing unless the changed flag is set. It then calls
        // each observer synchronously on the caller's thread and clears the flag, so every message
        // needs its own setChanged.
        setChanged();
        notifyObservers(message);
    }

}
