// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage (not served
// by a registry here): a push message read from a Bundle. The keys below carry its fields; every
// other string value is part of the data payload. Only the members the app calls.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteMessage {

    private static final String KEY_FROM = "from";
    private static final String KEY_TO = "to";
    private static final String KEY_MESSAGE_ID = "message_id";
    private static final String KEY_MESSAGE_TYPE = "message_type";
    private static final String KEY_COLLAPSE_KEY = "collapse_key";
    private static final String KEY_SENT_TIME = "sent_time";
    private static final String KEY_TTL = "ttl";
    private static final String KEY_PRIORITY = "priority";
    private static final String KEY_NOTIFICATION_BODY = "notification_body";

    private static final List<String> FIELD_KEYS = Arrays.asList(KEY_FROM, KEY_TO, KEY_MESSAGE_ID,
            KEY_MESSAGE_TYPE, KEY_COLLAPSE_KEY, KEY_SENT_TIME, KEY_TTL, KEY_PRIORITY,
            KEY_NOTIFICATION_BODY);

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString(KEY_FROM);
    }

    public String getTo() {
        return bundle.getString(KEY_TO);
    }

    public String getMessageId() {
        return bundle.getString(KEY_MESSAGE_ID);
    }

    public String getMessageType() {
        return bundle.getString(KEY_MESSAGE_TYPE);
    }

    public String getCollapseKey() {
        return bundle.getString(KEY_COLLAPSE_KEY);
    }

    public long getSentTime() {
        // A sent time stored as a String reads as 0 here; the real class parses it.
        return bundle.getLong(KEY_SENT_TIME);
    }

    public int getTtl() {
        return bundle.getInt(KEY_TTL);
    }

    public int getPriority() {
        return bundle.getInt(KEY_PRIORITY);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Only the listed keys and non-String values are left out; the real class also drops
            // keys beginning with google. or gcm.
            if (value instanceof String && !FIELD_KEYS.contains(key)) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /**
     * Null when the message carries no notification body.
     */
    public Notification getNotification() {
        return bundle.containsKey(KEY_NOTIFICATION_BODY) ? new Notification() : null;
    }

    public class Notification {

        public String getBody() {
            return bundle.getString(KEY_NOTIFICATION_BODY);
        }
    }
}
