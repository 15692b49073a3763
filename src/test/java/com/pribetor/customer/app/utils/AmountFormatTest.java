/*
 * Checks Helper's two amount formats while the default locale is German, so a format that followed
 * the locale would show comma decimals or dot grouping and fail here.
 */
package com.pribetor.customer.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The amounts as the dashboard, the bill and the payment page show them, whatever the phone's language. */
@RunWith(RobolectricTestRunner.class)
public class AmountFormatTest {

    private Locale locale;

    @Before
    public void germanPhone() {
        // Keep the device locale so restore can put it back; otherwise Locale.GERMANY would stay
        // set for later tests in the same run.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
    }

    @Test
    public void dashboardAndPaymentAmountIsAWholeNumberWithoutGrouping() {
        assertEquals("28298", Helper.getAmountFormat(28298));
        // A half rounds up here: 1234.5 gives 1235, where half-even rounding would give 1234.
        assertEquals("1235", Helper.getAmountFormat(1234.5));
        assertEquals("2424", Helper.getAmountFormat(2424.49));
        assertEquals("0", Helper.getAmountFormat(0));
    }

    @Test
    public void billAmountIsGroupedWithAtMostTwoDecimals() {
        assertEquals("2,925", Helper.getAmountFormatBill(2925));
        assertEquals("1,234.5", Helper.getAmountFormatBill(1234.5));
        // 1234567.125 gives .13, so the half at the third decimal also rounds up.
        assertEquals("1,234,567.13", Helper.getAmountFormatBill(1234567.125));
        assertEquals("-200", Helper.getAmountFormatBill(-200));
    }
}
