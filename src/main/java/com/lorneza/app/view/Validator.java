/*
 * Static input checks, most of them run on a TextView's text trimmed of surrounding whitespace.
 * Every TextView check returns false for a null view instead of throwing. The regex checks match
 * the whole string, except the image-tag search, which looks anywhere in the text.
 */
package com.lorneza.app.view;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {

    /**
     * Matches from '<img' followed by whitespace up to the first '>', capturing the text between
     * them as group 1.
     */
    public static final String REGEX_IMG_TAG = "<\\s*img\\s+([^>]*)\\s*>";

    /**
     * True only for one or more ASCII letters or spaces; an empty string fails.
     */
    public static boolean validateCharacter(String character) {
        String regex = "^[a-zA-Z ]+$";
        return character.matches(regex);
    }

    public static boolean validateComment(TextView comment) {
        if (comment == null) {
            return false;
        }

        String input = comment.getText().toString().trim();
        return input.length() >= 5 && input.length() <= 140;
    }

    public static boolean validateContent(TextView content) {
        if (content == null) {
            return false;
        }

        String input = content.getText().toString().trim();
        return input.length() >= 10 && input.length() <= 500;
    }

    public static boolean validateEmail(TextView email) {
        if (email == null) {
            return false;
        }

        return Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches();
    }

    /**
     * Eight digits with a first digit of 1 to 9, so 0 is the only leading digit rejected.
     */
    public static boolean validateHKMobile(TextView mobile) {
        if (mobile == null) {
            return false;
        }

        String regexStr = "^[123456789][0-9]{7}$";
        return Pattern.compile(regexStr).matcher(mobile.getText().toString().trim()).matches();
    }

    /**
     * Returns the first img tag found anywhere in content, or null when there is none.
     */
    public static String validateHtmlImgTag(String content) {
        Pattern p = Pattern.compile(REGEX_IMG_TAG);
        Matcher m = p.matcher(content);
        if (m.find()) {
            return m.group();
        } else {
            return null;
        }
    }

    public static boolean validateIP(TextView ip) {
        if (ip == null) {
            return false;
        }

        return Patterns.IP_ADDRESS.matcher(ip.getText().toString().trim()).matches();
    }

    public static boolean validateMobile(TextView mobile) {
        if (mobile == null) {
            return false;
        }

        // Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more.
        String regexStr = "^[1][34578][0-9]{9}$";
        return Pattern.compile(regexStr).matcher(mobile.getText().toString().trim()).matches();
    }

    public static boolean validateNickname(TextView nickname) {
        if (nickname == null) {
            return false;
        }

        // The text is not trimmed, so a space or any character outside the two classes below makes
        // the name invalid.
        String input = nickname.getText().toString();
        boolean isNickNameValid = true;
        int strlenth = 0;
        // Weighted length: word characters count 1 and characters in the U+4E00 to U+9FA5 range
        // count 2. For example, 'ab' plus two such characters weighs 6, against a limit of 20. An
        // empty name passes.
        for (int i = 0; i < input.length(); i++) {
            char charAt = input.charAt(i);
            if (Pattern.compile("[\\w]").matcher(charAt + "").matches()) {
                strlenth += 1;
            } else if (Pattern.compile("[\u4E00-\u9FA5]").matcher(charAt + "").matches()) {
                strlenth += 2;
            } else {
                isNickNameValid = false;
                break;
            }
        }

        if (strlenth > 20) {
            isNickNameValid = false;
        }

        return isNickNameValid;
    }

    public static boolean validateNotEmpty(TextView text) {
        if (text == null) {
            return false;
        }

        // The text is not trimmed, so text of only spaces counts as not empty.
        return !TextUtils.isEmpty(text.getText());
    }

    public static boolean validatePassword(TextView password) {
        if (password == null) {
            return false;
        }

        // Any 6 to 20 characters after trimming; no character classes are required.
        String regexStr = "^.{6,20}$";
        return Pattern.compile(regexStr).matcher(password.getText().toString().trim()).matches();
    }

    public static boolean validatePhone(TextView phone) {
        if (phone == null) {
            return false;
        }

        return Patterns.PHONE.matcher(phone.getText().toString().trim()).matches();
    }

    public static boolean validateSamePassword(TextView password, TextView rePassword) {
        if (password == null || rePassword == null) {
            return false;
        }

        // Compares trimmed texts, so differences only in outer whitespace are ignored.
        return password.getText().toString().trim().equals(rePassword.getText().toString().trim());
    }

    public static boolean validateTradePassword(TextView password) {
        if (password == null) {
            return false;
        }

        String regexStr = "^.{8,15}$";
        return Pattern.compile(regexStr).matcher(password.getText().toString().trim()).matches();
    }

    public static boolean validateURL(TextView url) {
        if (url == null) {
            return false;
        }

        return Patterns.WEB_URL.matcher(url.getText().toString().trim()).matches();
    }

    public static boolean validateUsername(TextView username) {
        if (username == null) {
            return false;
        }

        // Accepts either the mobile format checked above or an email address.
        return validateMobile(username) || validateEmail(username);
    }
}
