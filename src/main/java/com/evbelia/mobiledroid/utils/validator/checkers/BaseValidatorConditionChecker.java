package com.evbelia.mobiledroid.utils.validator.checkers;

import com.evbelia.mobiledroid.R;

/**
 * Abstract class to perform condition validation.
 * Through the {@link #checkCondition} method.
 */
public abstract class BaseValidatorConditionChecker{

	/**
	 * When non-empty, this overrides errorMessageResId in BaseValidator.
	 */
	private String errorMessage;
	private int errorMessageResId;

	/**
	 * errorMessageResId stays 0 here, and BaseValidator reads it only when this message is empty.
	 */
	public BaseValidatorConditionChecker (String errorMessage) {
		setErrorMessage(errorMessage);
	}
	public BaseValidatorConditionChecker() {
		setErrorMessageResId(R.string.validate_error);
	}
	public BaseValidatorConditionChecker(int errorMessageResId) {
		setErrorMessageResId(errorMessageResId);
	}

	/**
	 * @return the errorMessageResId
	 */
	public int getErrorMessageResId() {
		return errorMessageResId;
	}

	/**
	 * @param errorMessageResId the errorMessageResId to set
	 */
	public void setErrorMessageResId(int errorMessageResId) {
		this.errorMessageResId = errorMessageResId;
	}

	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Return true when text satisfies the condition. text may be null when no view is bound.
	 */
	public abstract boolean checkCondition(String text);
}
