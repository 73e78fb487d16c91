/*
 * Passes text whose length lies between minLength and maxLength, both bounds inclusive.
 */
package com.evbelia.mobiledroid.utils.validator.checkers;

public class LengthChecker extends BaseValidatorConditionChecker {

	private int minLength;
	private int maxLength;
	
	public LengthChecker(int minLength, int maxLength, int errorMessageResId) {
		super(errorMessageResId);
		
		this.minLength = minLength;
		this.maxLength = maxLength;
	}
	
	public LengthChecker(int minLength, int maxLength) {
		super();

		this.minLength = minLength;
		this.maxLength = maxLength;
	}
	
	@Override
	public boolean checkCondition(String text) {
		// With min 2 and max 5, "abc" (length 3) passes and "abcdef" (length 6) fails; null text
		// throws here.
		int valLength = text.length();
		if(valLength < minLength || valLength > maxLength)
			return false;
		
		return true;
	}
	

}
