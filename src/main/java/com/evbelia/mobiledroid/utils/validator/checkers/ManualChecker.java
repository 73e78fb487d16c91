package com.evbelia.mobiledroid.utils.validator.checkers;

/**
 * Manual checker.
 * Always fails, reporting the given message.
 */
public class ManualChecker extends BaseValidatorConditionChecker {
	public ManualChecker(String message) {
		super(message);
	}

	/**
	 * Ignores text, so adding this through notifyConditionChecker reports its message whenever all
	 * other checkers pass.
	 */
	@Override
	public boolean checkCondition(String text) {
		return false;
	}
}
