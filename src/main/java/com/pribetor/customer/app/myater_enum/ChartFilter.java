/*
 * Four time spans, from one day to one year, for filtering charts.
 */
package com.pribetor.customer.app.myater_enum;

public enum ChartFilter {

    DAY,
    WEEK,
    MONTH,
    YEAR
}
