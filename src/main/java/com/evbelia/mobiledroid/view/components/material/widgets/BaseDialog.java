package com.evbelia.mobiledroid.view.components.material.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Base of the app's full-window dialogs: the subclass sets its own content, and the window itself
 * is drawn transparent so only that content shows.
 */
public class BaseDialog extends android.app.Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
