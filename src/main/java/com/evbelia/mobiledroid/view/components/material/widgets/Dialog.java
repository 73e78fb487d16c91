/*
 * Builds a dialog in code from top to bottom: title, message, a content slot for subclasses, then
 * a right-aligned button row. Accept runs isInputAccepted first and only dismisses and calls its
 * listener on true. Cancel starts hidden until addCancelButton shows it. The click handlers read
 * the listener fields only when tapped, so listeners may be set at any time before the tap. The
 * resource-id constructors resolve their strings and pass them to the string constructor.
 */
package com.evbelia.mobiledroid.view.components.material.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.view.components.flatstyle.FlatStyle;

/**
 * Message dialog with a title, a message and an accept button; a cancel button is added on
 * request. Either button closes the dialog before its listener runs.
 */
public class Dialog extends android.app.Dialog {

    /**
     * Subclasses add their own views here, between the message and the buttons.
     */
    protected final LinearLayout contentLayout;
    /**
     * Hidden when the message is null or empty, which is the case for DialogInput and
     * DialogSelector, since both pass null.
     */
    private final TextView messageView;
    private final TextView acceptButton;
    private final TextView cancelButton;
    /**
     * While this is null, tapping accept only closes the dialog.
     */
    private View.OnClickListener onAcceptButtonClickListener;
    private View.OnClickListener onCancelButtonClickListener;

    public Dialog(Context context, int titleResId, int messageResId) {
        // This form uses the ok string resource as the accept label.
        this(context, context.getString(titleResId), context.getString(messageResId), context.getString(R.string.alert_dialog_ok));
    }

    public Dialog(Context context, int titleResId, int messageResId, int buttonAcceptResId) {
        this(context, context.getString(titleResId), context.getString(messageResId), context.getString(buttonAcceptResId));
    }

    public Dialog(Context context, int titleResId, String message, int buttonAcceptResId) {
        this(context, context.getString(titleResId), message, context.getString(buttonAcceptResId));
    }

    public Dialog(Context context, String title, String message, String buttonAccept) {
        super(context);
        // This must come before setContentView at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is only 8 dp; the buttons below add their own 12 dp.
        root.setPadding(padding, padding, padding, dp(8));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(FlatStyle.fontColor);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setPadding(0, dp(16), 0, 0);
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        root.addView(messageView);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(contentLayout);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, dp(16), 0, 0);

        // Cancel is added before accept, so with END gravity it sits to the left of accept.
        cancelButton = createButton(context);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so a listener that opens another
            // dialog does so with this one already closed.
            dismiss();
            if (onCancelButtonClickListener != null) {
                onCancelButtonClickListener.onClick(v);
            }
        });
        buttons.addView(cancelButton);

        acceptButton = createButton(context);
        acceptButton.setText(buttonAccept);
        acceptButton.setOnClickListener(v -> {
            // A false answer leaves the dialog open and skips the listener; DialogInput returns
            // false here when its validation fails.
            if (!isInputAccepted()) {
                return;
            }
            dismiss();
            if (onAcceptButtonClickListener != null) {
                onAcceptButtonClickListener.onClick(v);
            }
        });
        buttons.addView(acceptButton);
        root.addView(buttons);

        setContentView(root);
    }

    /**
     * Gives both buttons the same look: bold capitals in the primary colour with 12 dp padding on
     * every side. The caller sets the text and the listener.
     */
    private TextView createButton(Context context) {
        TextView button = new TextView(context);
        button.setAllCaps(true);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextColor(FlatStyle.primaryColor);
        button.setPadding(dp(12), dp(12), dp(12), dp(12));
        return button;
    }

    /**
     * Asked on accept before the dialog closes; a false answer keeps it open.
     */
    protected boolean isInputAccepted() {
        return true;
    }

    public void addCancelButton(int textResId) {
        // This is the only place the cancel button is made visible, since it starts as GONE.
        cancelButton.setText(textResId);
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener onAcceptButtonClickListener) {
        this.onAcceptButtonClickListener = onAcceptButtonClickListener;
    }

    public void setOnCancelButtonClickListener(View.OnClickListener onCancelButtonClickListener) {
        this.onCancelButtonClickListener = onCancelButtonClickListener;
    }

    /**
     * Converts dp to whole pixels by cutting off the fraction; for example, 24 dp at density 1.5
     * gives 36 px, and 5 dp gives 7 px from 7.5.
     */
    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
