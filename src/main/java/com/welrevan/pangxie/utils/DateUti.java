/*
 * Shifts dates given as yyyy-MM-dd text by whole days and formats today's date the same way; both
 * shifting methods go through addDays.
 */
package com.welrevan.pangxie.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具，日期格式均为 yyyy-MM-dd
 */
public class DateUti {

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * date 之前 n 天
     */
    public static String getLastStr(String date, int n) {
        return addDays(date, -n);
    }

    /**
     * date 之后 n 天
     */
    public static String getNextWeek(String date, int n) {
        // Any n is accepted, not only seven days.
        return addDays(date, n);
    }

    private static String addDays(String date, int n) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            // Text that cannot be parsed fails with an IllegalArgumentException whose message is
            // the input.
            throw new IllegalArgumentException(date, e);
        }
        // Calendar carries over months and years: the first of a month minus one day gives the
        // last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, n);
        return format.format(calendar.getTime());
    }
}
