package com.evbelia.mobiledroid.utils.validator.checkers;

import com.evbelia.mobiledroid.utils.StringUtils;

/**
 * This checker accept any number of Space but refute a blank String.
 */
public class EmptySpaceChecker extends BaseValidatorConditionChecker {

    public EmptySpaceChecker(int errorMessageResId) {
        super(errorMessageResId);
    }

    public EmptySpaceChecker() {
        super();
    }

    /**
     * Unlike NotEmptyChecker, this also rejects text that StringUtils judges blank, not only text
     * that is empty.
     */
    @Override
    public boolean checkCondition(String text) {
        return !StringUtils.isBlank(text);
    }

}
