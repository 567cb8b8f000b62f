package com.telvetro.agency.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateTimeUtil {

    private static final String FORMAT_FILE_NAME = "yyyyMMddHHmmssSSS";

    /**
     * 当前时间，精确到毫秒，如 20190315142530123，用作保存图片的文件名
     *
     * @return 当前时间字符串
     */
    public static String getNowTime() {
        return new SimpleDateFormat(FORMAT_FILE_NAME, Locale.CHINA).format(new Date());
    }
}
