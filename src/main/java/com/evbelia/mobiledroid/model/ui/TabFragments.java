/*
 * Lists the app's tabs, each pairing a normal icon, a selected icon and a title as Android
 * resource ids, so tab code can read all three from one constant.
 */
package com.evbelia.mobiledroid.model.ui;

import com.evbelia.mobiledroid.R;

public enum TabFragments {
    BUDDIES(R.drawable.buddies_normal, R.drawable.buddies_active, R.string.tab_menu_buddies),
    RECENT(R.drawable.recent_normal, R.drawable.recent_active, R.string.tab_menu_recents),
    DIALPAD(R.drawable.dial_normal, R.drawable.dial_active, R.string.tab_menu_dial),
    CONTACTS(R.drawable.contacts_normal, R.drawable.contacts_active, R.string.tab_menu_contacts),
    IM_GROUPS(R.drawable.chat_groups_normal, R.drawable.chat_groups_active, R.string.tab_menu_groups),
    IM_PARKED_CALLS(R.drawable.parked_calls_normal, R.drawable.parked_calls_active, R.string.tab_menu_park),
    IM_VOICE_MAIL(R.drawable.voicemail_normal, R.drawable.voicemail_active, R.string.tab_menu_voice_mail),
    IM_FAXES(R.drawable.fax_normal, R.drawable.fax_active, R.string.tab_menu_fax);

    private int iconResource;
    private int iconSelectedResource;
    private int titleResource;

    /**
     * Arguments come in the order normal icon, selected icon, title; each constant above passes
     * its two drawables and its string in that order.
     */
    TabFragments(int idResource, int idSelectedResource, int titleResource) {
        this.iconResource = idResource;
        this.iconSelectedResource = idSelectedResource;
        this.titleResource = titleResource;
    }

    public int getIconResource() {
        return iconResource;
    }
    public int getIconSelectedResource() {
        return iconSelectedResource;
    }

    public int getTitleResource() {
        return titleResource;
    }
}
