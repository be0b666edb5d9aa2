/*
 * Converts between board color strings and Android ARGB ints.
 */
package com.solnevia.miatable.biz.doodle.utils;

/**
 * 白板颜色与字符串互转. 白板里的颜色为 "#RRGGBB" 或 "#RRGGBBAA" (透明度在最后).
 */
public class ColorUtil {

    /**
     * "#RRGGBB" 按不透明处理; "#RRGGBBAA" 的最后两位为透明度. 返回 Android 的 ARGB 颜色值.
     */
    public static int hex2Int(String hex) {
        String s = hex.startsWith("#") ? hex.substring(1) : hex;
        if (s.length() == 6) {
            return 0xFF000000 | Integer.parseInt(s, 16);
        }
        if (s.length() == 8) {
            // The eight digits are parsed in two parts because the whole value can exceed the
            // signed int range; "#FF000080" gives 0x80FF0000.
            int rgb = Integer.parseInt(s.substring(0, 6), 16);
            int alpha = Integer.parseInt(s.substring(6), 16);
            return (alpha << 24) | rgb;
        }
        throw new IllegalArgumentException("Unknown color: " + hex);
    }

    /**
     * 返回 "#RRGGBB" (不含透明度)
     */
    public static String int2Hex(int color) {
        // Alpha is masked off, so 0x80FF0000 gives "#FF0000".
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
