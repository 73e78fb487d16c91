/*
 * Exposes one instance method that takes a context, a menu and an int.
 */
package com.evbelia.mobiledroid.view.components.fa;

import android.content.Context;
import android.view.Menu;

public class MenuIcons {
    public void setMenu(Context context, Menu menu, int menuRes) {
    }
}
