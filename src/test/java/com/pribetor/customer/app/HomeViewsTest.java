/*
 * Robolectric tests that open HomeActivity in each of its three single-device modes: a device
 * passed as an Intent extra, a code placed in Globals.scannedQRCode, and a code placed in
 * Globals.couponCode. Any global or server state each mode reads is set before the activity is
 * built. Each test waits until getBillingService returns false before checking values that come
 * from the server. Each one checks which controls the mode shows or hides and how leaving the
 * screen behaves. The coupon test adds its coupon to the shared server data and removes it in a
 * finally block, so the record does not leak into later tests.
 */
package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.pribetor.customer.app.models.DeviceCustomerIdResponse;
import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import standin.Data;

/** HomeActivity showing one device: from My devices, a scanned label, or a coupon. */
public class HomeViewsTest extends AppTest {

    /**
     * The one-device layout shows the title with the expected text and removes the device spinner
     * completely (GONE), not just hides it.
     */
    private static void assertOneDevice(HomeActivity home, String title) {
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtTitle).getVisibility());
        assertEquals(title, HomeTest.text(home, R.id.txtTitle));
        assertEquals(View.GONE, home.findViewById(R.id.spDevices).getVisibility());
    }

    /** Resumes the screen again and returns the visibility of its "Request service" button. */
    private static int complaintAfterResume(ActivityController<HomeActivity> controller) {
        // Pausing and then resuming runs the activity's pause and resume steps again, so the
        // returned visibility is the one set on a return to the screen, not only at creation.
        controller.pause().resume();
        return controller.get().findViewById(R.id.btnComplaint).getVisibility();
    }

    @Test
    public void singleDeviceFromMyDevicesWithNoReadings() {
        HomeTest.signIn("CUS-AAA0001", "Ali", "Khan");
        DeviceCustomerIdResponse device = new DeviceCustomerIdResponse();
        device.setDeviceId("11111102");
        device.setDeviceName(server.data().device("11111102").deviceName);
        // The device travels in the "param" extra, and its name is copied from the server's own
        // record so the title check compares against the same data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("param", device);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        assertOneDevice(home, device.getDeviceName());
        assertEquals(View.VISIBLE, complaintAfterResume(controller));
        // Server-backed values are only checked after loading has ended.
        waitFor(() -> !home.getBillingService());

        // No readings yet: nothing used, the no-data label, and every hour of the chart empty (-1).
        assertEquals("0 L", HomeTest.text(home, R.id.txtWaterUse));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tVNoDataAvailable).getVisibility());
        // Only the data set at index 2 is checked; a tolerance of 0 demands an exact match.
        for (Entry e : ((LineChart) home.findViewById(R.id.mChart)).getData().getDataSets().get(2).getEntries()) {
            assertEquals(-1f, e.getY(), 0f);
        }
        // In this mode the menu image finishes the activity.
        home.findViewById(R.id.imgMenu).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void guestViewOfAScannedDevice() throws Exception {
        // Setting the scanned code before the build, with no sign-in, selects the guest view.
        Globals.scannedQRCode = "pribetor-11111101";
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Without a named device, the title falls back to the my_water string.
        assertOneDevice(home, home.getString(R.string.my_water));
        assertEquals(View.GONE, complaintAfterResume(controller));
        // INVISIBLE, unlike GONE, keeps the row's space in the layout.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tbRowParticleFilter).getVisibility());
        waitFor(() -> !home.getBillingService());
        // The expected amount is fetched from the same dashboard data for the device and gets the
        // " L" suffix the label adds.
        JsonObject result = HomeTest.dashboard("11111101");
        assertEquals(result.getAsJsonObject("my_water_global_values").get("today").getAsString() + " L",
                HomeTest.text(home, R.id.txtWaterUse));

        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Leaving the guest view resets the scanned code to empty.
        assertEquals("", Globals.scannedQRCode);
    }

    @Test
    public void couponViewOfItsOneDevice() {
        Data.Coupon coupon = new Data.Coupon();
        coupon.couponNo = "HOME11";
        coupon.customerId = "CUS-AAA0002";
        // The coupon stays valid for one more day and covers exactly one device, which is what
        // makes this a one-device view.
        coupon.validity = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        coupon.devices = Collections.singletonList("11111222");
        server.data().coupons.add(coupon);
        try {
            // Setting the code before the build selects the coupon view.
            Globals.couponCode = "HOME11";
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity home = controller.get();
            // Unlike the other two tests, this one waits before the title check.
            waitFor(() -> !home.getBillingService());
            assertOneDevice(home, server.data().device("11111222").deviceName);
            assertEquals(View.GONE, complaintAfterResume(controller));
            // In place of a person's name, the user label shows "Coupon, " followed by the code.
            assertEquals("Coupon, HOME11", HomeTest.text(home, R.id.txtUserName));

            // Back twice leaves: the first only warns.
            home.onBackPressed();
            assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
            assertFalse(home.isFinishing());
            home.onBackPressed();
            assertTrue(home.isFinishing());
        } finally {
            // Removing the coupon in finally restores the shared server data even when an
            // assertion fails.
            server.data().coupons.remove(coupon);
        }
    }
}
