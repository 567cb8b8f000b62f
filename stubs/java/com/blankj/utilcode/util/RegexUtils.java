/* Stand-in for blankj AndroidUtilCode's RegexUtils (served only with AndroidX):
 * 中国大陆手机号与身份证号的正则校验。 */
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    /** 手机号（精确）：13x、145-149、15x(除154)、162/165/166/167、170-178、18x、19x(除194) */
    private static final Pattern MOBILE_EXACT =
            Pattern.compile("^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$");
    /** 手机号（简单）：1 开头的 11 位数字 */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");
    /** 15 位身份证：6 位地区码 + yyMMdd + 3 位顺序码 */
    private static final Pattern ID_CARD_15 =
            Pattern.compile("^[1-9]\\d{5}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    /** 18 位身份证：6 位地区码 + yyyyMMdd + 3 位顺序码 + 校验位 */
    private static final Pattern ID_CARD_18 =
            Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        return matches(MOBILE_EXACT, input);
    }

    public static boolean isMobileSimple(CharSequence input) {
        return matches(MOBILE_SIMPLE, input);
    }

    public static boolean isIDCard15(CharSequence input) {
        return matches(ID_CARD_15, input);
    }

    public static boolean isIDCard18(CharSequence input) {
        return matches(ID_CARD_18, input);
    }

    private static boolean matches(Pattern pattern, CharSequence input) {
        return input != null && input.length() > 0 && pattern.matcher(input).matches();
    }
}
