/*
 * Passes text that parses as a decimal int within minValue and maxValue, both bounds inclusive.
 */
package com.evbelia.mobiledroid.utils.validator.checkers;

public class NumberFormatChecker extends BaseValidatorConditionChecker {

	private int minValue;
	private int maxValue;
	
	public NumberFormatChecker(int minValue, int maxValue, int errorMessageResId) {
		super(errorMessageResId);	
		
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
	
	/**
	 * With no bounds given, both stay 0, so only text equal to zero passes.
	 */
	public NumberFormatChecker() {
		super();
	}

		
	@Override
	public boolean checkCondition(String text) {
		try{
			int val = Integer.parseInt(text);
			
			if(val > maxValue || val < minValue)
				return false;
		}catch(Exception e){
			// Any parse failure, including null, empty or out-of-int-range text, counts as
			// failing.
			return false;
		}
			
		return true;
	}

}
