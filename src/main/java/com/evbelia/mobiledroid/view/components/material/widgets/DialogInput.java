package com.evbelia.mobiledroid.view.components.material.widgets;

import android.content.Context;
import android.widget.EditText;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.utils.validator.BaseValidator;
import com.evbelia.mobiledroid.utils.validator.EditTextValidator;
import com.evbelia.mobiledroid.utils.validator.checkers.BaseValidatorConditionChecker;

/**
 * Dialog asking for one line of text. Accept closes it only when every added checker passes;
 * otherwise the first failing checker's message is shown on the field.
 */
public class DialogInput extends Dialog {

    private final EditText input;
    private final EditTextValidator validator = new EditTextValidator();
    private final boolean selectAll;

    public DialogInput(Context context, String title, String hint, int inputType) {
        this(context, title, hint, inputType, false);
    }

    /**
     * With selectAll the default value is selected when the field gets focus, so typing replaces
     * it.
     */
    public DialogInput(Context context, String title, String hint, int inputType, boolean selectAll) {
        super(context, title, null, context.getString(R.string.alert_dialog_ok));
        input = new EditText(context);
        input.setHint(hint);
        input.setInputType(inputType);
        input.setSingleLine();
        input.setSelectAllOnFocus(selectAll);
        this.selectAll = selectAll;
        contentLayout.addView(input);
        validator.setViewToValidate(input, BaseValidator.ValidationMode.MANUAL);
        addCancelButton(R.string.cancel);
    }

    public void setDefaultValue(String value) {
        input.setText(value);
        if (!selectAll && value != null) {
            input.setSelection(value.length());
        }
    }

    public void addInputChecker(BaseValidatorConditionChecker checker) {
        validator.addConditionChecker(checker);
    }

    public String getTextInput() {
        return input.getText().toString();
    }

    @Override
    protected boolean isInputAccepted() {
        String errorMessage = validator.checkConditions();
        input.setError(errorMessage);
        return errorMessage == null;
    }
}
