/*
 * Binds an EditText to the base validator's checker chain. In AUTO mode, each text edit and each
 * loss of focus runs performCheck; in MANUAL mode, checks run only on explicit calls. Errors go to
 * the external error view when one is set, otherwise to the EditText's own setError indicator,
 * where null clears it.
 */
package com.evbelia.mobiledroid.utils.validator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * A simple Validator class,
 * connect to EditText and a list of ConditionChecker
 */
public class EditTextValidator extends BaseValidator implements TextWatcher, View.OnFocusChangeListener {

	protected EditText viewToValidate = null;


	
	@Override
	public void setViewToValidate(View v, ValidationMode mode) {
		if (!(v instanceof EditText))
		{
			throw new IllegalArgumentException("Given view is not a EditText");
		}

		// Detaching the previous EditText stops it from still triggering checks on this validator
		// after the switch.
		if (viewToValidate != null) {
			viewToValidate.removeTextChangedListener(this);//no longer needed
			viewToValidate.setOnFocusChangeListener(null);
		}
		viewToValidate = (EditText) v;

		switch (mode) {
			case AUTO:
				viewToValidate.addTextChangedListener(this); //should trigger check ondemand
				viewToValidate.setOnFocusChangeListener(this);
				break;
			case MANUAL:
			default:
				break;
		}
	}

	@Override
	protected String getTextToValidate() {
		// Before any view is set, this returns null, and every checker then receives null text.
		if (viewToValidate == null) {
			return null;
		} else {
			return viewToValidate.getText().toString();
		}
	}

	@Override
	protected void displayError(String errorMessage) {
		if (externalErrorView != null) {
			super.displayError(errorMessage);
		} else {
			// This needs a view to have been set first, since no external error view is there to
			// fall back on.
			viewToValidate.setError(errorMessage);
		}
	}



	@Override
	public void afterTextChanged(Editable s) {
		//Check when validated text change.
		performCheck();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks run only when focus leaves the field, not when it arrives.
		if (!hasFocus) {
			performCheck();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		//unused
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//unused
	}



}
