/*
 * Shows an untitled dialog holding one row: an indeterminate spinning bar tinted with the given
 * colour, followed by the message, with 24 dp of padding around the row.
 */
package com.evbelia.mobiledroid.view.components.material.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialog showing a spinning progress indicator in the given colour next to a message.
 */
public class ProgressDialog extends android.app.Dialog {

    public ProgressDialog(Context context, String message, int color) {
        super(context);
        // This must come before setContentView, which runs at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        // Centres the bar and the text vertically against each other within the row.
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // valueOf makes a list with one colour for every state.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        root.addView(progressBar);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        // Only left padding is set, which puts 24 dp between the bar and the message.
        messageView.setPadding(padding, 0, 0, 0);
        root.addView(messageView);

        setContentView(root);
    }
}
