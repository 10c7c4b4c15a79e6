/*
 * Negation of CommonUtil.isEmpty: true only for a non-null string of at least one character.
 */
package com.zalladex.app.apputils;

public class StringUtils {
    public static boolean isNotEmpty(String str) {
        return !CommonUtil.isEmpty(str);
    }
}
