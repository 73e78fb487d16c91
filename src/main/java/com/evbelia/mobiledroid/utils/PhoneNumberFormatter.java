/*
 * Validates and normalizes phone strings against one character set: digits, '*', ',', ';', '#',
 * and '+' only at index 0. stringFromPhoneNumber strips every other character.
 * displayStringFromPhoneNumber formats that result as +X (XXX) XXX-XXXX when eleven characters
 * remain, and stringForObjectValue applies the stripping to String values only.
 */
package com.evbelia.mobiledroid.utils;

public class PhoneNumberFormatter {

    /**
     * Stops at the first disallowed character. An empty string returns false because the loop
     * never runs, and null throws NullPointerException.
     */
    public static boolean stringIsPhoneNumber(final String phone) {
        boolean result = false;

        char currentChar;

        for (int i = 0; i < phone.length(); i++) {
            currentChar = phone.charAt(i);

            result = ((currentChar >= '0') && (currentChar <= '9'))
                    || ((i == 0) && (currentChar == '+')) || (currentChar == '*')
                    || (currentChar == ',') || (currentChar == ';') || (currentChar == '#');

            if (!result) break;
        }

        return result;
    }


    public String stringFromPhoneNumber(final String phone) {
        if ((phone == null) || (phone.length() == 0)) return null;

        StringBuilder stringBuilder = new StringBuilder(phone);

        char charAt;

        // Walks backwards so that deleteCharAt does not shift positions still to be checked.
        // Reading from phone stays aligned because unvisited positions are unchanged. For example,
        // "+1 (555) 123-4567" becomes "+15551234567", while a '+' at any later index is removed.
        for (int i = stringBuilder.length() - 1; i >= 0; i--) {
            charAt = phone.charAt(i);

            boolean match = ((charAt >= '0') && (charAt <= '9'))
                    || ((i == 0) && (charAt == '+')) || (charAt == '*')
                    || (charAt == ',') || (charAt == ';') || (charAt == '#');

            if (!match) stringBuilder.deleteCharAt(i);
        }

        return stringBuilder.toString();
    }

    public String displayStringFromPhoneNumber(final String phone) {
        if (phone == null) return null;

        String displayString = null;

        String plainString = this.stringFromPhoneNumber(phone);
        // strip the leading plus sign
        if ((plainString != null) && (plainString.length() > 0) && (plainString.charAt(0) == '+')) {
            plainString = plainString.substring(1);
        }

        // "+15551234567" loses its plus, leaving 11 characters, so it shows as "+1 (555)
        // 123-4567". Any other length returns the input unchanged, and '*', ',', ';' and '#' count
        // toward the eleven.
        if ((plainString == null) || (plainString.length() != 11))
            displayString = phone;
        else {
            // create the human readable format +X (XXX) XXX-XXXX
            displayString = String.format("+%s (%s) %s-%s",
                    plainString.substring(0, 1),
                    plainString.substring(1, 4),
                    plainString.substring(4, 7),
                    plainString.substring(7));
        }

        return displayString;
    }

    /**
     * Non-String input, including null, gives null.
     */
    public String stringForObjectValue(Object obj) {
        if (!(obj instanceof String))
            return null;

        return this.stringFromPhoneNumber((String) obj);
    }


}
