package com.evbelia.mobiledroid.utils.validator;

import android.view.View;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.validator.checkers.BaseValidatorConditionChecker;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base for validators that run an ordered list of condition checkers against the text returned by
 * getTextToValidate; subclasses supply that text and bind the view.
 */
public abstract class BaseValidator{
	/**
	 * List of ConditionCheckers to test our data on
	 * every condition is added on this list.
	 */
	private ArrayList<BaseValidatorConditionChecker> checkers = new ArrayList<BaseValidatorConditionChecker>();

	private ValidationChangesListener changesListener = null;

	public enum ValidationMode{
		AUTO,
		MANUAL
	}

	/**
	 * Set the view to pass validation tests.
	 *	@throws IllegalArgumentException the given view is not the type we want.
	 */
	public void setViewToValidate(View v) throws IllegalArgumentException
	{
		setViewToValidate(v, ValidationMode.AUTO);
	}

	/**
	 * if an external error view is defined
	 * it becomes visible and set it text to given one.
	 * if there is no error message to set, then the errorView is hidden.
	 * @param errorMessage
	 */
	protected void displayError(String errorMessage) {
		// With no external error view this base version shows nothing; subclasses may report
		// errors elsewhere.
		if (externalErrorView != null) {
			if (errorMessage != null) {
				externalErrorView.setVisibility(View.VISIBLE);
				externalErrorView.setText(errorMessage);
			} else {
				externalErrorView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Explicit check of all conditions (ConditionCheckers)
	 */
	public void performCheck()
	{
		String errorMessage = checkConditions();
		displayError(errorMessage);
	}

	/**
	 * TextView to display validation error messages,
	 * Setting this lets you decide where to display errors instead of
	 * reporting them using the default setError of the View.
	 */
	protected TextView externalErrorView = null;
	public void setExternalErrorView(TextView errorView) {
		// Replacing the view does not change the old view's visibility; only the new view starts
		// hidden.
		resetExternalErrorView();
		externalErrorView = errorView;
		if (externalErrorView != null) {
			externalErrorView.setVisibility(View.GONE);
		}
	}
	public void resetExternalErrorView() {
		if (externalErrorView == null) {
			return;
		}
		externalErrorView = null;
	}



	/**
	 * Used to set a ConditionChecker to this Validator
	 */
	public void addConditionChecker(BaseValidatorConditionChecker c)
	{
		checkers.add(c);
	}
	/**
	 * Used to remove a ConditionChecker from this Validator
	 */
	public void removeConditionChecker(BaseValidatorConditionChecker c)
	{
		checkers.remove(c);
	}

	/**
	 * Add given condition checker to the list and perform one check,
	 * This allow to add custom condition on run time
	 * @param check
	 */
	public void notifyConditionChecker(BaseValidatorConditionChecker check)
	{
		// The checker is appended last, so it runs only if every existing checker passes. It stays
		// in the list for this single check.
		addConditionChecker(check);
		performCheck();
		removeConditionChecker(check);
	}

	public void clearCheckers()
	{
		checkers.clear();
	}

	/**
	 * Test self against every ConditionChecker
	 * @return String error Message
	 */
	public String checkConditions()
	{
		// Checkers run in insertion order, and the first failure ends the loop. Only that
		// checker's message is returned, and the listener gets a single false.
		Iterator<BaseValidatorConditionChecker> iter = checkers.iterator();
		BaseValidatorConditionChecker check = null;
		while (iter.hasNext())
		{
			check = iter.next();

			if (!check.checkCondition(getTextToValidate())) {
				notifyCurrentCheckState(false);
				//send error message:
				// use check#errorMessage if available
				// or check#errorMessageResId if no message is set
				if (!StringUtils.isEmpty(check.getErrorMessage())) {
					return check.getErrorMessage();
				} else {
					return AppContext.getAppContext().getString(check.getErrorMessageResId());
				}
			}

		}
		// Reached only when every checker passes, including when the list is empty. The null
		// return means "no error" to displayError.
		notifyCurrentCheckState(true);
		return null;
	}

	protected abstract String getTextToValidate();

	public abstract void setViewToValidate(View v, ValidationMode mode) throws IllegalArgumentException;

	/**
	 * Package-private, so only classes in this package can attach a listener.
	 */
	void setChangesListener(ValidationChangesListener changesListener) {
		this.changesListener = changesListener;
	}

	/**
	 * Will notify the {@link ValidationChangesListener} whether the input passes all prerequisites.
	 * @param success
	 */
	private void notifyCurrentCheckState(boolean success) {
		if (changesListener != null) {
			changesListener.onValidationStateUpdated(this, success);
		}
	}

}
