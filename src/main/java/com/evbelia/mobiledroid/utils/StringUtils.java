package com.evbelia.mobiledroid.utils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.widget.Toast;

import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.model.event.MessageEvent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Enumeration;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * String helpers that mostly accept null instead of throwing.
 */
public class StringUtils {
  public static final Charset UTF8             = Charset.forName("UTF-8");
  public static final String  CHARSET_NAME_UTF8 = "UTF-8";
  public static final String  EMPTY            = "";
  private static final char[] HEX_ARRAY        = "0123456789abcdef".toCharArray();

  // --------------------------------------------------------------------------
  // Public static methods
  // --------------------------------------------------------------------------
  /**
   * Gets a UTF8-encoded array for the given string,
   * or null if the string was null.
   */
  public static byte[] getBytes(String value) {
    if (value == null) {
      return null;
    }
    try {
      return value.getBytes(CHARSET_NAME_UTF8);
    } catch (UnsupportedEncodingException e) {
      // This should never happen, but just in case it does...
      return new byte[0];
    }
  }

  /**
   * Checks if the given string is null, empty, or consists entirely
   * of whitespaces.
   */
  public static boolean isBlank(String value) {
    // Character.isWhitespace decides, so a non-breaking space counts as content.
    if (value == null) {
      return true;
    }
    int length = value.length();
    if (length == 0) {
      return true;
    }
    for (int i = 0; i < length; i++) {
      if (!Character.isWhitespace(value.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  public static boolean isNotEmpty(String s) {
    return !isEmpty(s);
  }

  public static int length(String s) {
    return s == null ? 0 : s.length();
  }

  public static boolean equals(String s1, String s2) {
    return s1 == null ? s2 == null : s1.equals(s2);
  }

  public static boolean equalsIgnoreCase(String s1, String s2) {
    return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
  }

  /**
   * A negative len gives "" and a len past the end gives the whole string. For example,
   * left("abcdef", 3) is "abc".
   */
  public static String left(String s, int len) {
    if (s == null) {
      return null;
    }
    if (len < 0) {
      return EMPTY;
    }
    if (s.length() <= len) {
      return s;
    }
    return s.substring(0, len);
  }

  /**
   * right("abcdef", 2) is "ef". A negative len gives "".
   */
  public static String right(String s, int len) {
    if (s == null) {
      return null;
    }
    if (len < 0) {
      return EMPTY;
    }
    if (s.length() <= len) {
      return s;
    }
    return s.substring(s.length() - len);
  }

  /**
   * A negative pos is clamped to 0 and a pos past the end gives "". A len past the end is cut
   * short, so mid("abcdef", 4, 10) is "ef".
   */
  public static String mid(String s, int pos, int len) {
    if (s == null) {
      return null;
    }
    if (len < 0 || pos > s.length()) {
      return EMPTY;
    }
    if (pos < 0) {
      pos = 0;
    }
    if (s.length() <= pos + len) {
      return s.substring(pos);
    }
    return s.substring(pos, pos + len);
  }

  /**
   * Null elements are written as "null". The separator goes only between elements, so an empty
   * enumeration gives "".
   */
  public static String join(Enumeration<?> en, String separator) {
    if (en == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder();
    boolean addSep = false;
    while (en.hasMoreElements()) {
      if (addSep) {
        builder.append(separator);
      } else {
        addSep = true;
      }
      Object obj = en.nextElement();
      if (obj == null) {
        builder.append("null");
      } else {
        builder.append(obj.toString());
      }
    }
    return builder.toString();
  }

  public static String generateGUID() {
    return UUID.randomUUID().toString();
  }

  /**
   * Not all characters (+ - # *) from string will be dialled. So
   * this method check string on the dialable characters.
   * 
   * @param phoneNumber
   *          the number to check
   * @return true when each character is dialable or number formatting (a space, dash or parenthesis)
   */
  public static boolean isDialable(String phoneNumber) {
    // Only number formatting is dropped before each char is checked. Null input throws.
    char[] numberChars = phoneNumber.replaceAll("[\\s()-]", "").toCharArray();

    for (char c : numberChars) {
      if (!PhoneNumberUtils.isDialable(c)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Works per code point, so an emoji (a surrogate pair) becomes one reference. Only code points at
   * or above U+D83D are rewritten, and all others, markup characters included, are copied unchanged.
   */
  public static String xmlEscapeText(String str) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < str.length(); i += Character.charCount(str.codePointAt(i))) {

      int c = str.codePointAt(i);
      if (c >= '\ud83d') {// code points from U+D83D upward are written as numeric references
        sb.append("&#" + c + ";");
      } else {
        sb.append((char) c);
      }
    }
    return sb.toString();
  }

  public static boolean isValidEmail(CharSequence target) {
    if (TextUtils.isEmpty(target))
      return false;
    else
      return Patterns.EMAIL_ADDRESS.matcher(target).matches();
  }

  /**
   * Removes every '+', not only a leading one.
   */
  public static String trimNumber(String numberRaw) {
    return numberRaw.replace("+", "");
  }

  /**
   * Keeps the last 7 characters, so "+15551234567" becomes "1234567".
   */
  public static String truncateNumber(String numberRaw) {
    String trimmed = trimNumber(numberRaw);
    return trimmed.length() > 7 ? trimmed.substring(trimmed.length() - 7) : trimmed;
  }


  /**
   * Containment in either direction counts as a match, so "1234567" matches "+15551234567". An
   * event without a number (a call event, or a message without a party) matches no number.
   */
  public static boolean equalsNumber(Event event, String numberTo) {
    String numberFrom = "";
    if (event instanceof MessageEvent) {
      numberFrom = ((MessageEvent) event).getRecipientId();
    } else if (event instanceof CallEvent) {
      numberFrom = "";
    }
    numberFrom = trimNumber(numberFrom);
    numberTo = trimNumber(numberTo);
    return !numberFrom.isEmpty() && (numberFrom.contains(numberTo) || numberTo.contains(numberFrom));
  }

  /**
   * Doubles single quotes as in SQL literals: "it's" becomes "it''s".
   */
  public static String escapeQuote(String value) {
    return value.replace("'", "''");
  }

  /**
   * "phoneLineId" becomes "phone_line_id". A leading capital is lowercased without an underscore,
   * and an empty string throws at charAt(0).
   */
  public static String camelToSnake(String str)
  {
    // Empty String
    String result = "";
    // Append first character(in lower case)
    // to result string
    char c = str.charAt(0);
    result = result + Character.toLowerCase(c);
    // Traverse the string from
    // 1st index to last index
    for (int i = 1; i < str.length(); i++) {
      char ch = str.charAt(i);
      // Check if the character is upper case
      // then append '_' and such character
      // in lowercase
      if (Character.isUpperCase(ch)) {
        result = result + '_';
        result
                = result
                + Character.toLowerCase(ch);
      } else {
        // If the character is lower case then
        // add such character into result string
        result = result + ch;
      }
    }
    // return the result
    return result;
  }

  /**
   * Returns the 20-byte SHA-1 digest of the UTF-8 text, or null if either exception is caught.
   */
  public static byte[] SHA1(String text)
  {
    try {
      MessageDigest md;
      md = MessageDigest.getInstance("SHA-1");
      try {
        byte[] sha1hash;
        byte[] data = text.getBytes("UTF-8");
        md.update(data, 0, data.length);
        sha1hash = md.digest();
        return sha1hash;

      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    catch (NoSuchAlgorithmException e1) {
      e1.printStackTrace();
    }
    return null;
  }

  public static void copyTextToClipBoard(Context context, String text) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    if (clipboard != null) {
      ClipData clip = ClipData.newPlainText("Copied message", text);
      clipboard.setPrimaryClip(clip);
      Toast.makeText(context, "Message copied to buffer", Toast.LENGTH_SHORT).show();
    }
  }

  public static String pasteTextFromClipBoard(Context context) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

    if (clipboard != null && clipboard.getPrimaryClipDescription() != null
            && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
      // Only the first clip item is read.
      ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
      return item.getText().toString();
    }
    return null;
  }

  /**
   * Both inputs are Base64. The key length in bits is the salt length in bytes times 8, so a
   * 16-byte salt gives a 128-bit key and 32 hex chars. Uses PBKDF2-HMAC-SHA512 with 1000
   * iterations.
   */
  public static String formTrustedDeviceCode(String sSalt, String sPssword)
          throws NoSuchAlgorithmException, InvalidKeySpecException {
    byte[] arPasswd = Base64.decode(sPssword, Base64.DEFAULT);
    byte[] arSalt = Base64.decode(sSalt, Base64.DEFAULT);

    int keyLen  =  arSalt.length * 8;

    // The password bytes become chars through the platform default charset.
    String usPasswd = new String(arPasswd);
    char[] arPass = usPasswd.toCharArray();

    PBEKeySpec keySpec = new PBEKeySpec(arPass, arSalt, 1000,  keyLen);
    SecretKeyFactory f =    SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512");
    byte[] arResult = f.generateSecret(keySpec).getEncoded();
    return toHex(arResult);
  }

  /**
   * Lowercase, two chars per byte: {0x0A, 0xFF} gives "0aff".
   */
  public static String toHex(byte[] bytes) {
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = HEX_ARRAY[v >>> 4];
      hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
    }
    return new String(hexChars);
  }
}
