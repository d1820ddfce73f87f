/*
 * Scores password strength from length and character classes, tests for single classes, matches
 * text against regexes including an 11-digit mobile pattern, and reports network status as a
 * localized string. passwordStrength and isMixedCharTypes both build on the private counters and
 * the case tests.
 */
package cn.daldenix.daldenix.app.utils;

import cn.daldenix.daldenix.R;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PasswordUtils {
    /**
     * 统计数字的个数
     *
     * @param data 源数据
     * @return 数字个数
     */
    private static int countDigits(String data) {
        int sum = 0;
        // Character.isDigit also accepts non-ASCII digits, which countSymbols counts as symbols
        // too.
        for (int i = 0; i < data.length(); i++) {
            if (Character.isDigit(data.charAt(i))) {
                sum++;
            }
        }
        return sum;
    }

    private static int countSymbols(String str) {
        // Whitespace-only text returns 0 here, although a space inside other text counts as a
        // symbol.
        if (str == null || str.trim().isEmpty()) {
            return 0;
        }
        int countLetters=0;
        for(int i=0;i<str.length();i++){
            if(str.substring(i,i+1).matches("[^A-Za-z0-9]")){
                countLetters++;
            }
        }
        return countLetters;
    }

    /**
     * password must be non-null. For "Abc12!xy": 25 for eight chars, 10 each for lower and upper,
     * 10 for two digits, 10 for one symbol, 5 for all four classes, total 70; the top score is 95.
     */
    public static int passwordStrength(String password) {
        int score = 0;

        if (password.length() <= 4) {
            score += 5;
        }else if (password.length() <= 7) {
            score += 15;
        }else {
            score += 25;
        }

        boolean hasLower = PasswordUtils.hasLowercase(password);
        boolean hasUpper = PasswordUtils.hasUppercase(password);

        if (hasLower) {
            score += 10;
        }

        if (hasUpper) {
            score += 10;
        }
        int countDigits = PasswordUtils.countDigits(password);
        if (countDigits >= 3){
            score += 20;
        }else if (countDigits >= 1) {
            score += 10;
        }

        int countLetters = PasswordUtils.countSymbols(password);
        if (countLetters > 1){
            score += 25;
        }else if (countLetters > 0) {
            score += 10;
        }

        // Only the first matching tier adds points, so this block adds at most 5.
        if (countLetters > 0 && countDigits > 0 && hasLower && hasUpper) {
            // Symbols, numbers & mixed case.
            score += 5;
        }else if (countLetters > 0 && countDigits > 0 && (hasLower || hasUpper)) {
            // Symbols, numbers & letters.
            score += 3;
        }else if ((countLetters > 0 || countDigits > 0) && (hasLower || hasUpper)) {
            // Symbols or numbers & letters.
            score += 2;
        }


        return score;
    }

    public static String networkStatusText(){
        if (NetworkUtils.isConnected()){
            return ViewHelper.getAppString(R.string.network_is_avabile);
        }
        return ViewHelper.getAppString(R.string.network_is_unconnect);
    }

    public static boolean hasLowercase(final String password) {
        Pattern pattern = Pattern.compile("[a-z]");
        Matcher matcher = pattern.matcher(password);
        return matcher.find();
    }

    public static boolean hasUppercase(final String password) {
        Pattern pattern = Pattern.compile("[A-Z]");
        Matcher matcher = pattern.matcher(password);
        return matcher.find();
    }

    public static boolean matchesRegex(String regex, String data) {
        // Pattern.matches needs the whole string to match; null or empty data gives false without
        // compiling the regex.
        return !(data == null || data.length() <= 0) && Pattern.matches(regex, data);
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        // Accepts exactly 11 digits whose first two are 13 through 19.
        String phoneNumberRegex = "^(13|14|15|16|17|18|19)\\d{9}$";
        return matchesRegex(phoneNumberRegex, phoneNumber);
    }

    public static boolean isMixedCharTypes(String data) {
        int numMixed = 0;
        if (PasswordUtils.hasLowercase(data)) {
            numMixed++;
        }
        boolean hasUpper = PasswordUtils.hasUppercase(data);
        boolean hasNumber = PasswordUtils.countDigits(data) > 0;
        boolean hasSymbol = PasswordUtils.countSymbols(data) > 0;
        if (hasUpper) {
            ++numMixed;
        }
        if (hasNumber) {
            ++numMixed;
        }
        if (hasSymbol) {
            ++numMixed;
        }
        // True when at least two of lowercase, uppercase, digit and symbol occur; "abc1" counts 2
        // and passes, "abc" counts 1 and fails.
        return numMixed > 1;
    }
}
