/*
 * Starts the TestService screen and checks that the four server requests it makes all succeed:
 * each outcome is logged under the empty tag, and outcomes() collects those messages from
 * Robolectric's ShadowLog. One of the requests generates a coupon, which is then taken back out of
 * the server's data.
 */
package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Data;

public class TestServiceTest extends AppTest {

    private static List<String> outcomes() {
        List<String> logged = new ArrayList<>();
        // Reads every message logged under the empty tag so far; the waitFor below calls it
        // repeatedly until four are present.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) logged.add(item.msg);
        return logged;
    }

    @Test
    public void itsFourRequestsAreAnsweredAndLogged() {
        // The coupon count before the screen runs is the index the generated coupon will have at
        // the end of the list.
        int coupons = server.data().coupons.size();
        Robolectric.buildActivity(TestService.class).setup();
        waitFor(() -> outcomes().size() == 4);
        assertEquals(Arrays.asList("true", "true", "true", "true"), outcomes());

        // remove both reads the new coupon and takes it off the shared data, so later tests see
        // the original list.
        Data.Coupon generated = server.data().coupons.remove(coupons);
        assertEquals("CUS-AAA0002", generated.customerId);
        assertEquals("+923000000001", generated.contactNo);
        assertEquals(Arrays.asList("11111222", "11111223"), generated.devices);
    }
}
