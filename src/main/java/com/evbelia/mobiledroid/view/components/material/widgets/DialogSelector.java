package com.evbelia.mobiledroid.view.components.material.widgets;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evbelia.mobiledroid.R;

/**
 * Dialog offering the entries of a string array as radio buttons. Each button's id is its index
 * in the array, so getCheckedId returns the chosen index, or -1 when none is checked.
 */
public class DialogSelector extends Dialog {

    private final RadioGroup radioGroup;
    private final RadioButton[] radioButtons;

    public DialogSelector(Context context, int titleResId, int itemsArrayResId) {
        super(context, context.getString(titleResId), null, context.getString(R.string.alert_dialog_ok));
        String[] items = context.getResources().getStringArray(itemsArrayResId);

        radioGroup = new RadioGroup(context);
        radioButtons = new RadioButton[items.length];
        for (int i = 0; i < items.length; i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setId(i);
            radioButton.setText(items[i]);
            radioGroup.addView(radioButton);
            radioButtons[i] = radioButton;
        }
        contentLayout.addView(radioGroup);
        addCancelButton(R.string.cancel);
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    public RadioButton[] getRadioButtons() {
        return radioButtons;
    }

    public int getCheckedId() {
        return radioGroup.getCheckedRadioButtonId();
    }
}
