package com.evbelia.mobiledroid.model;

/**
 * Identifies the action of a context menu entry. Each ContextMenu holds one of these values and
 * the handler that receives the entry decides what it does. Values are grouped by the screen that
 * offers them: contacts and calls, voice mail, IM groups and history, fax, greetings, deletion,
 * and photo upload.
 */
public enum Menu {

    /** Buddy menu */
    MENU_BUDDY,
    /** Call menu */
    MENU_CALL,
    /** Call menu with video option */
    MENU_CALL_VIDEO,
    /** Call menu for BG */
    MENU_CALL_BUSINESS,
    /** Call menu item */
    MENU_CALL_CONFERENCE,
    /** Call menu with home option */
    MENU_CALL_HOME,
    /** Call menu with mobile option */
    MENU_CALL_MOBILE,
    /** Call menu  item */
    MENU_CALL_PARK,
    /** Call menu  item */
    MENU_CALL_TRANSFER,
    /** Chat menu item */
    MENU_CHAT,
    /** Contact Info menu */
    MENU_CONTACT_INFO,

    /** Voice Mail Context Menu item */
    MENU_VOICE_MAIL_FORWARD,
    /** Voice Mail Context Menu item */
    MENU_VOICE_MAIL_REPLY,
    /** Voice Mail Context Menu item */
    MENU_VOICE_MAIL_CALL_BACK,
    /** Voice Mail Context Menu item */
    MENU_VOICE_MAIL_ADD_COMMENT,

    /** Im group context menu item */
    MENU_IM_GROUP_RENAME,
    /** Im group context menu item */
    MENU_IM_GROUP_CHANGE_OWNER,
    /** Im group context menu item */
    MENU_IM_GROUP_CHANGE_TYPE,
    /** Im group context menu item */
    MENU_IM_GROUP_EDIT_MEMBERS,
    /** Im group context menu item */
    MENU_IM_GROUP_ADD_PARTICIPANTS,
    /** Im group context menu item */
    MENU_IM_GROUP_JOIN,
    /** Im group context menu item */
    MENU_IM_GROUP_MUTE,
    /** Im group context menu item */
    MENU_IM_GROUP_EXTERNAL_LINK,
    /** Im group context menu item */
    MENU_IM_GROUP_DELETE,
    /** Im group context menu item */
    MENU_IM_GROUP_CALL,
    /** Im group context menu item */
    MENU_IM_GROUP_START_CONFERENCE,
    /** Im group context menu item */
    MENU_IM_GROUP_MESSENGER,
    /** Im History dm context menu item */
    MENU_IM_HISTORY_CLEAR,

    /** Fax service context menu item */
    MENU_FAX_OPEN,
    /** Fax service context menu item */
    MENU_FAX_DOWNLOAD,
    /** Fax service context menu item */
    MENU_FAX_EXPORT,
    /** Fax service context menu item */
    MENU_FAX_SHARE,
    /** Fax service context menu item */
    MENU_FAX_FORWARD,
    /** Fax service context menu item */
    MENU_FAX_SEND,
    /** Fax service context menu item */
    MENU_FAX_SAVE,
    /** Fax service context menu item */
    MENU_FAX_DELETE,

    /** Greeting service context menu item */
    MENU_GREETING_UPLOAD,
    /** Greeting service context menu item */
    MENU_GREETING_RENAME,

    /** Mobile Remote Context Menu item */
    MENU_DELETE,

    /** Context menu item for photo upload via camera*/
    MENU_PHOTO_CAMERA,
    /** Context menu item for photo upload via gallery*/
    MENU_PHOTO_GALLERY

}
