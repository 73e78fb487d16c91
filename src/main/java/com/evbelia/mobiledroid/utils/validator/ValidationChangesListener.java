package com.evbelia.mobiledroid.utils.validator;

/**
 * An object that can receive callbacks from a {@link BaseValidator}
 * It is used to get information about whenever first failing prerequisite in {@link BaseValidator}
 * get satisfied or unsatisfied.
 *
 */
public interface ValidationChangesListener {
	/**
	 * Called on every check, not only when the result changes: false at the first failing checker,
	 * true when all pass.
	 */
	void onValidationStateUpdated(BaseValidator validator, boolean updatedState);
}
