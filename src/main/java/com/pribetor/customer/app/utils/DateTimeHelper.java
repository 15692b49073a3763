package com.pribetor.customer.app.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * It's the helper of date arithmetic, used by the chart's week and month axes.
 */
public class DateTimeHelper {

    /**
     * It's the date that many calendar days before from, at the same time of day, e.g. 6 days
     * before 7 Jan gives 1 Jan.
     *
     * @param days is the number of days to go back
     * @param from is the date to count from
     */
    public static Date getDateBefore(int days, Date from) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(from);
        calendar.add(Calendar.DATE, -days);
        return calendar.getTime();
    }
}
