/*
 * Maps named icon constants to single characters from the Unicode private-use area, whose glyphs
 * depend on the font used to draw them. Each constant stores its character when the enum is
 * loaded. character() returns that value, and formattedName() wraps the constant's name in braces
 * to give a text token. Lookups by name through name() or valueOf are unique, but lookups by
 * character are not.
 */
package com.evbelia.mobiledroid.view.components.fa;

public enum FontIcons {

    IC_ACCOUNT_CIRCLE('\ue853'),
    IC_ADD_CIRCLE('\ue147'),
    IC_ANDROID('\ue859'),
    IC_ASPECT_RATIO('\ue85b'),
    IC_BACKSPACE('\ue14a'),
    IC_BORDER_COLOR('\ue22b'),
    IC_CALL('\ue0b0'),
    IC_CAMERA('\ue3af'),
    IC_CALL_END('\ue0b1'),
    IC_CALL_MADE('\ue0b2'),
    IC_CALL_MISSED('\ue0b4'),
    IC_CALL_RECEIVED('\ue0b5'),
    IC_CANCEL('\ue5c9'),
    IC_CHANGE_HISTORY('\ue86b'),
    IC_CHECK('\ue5ca'),
    IC_CHECK_CIRCLE('\ue86c'),
    IC_CLEAR_ALL('\ue0b8'),
    IC_CLOSE('\ue5cd'),
    IC_CONTACTS('\ue0ba'),
    IC_CROP('\ue3be'),
    IC_DELETE('\ue872'),
    IC_DIALER_SIP('\ue0bb'),
    IC_DIALPAD('\ue0bc'),
    IC_DNS('\ue875'),
    IC_EDIT('\ue3c9'),
    IC_EMAIL('\ue0be'),
    IC_ERROR('\ue000'),
    IC_EXIT_TO_APP('\ue879'),
    IC_FIBER_MANUAL_RECORD('\ue061'),
    IC_FILE_DOWNLOAD('\ue2c4'),
    IC_FILE_UPLOAD('\ue2c6'),
    IC_FILTER_LIST('\ue152'),
    IC_FORMAT_ALIGN_LEFT('\ue236'),
    IC_FORWARD('\ue154'),
    IC_GROUP('\ue7ef'),
    IC_GROUP_ADD('\ue7f0'),
    IC_GROUP_WORK('\ue886'),
    IC_HIGHLIGHT_OFF('\ue888'),
    IC_HISTORY('\ue889'),
    IC_HOME('\ue88a'),
    IC_INFO_OUTLINE('\ue88f'),
    IC_IMAGE('\ue3f4'),
    IC_KEYBOARD_ARROW_RIGHT('\ue315'),
    IC_LIBRARY_BOOKS('\ue02f'),
    IC_LOCAL_PARKING('\ue54f'),
    IC_LOCK('\ue897'),
    IC_MIC('\ue029'),
    IC_MIC_OFF('\ue02b'),
    IC_MENU('\ue5d2'),
    IC_MESSAGE('\ue0c9'),
    IC_MORE('\ue5d4'),
    /**
     * Uses the same character as IC_MORE, so character() gives both constants the same glyph,
     * while name() and valueOf still tell them apart.
     */
    IC_MORE_VERT('\ue5d4'),
    IC_PAN_TOOL('\ue925'),
    IC_PAUSE('\ue034'),
    IC_PAUSE_CIRCLE_FILLED('\ue035'),
    IC_PAUSE_CIRCLE_OUTLINE('\ue036'),
    IC_PEOPLE('\ue7fb'),
    IC_PERSON('\ue7fd'),
    IC_PERSON_ADD('\ue7fe'),
    IC_PHONE('\ue0cd'),
    IC_PHOTO_CAMERA('\ue412'),
    IC_PHONE_FORWARDED('\ue61c'),
    IC_PHONE_IN_TALK('\ue61d'),
    IC_PHONE_PAUSED('\ue620'),
    IC_PICTURE_AS_PDF('\ue415'),
    IC_PLAY_ARROW('\ue037'),
    IC_PLAY_CIRCLE_FILLED('\ue038'),
    IC_PLAY_CIRCLE_OUTLINE('\ue039'),
    IC_PUBLIC('\ue80b'),
    IC_RADIO_BUTTON_UNCHECKED('\ue836'),
    IC_RECORD_VOICE_OVER('\ue91f'),
    IC_REFRESH('\ue5d5'),
    IC_REMOVE_CIRCLE('\ue15c'),
    IC_REMOVE_CIRCLE_OUTLINE('\ue15d'),
    IC_REPLY('\ue15e'),
    IC_SEARCH('\ue8b6'),
    IC_SEND('\ue163'),
    IC_SETTINGS('\ue8b8'),
    IC_SHARE('\ue80d'),
    IC_SCHEDULE('\ue8b5'),
    IC_SMARTPHONE('\ue32c'),
    IC_SORT('\ue164'),
    IC_STAR('\ue838'),
    IC_STAR_BORDER('\ue83a'),
    IC_STOP('\ue047'),
    IC_SUPERVISOR_ACCOUNT('\ue8d3'),
    IC_VOICE_MAIL('\ue0d9'),
    IC_VOLUME_DOWN('\ue04d'),
    IC_VOLUME_MUTE('\ue04e'),
    IC_VOLUME_OFF('\ue04f'),
    IC_VOLUME_UP('\ue050'),
    IC_WARNING('\ue002'),
    IC_WORK('\ue8f9');

    /**
     * Package-private and not final, so code in this package can read or reassign it directly, and
     * character() returns whatever value it holds at the time.
     */
    char character;

    FontIcons(char character) {
        this.character = character;
    }

    /**
     * Built from name(), so IC_HOME gives "{IC_HOME}", and renaming a constant changes its token.
     */
    public String formattedName() {
        return "{" + this.name() + "}";
    }

    /**
     * Every constant here stores a value from U+E000 upward, in the private-use range.
     */
    public char character() {
        return character;
    }

}
