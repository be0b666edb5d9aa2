/*
 * Converts between epoch milliseconds and the strings the app shows or sends, and formats second
 * counts and byte sizes. Parsing goes through parse and parseServerTime, formatting through
 * format, and day differences through dayDistance. A new SimpleDateFormat per call means no
 * formatter instance is shared between threads. Output uses Locale.CHINA and the device's default
 * time zone.
 */
package com.solnevia.miatable.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。服务器时间格式为带时区的 ISO-8601："yyyy-MM-dd'T'HH:mm:ssXXX"（如 2024-05-01T10:00:00+08:00），
 * 由 formatDate1 生成；解析时也接受 "yyyy-MM-dd HH:mm:ss"。无法解析的时间得到 0 / 空串。
 */
public class DateUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX";
    private static final String LOCAL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * The result is in the device's default time zone, even for instants that came from a string
     * carrying another offset.
     */
    private static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /**
     * Null and unparseable input both give 0. Callers therefore treat 0 as "no time".
     */
    private static long parse(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 服务器时间 → 毫秒
     */
    private static long parseServerTime(String time) {
        long ms = parse(time, SERVER_PATTERN);
        // The zoned pattern is tried first, and the plain local pattern only when that fails.
        // Example: "2024-05-01 10:00:00" fails the first pattern and is read as local time.
        return ms != 0 ? ms : parse(time, LOCAL_PATTERN);
    }

    /**
     * Counts calendar days, not 24-hour spans. Within one year it subtracts DAY_OF_YEAR, so 23:59
     * to 00:01 on the next day is 1.
     */
    private static long dayDistance(long from, long to) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(from);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(to);
        if (a.get(Calendar.YEAR) == b.get(Calendar.YEAR)) {
            return b.get(Calendar.DAY_OF_YEAR) - a.get(Calendar.DAY_OF_YEAR);
        }
        // Across years both instants are moved to noon, so an hour gained or lost at a
        // daylight-saving change still rounds to a whole number of days. Example: Dec 31 to Jan 1
        // gives 1.
        a.set(Calendar.HOUR_OF_DAY, 12);
        b.set(Calendar.HOUR_OF_DAY, 12);
        return Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24 * 3600 * 1000.0));
    }

    /**
     * 服务器时间按 pattern 显示
     */
    public static String formatTrans(String serverTime, String pattern) {
        long ms = parseServerTime(serverTime);
        // An unparseable server time gives an empty string rather than the epoch.
        return ms == 0 ? "" : format(ms, pattern);
    }

    /**
     * 选择器文字加秒 "yyyy年MM月dd日 HH:mm:ss" → 毫秒
     */
    public static long timeStringToMillis(String time) {
        return parse(time, "yyyy年MM月dd日 HH:mm:ss");
    }

    public static long timeStringToMillis2(String serverTime) {
        return parseServerTime(serverTime);
    }

    public static long forStringZoneTimeToToMillis(String zonedTime) {
        return parseServerTime(zonedTime);
    }

    /**
     * 毫秒 → 服务器时间（请求中使用）
     */
    public static String formatDate1(long ms) {
        return format(ms, SERVER_PATTERN);
    }

    /**
     * 毫秒 → "HH:mm"（结束时间）
     */
    public static String formatDate4(long ms) {
        return format(ms, "HH:mm");
    }

    /**
     * 毫秒 → "yyyy年MM月dd日 HH:mm"（与 timeStringToMillis 对应）
     */
    public static String timeToString(long ms) {
        return format(ms, "yyyy年MM月dd日 HH:mm");
    }

    /**
     * 毫秒 → "HH:mm:ss"
     */
    public static String timeToString2(long ms) {
        return format(ms, "HH:mm:ss");
    }

    /**
     * "HH:mm:ss" → 当天的秒数
     */
    public static long formatTurnSecond(String time) {
        // Needs exactly three colon-separated parts, otherwise 0. A non-numeric part throws
        // NumberFormatException. Example: "01:02:05" gives 3725.
        String[] parts = time.split(":");
        if (parts.length != 3) {
            return 0;
        }
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }

    public static long getStringToDate(String time, String pattern) {
        return parse(time, pattern);
    }

    /**
     * 秒数 → "HH:mm:ss"（计时、倒计时）
     */
    public static String getTime(long seconds) {
        // Example: 3725 gives "01:02:05". Hours are not wrapped at 24, so 90000 gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 秒数 → "1小时5分20秒"
     */
    public static String timeToStringChina(long seconds) {
        // Example: 3920 gives h=1, m=5, s=20, so "1小时5分20秒". Once hours are present, zero minutes
        // are still printed.
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return h + "小时" + m + "分" + s + "秒";
        } else if (m > 0) {
            return m + "分" + s + "秒";
        }
        return s + "秒";
    }

    /**
     * 服务器时间 → "yyyy-MM-dd HH:mm"
     */
    public static String getCurrentTime(String serverTime) {
        return formatTrans(serverTime, "yyyy-MM-dd HH:mm");
    }

    public static long getCurrentLongTime(String time) {
        return parseServerTime(time);
    }

    private static String shareTime(String start, long durationMin, String pattern) {
        long ms = parseServerTime(start);
        if (ms == 0) {
            return "";
        }
        // Example on a device in the +08:00 zone: start "2024-05-01T10:00:00+08:00" with 90
        // minutes gives the start in pattern, then "-11:30". The end shows only the time, even
        // when it falls on the next day.
        return format(ms, pattern) + "-" + format(ms + durationMin * 60 * 1000, "HH:mm");
    }

    /**
     * 开始时间 + 时长（分钟）→ "yyyy年MM月dd日 HH:mm-HH:mm"
     */
    public static String getShareTime(String start, long durationMin) {
        return shareTime(start, durationMin, "yyyy年MM月dd日 HH:mm");
    }

    /**
     * → "MM月dd日 HH:mm-HH:mm"
     */
    public static String getShareTime1(String start, long durationMin) {
        return shareTime(start, durationMin, "MM月dd日 HH:mm");
    }

    /**
     * → "yyyy-MM-dd HH:mm-HH:mm"
     */
    public static String getShareTime2(String start, long durationMin) {
        return shareTime(start, durationMin, "yyyy-MM-dd HH:mm");
    }

    /**
     * 服务器时间 → "周一" … "周日"
     */
    public static String getChineseWeekDay(String serverTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(parseServerTime(serverTime));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK_DAYS, which starts
        // with Sunday.
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 服务器时间是今天 / 明天 / 昨天时返回对应文字，否则空串
     */
    public static String getToday(String serverTime) {
        // The distance runs from now to the given time, so a positive 1 means tomorrow.
        long days = dayDistance(System.currentTimeMillis(), parseServerTime(serverTime));
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "明天";
        } else if (days == -1) {
            return "昨天";
        }
        return "";
    }

    /**
     * end 比 begin 晚的天数（按日历日）
     */
    public static long getTimeDistance(Date begin, Date end) {
        return dayDistance(begin.getTime(), end.getTime());
    }

    /**
     * 两个服务器时间相差的天数：0 同一天，正数 b 在 a 之后，负数 b 在 a 之前
     */
    public static long isSameDay(String a, String b) {
        return dayDistance(parseServerTime(a), parseServerTime(b));
    }

    /**
     * 字节数 → "12.3KB" / "1.5MB" …
     */
    public static String FormetFileSize(long size) {
        // Sizes below 1024 are whole bytes. Larger ones get one decimal. Example: 1536 gives
        // "1.5KB".
        DecimalFormat df = new DecimalFormat("0.0");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    /**
     * Unix 秒 → "yyyy-MM-dd HH:mm"
     */
    public static String times(String unixSeconds) {
        // The string must be decimal seconds, otherwise Long.parseLong throws. The value is
        // multiplied by 1000 to get milliseconds.
        return format(Long.parseLong(unixSeconds) * 1000, "yyyy-MM-dd HH:mm");
    }

    /**
     * Unix 秒 → "yyyy年MM月dd日 HH:mm"
     */
    public static String times2(String unixSeconds) {
        return format(Long.parseLong(unixSeconds) * 1000, "yyyy年MM月dd日 HH:mm");
    }
}
