/*
 * Kinds of notification the factory builds; ordinals double as notify ids (FAX is 2), so
 * reordering the constants changes those ids.
 */
package com.evbelia.mobiledroid.notification;

public enum NotificationType {
    CHAT_MESSAGE,
    VOICE_MAIL,
    FAX,
    PHONE_MODE,
    SOFTPHONE_MODE,
    MISSED_CALL,
    INCOMING_CALL,
    FAX_UPLOAD_PROGRESS,
    FAX_DOWNLOAD_PROGRESS,
    FILES_COPYING,
    WEB_CHAT_RING,
    WEB_CHAT_CANCELED
}
