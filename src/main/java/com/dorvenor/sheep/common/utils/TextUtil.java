/*
 * Null-safe string helpers for empty checks, trimming one trailing character, joining with a
 * separator, and cleaning or checking decimal text. Several methods go through isEmpty, so the
 * literal text "null" is treated like a null reference.
 */
package com.dorvenor.sheep.common.utils;

public class TextUtil {

    /**
     * 判断文本是否为空
     *
     * @return 为空则返回true:
     */
    public static boolean isEmpty(String msg) {
        // The four-letter text "null" also counts as empty, so isEmpty("null") is true while
        // isEmpty(" ") is false.
        return msg == null || msg.length() == 0 || msg.equals("null");
    }

    /**
     * 是否为0
     */
    public static boolean isZero(String text) {
        // Exact matches only: "0.00" and " 0" return false, and null returns false.
        return "0".equals(text) || "00".equals(text) || "0.0".equals(text)
                || "免费".equals(text);
    }

    /**
     * Returns at most desLength leading chars; null or a shorter text comes back unchanged, e.g.
     * getSub("abcdef", 3) gives "abc" and getSub("ab", 3) gives "ab".
     */
    public static String getSub(String msg, int desLength) {
        String result = msg;
        if (msg != null
                && msg.length() >= desLength) {
            result = msg.substring(0, desLength);
        }
        return result;
    }

    /**
     * 读取空为“”
     */
    public static String ignoreNull(String text) {
        // Unlike isEmpty, an empty input is returned as is; only null and "null" become "".
        if (text != null && !"null".equals(text)) {
            return text;
        } else {
            return "";
        }
    }

    /**
     * 去除末尾的标点符号，空则返回“”
     */
    public static String ignoreLastFH(String text) {
        if (isEmpty(text)) {
            return "";
        } else {
            char zhczimu = text.charAt(text.length() - 1);
            // Removes just one char, an ASCII or full-width comma or period, so "ok.." becomes
            // "ok.".
            if (zhczimu == ',' || zhczimu == '。' || zhczimu == '.' || zhczimu == '，') {
                return text.substring(0, text.length() - 1);
            }

            return text;
        }

    }

    /**
     * 联系多个字符串合并
     *
     * @return 排除空 字符串
     */
    public static String combine(String linkCharter, String... texts) {
        if (texts == null || texts.length == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            int j = 0;
            // Finds the first non-empty entry, which is written without a leading separator, e.g.
            // combine("-", null, "a", "", "b") gives "a-b".
            for (j = 0; j < texts.length; j++) {
                if (!TextUtil.isEmpty(texts[j])) {
                    break;
                }
            }
            // j equals texts.length when every entry is empty, and the result is then "".
            if (j < texts.length) {
                sb.append(texts[j]);
            }

            for (int i = j + 1; i < texts.length; i++) {//遍历数组
                if (!TextUtil.isEmpty(texts[i])) {//增加数据前判断
                    sb.append(linkCharter);
                    sb.append(texts[i]);//追加字符串
                }
            }
            return sb.toString();
        }
    }

    /**
     * 判断字符串是否以大写字母开头
     */
    public static boolean isBeginWithUpperCase(String text) {
        if (isEmpty(text)) {
            return false;
        } else {
            // Only ASCII A to Z count.
            if (text.charAt(0) <= 'Z' && text.charAt(0) >= 'A') {
                return true;
            }
            return false;
        }
    }

    /**
     * 去除末尾的“市”
     */
    public static String ignoreLastShi(String addressCity) {

        // Removes one trailing char; null is returned as null.
        if (addressCity != null && addressCity.endsWith("市")) {

            return addressCity.substring(0, addressCity.length() - 1);
        }
        return addressCity;
    }

    /**
     * 去除小数点后多余的0
     */
    public static String subZero(String s) {
        if (isEmpty(s)) {
            return "";
        }
        String f = s;
        // No dot, or a dot at index 0, leaves the text as is, so "100" keeps its zeros; "12.500"
        // becomes "12.5", and "12.00" becomes "12." then "12".
        if (f.indexOf(".") > 0) {
            // 去掉多余的0
            f = f.replaceAll("0+?$", "");
            // 如最后一位是. 则去掉
            f = f.replaceAll("[.]$", "");
        }
        return f;
    }

    /**
     * 是否为小数 12.20
     */
    public static boolean isDecimal(String text) {
        if (isEmpty(text)) {
            return false;
        }
        // Dots are skipped in any position and count, so "12", "1.2.3" and "." all pass while "-1"
        // fails.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '.') {
                continue;
            }
            if (text.charAt(i) > '9' || text.charAt(i) < '0') {
                return false;
            }
        }
        return true;
    }
}
