package com.velrivo.livestream.util;

/**
 * 字符串工具
 */
public class StrUtil {

    /**
     * 判断字符串是否为空（null或只有空白）
     *
     * @param str 字符串
     */
    public static boolean isBlank(String str) {
        // trim strips only characters up to U+0020, so a string of full-width spaces is not blank.
        return str == null || str.trim().length() == 0;
    }
}
