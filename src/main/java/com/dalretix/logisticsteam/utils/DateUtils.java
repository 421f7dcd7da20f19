/*
 * Date helpers that create a fresh SimpleDateFormat per call, so no formatter, which is not
 * thread-safe, is shared; the month helpers count back from the current month using the device
 * clock and time zone.
 */
package com.dalretix.logisticsteam.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具. 格式 (服务端的日期与月份按这些格式返回, 界面才能对上):
 * - getTimeChange(date, pattern): 按给定格式, 如 CommonUtils.DATE_FORMAT_DATE "yyyy-MM-dd"
 * - getLastDays(day): day 为 "yyyy-MM-dd", 返回到该天为止的 30 天 (含该天), 最早的在前
 * - format_3(date): "yyyy-MM-dd"
 * - format_11(date): "yyyy年MM月dd日" (日期条的标题)
 * - getAllTheDateOftheMont(date): 该月每一天 "yyyy-MM-dd", 1 号在前 (对应 DayAndMileage.analysedate)
 * - getMonthDay(n): 本月之前的 n 个月 "yyyy-MM", 最早的在前, 最后一个是上个月
 *   (对应 MonthAndMileage.monthInfo 与 MonthList.monthUnitDay.dayTime)
 * - getMonth(i): 往前第 i 个月的标签 "M月", getMonth(1) 为上个月; getMonth(i) 与 getMonthDay(n) 的第 n-i 项是同一个月
 */
public class DateUtils {
    /**
     * Window length for getLastDays; the start moves back one less than this so the end day itself
     * is included.
     */
    private static final int LAST_DAYS = 30;

    public static String getTimeChange(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static ArrayList<Date> getLastDays(String day) {
        Date end;
        try {
            end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day);
        } catch (ParseException e) {
            // An unparsable day falls back to the current time, so the window then ends today
            // rather than failing.
            end = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(end);
        // With LAST_DAYS at 30 the start is 29 days back, and the 30 one-day steps run from that
        // start to the end day inclusive.
        calendar.add(Calendar.DAY_OF_MONTH, -(LAST_DAYS - 1));
        ArrayList<Date> dates = new ArrayList<>();
        for (int i = 0; i < LAST_DAYS; i++) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    public static String format_3(Date date) {
        return getTimeChange(date, "yyyy-MM-dd");
    }

    public static String format_11(Date date) {
        return getTimeChange(date, "yyyy年MM月dd日");
    }

    public static List<String> getAllTheDateOftheMont(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Starting at the 1st and stopping when the month changes yields 28 to 31 entries,
        // whatever day of the month was passed in.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int month = calendar.get(Calendar.MONTH);
        List<String> list = new ArrayList<>();
        while (calendar.get(Calendar.MONTH) == month) {
            list.add(format_3(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    public static List<String> getMonthDay(int n) {
        List<String> list = new ArrayList<>();
        // Counting i down from n puts the oldest month first; n of 0 or less gives an empty list.
        for (int i = n; i >= 1; i--) {
            list.add(getTimeChange(monthBack(i), "yyyy-MM"));
        }
        return list;
    }

    public static String getMonth(int i) {
        return getTimeChange(monthBack(i), "M月");
    }

    private static Date monthBack(int i) {
        Calendar calendar = Calendar.getInstance();
        // Moving to the 1st first makes each result the first day of its month at the current time
        // of day; i of 0 would give this month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -i);
        return calendar.getTime();
    }
}
