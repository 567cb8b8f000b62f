/*
 * Converts Chinese text to pinyin in two ways. getPingYin replaces each character in the basic CJK
 * range with its toneless lowercase reading and keeps all other characters as they are.
 * getFirstSpell keeps only the first letter of each reading and then strips non-word characters.
 * Each call builds its own pinyin4j output format and prints format errors instead of throwing
 * them.
 */
package com.telvetro.agency.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    //中文转化为拼音的方法
    public static String getPingYin(String str) {
        String result = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With this setting, ü is written as v, so a reading such as lü comes out as lv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        // Only this method trims its input, so leading and trailing spaces are dropped here but
        // not in getFirstSpell.
        char[] cs = str.trim().toCharArray();
        try {
            for (char c : cs) {
                String text = Character.toString(c);
                if (text.matches("[\\u4E00-\\u9FA5]+")) {
                    String[] array = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    // For a character with several readings, only the first one returned is used.
                    result += array[0];
                } else {
                    result += Character.toString(c);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error, the partly built result is still returned.
            e.printStackTrace();
        }
        return result;
    }

    //获取字符串中各汉字的拼音首字母
    public static String getFirstSpell(String chinese) {
        StringBuffer sb = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : arr) {
            // Every char above 128 is sent to pinyin4j, not only CJK characters; any char for
            // which it returns null is dropped.
            if (c > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
                    if (temp != null) {
                        sb.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(c);
            }
        }
        // \W removes everything except letters, digits and underscore. For example, "张三 Li!" first
        // becomes "zs Li!", then "zsLi".
        return sb.toString().replaceAll("\\W", "").trim();
    }
}
