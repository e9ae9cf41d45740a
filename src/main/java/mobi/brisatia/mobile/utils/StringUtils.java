/*
 * Null-tolerant text checks and conversions, plus a lower-case hex MD5 digest.
 */
package mobi.brisatia.mobile.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringUtils {
    private StringUtils() {
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            // String.valueOf turns null into the text "null", so md5(null) hashes those four
            // characters instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops sign extension, so a byte of -1 prints "ff". The 16
                // digest bytes give 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNotBlank(String s) {
        // Whitespace-only text such as "  " counts as blank, unlike with isNotEmpty.
        return s != null && s.trim().length() > 0;
    }

    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        // Character.isDigit also accepts non-ASCII digits. A sign or a decimal point fails the
        // check, so "-1" and "1.5" give false.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String trimAllWhitespace(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        // Removes inner whitespace too: " a b " becomes "ab".
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    public static String trimToEmpty(String s) {
        return s == null ? "" : s.trim();
    }
}
