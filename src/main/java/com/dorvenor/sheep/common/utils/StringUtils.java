/*
 * String checks (empty, mainland mobile number, url), phone formatting and de-duplicating a
 * string list.
 */
package com.dorvenor.sheep.common.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

    /**
     * 判断字符串是否为空（null、空串或只有空白字符）
     */
    public static boolean isEmpty(CharSequence input) {
        if (input == null || input.length() == 0) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            if (!Character.isWhitespace(input.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为手机号（11位，1开头）
     */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * 手机号按3-4-4分组加空格，如"135 1234 1234"；不是11位时原样返回
     */
    public static String cellphoneAdd2Space(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /**
     * 判断是否为网址
     */
    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }

    /**
     * 去除列表中重复的字符串，保留首次出现的顺序
     */
    public static void removeStringListDupli(List<String> list) {
        List<String> distinct = new ArrayList<>(new LinkedHashSet<>(list));
        list.clear();
        list.addAll(distinct);
    }
}
