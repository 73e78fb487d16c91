/*
 * Fails only on null or zero-length text, so a string of spaces such as "  " passes.
 */
package com.evbelia.mobiledroid.utils.validator.checkers;

public class NotEmptyChecker extends BaseValidatorConditionChecker {

	public NotEmptyChecker(int errorMessageResId) {
		super(errorMessageResId);		
	}
	
	public NotEmptyChecker() {
		super();
	}

		
	@Override
	public boolean checkCondition(String text) {
		if(text == null || text.length() == 0)
			return false;
			
		return true;
	}

}
