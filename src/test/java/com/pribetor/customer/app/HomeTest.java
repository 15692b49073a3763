package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.Data;

public class HomeTest extends AppTest {

    /** The dashboard's condition rows and the server's filter each shows. */
    static final int[] CONDITIONS = {R.id.txtConditionParticleFilter, R.id.txtConditionAntiBacterialFilter,
            R.id.txtConditionROFilter, R.id.txtConditionCarbonFilter, R.id.txtConditionUVLight, R.id.txtConditionMineralFilter};
    /**
     * FILTERS is index-aligned with CONDITIONS: entry i is the JSON key of the filter shown by the
     * view at CONDITIONS[i].
     */
    static final String[] FILTERS = {"particle_filter", "anti_bacterial", "ro_filter", "carbon_filter", "uv_filter", "mineral_filter"};

    static void signIn(String customerId, String first, String last) {
        Globals.customerID = customerId;
        Globals.firstName = first;
        Globals.lastName = last;
    }

    /** The server's dashboard of the device for today, as the app asks for it. */
    static JsonObject dashboard(String deviceId) throws Exception {
        // Today's date is formatted as MM/dd/yyyy with the US locale, so the expected data is for
        // the same day the app loads.
        String date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
        URL url = new URL("http://localhost:" + server.port() + "/api/dashboard?device_id=" + deviceId + "&date=" + date);
        try (Reader reader = new InputStreamReader(url.openStream(), "UTF-8")) {
            // Only the "result" object is returned, and try-with-resources closes the stream.
            return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("result");
        }
    }

    static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Each filter's condition as the server gives it, and the warning when one is neither Good nor Average. */
    static void assertConditions(HomeActivity home, JsonObject result) {
        // The warning stays empty unless some filter is neither Good nor Average; a single
        // "Replace" is enough to expect it.
        String warning = "";
        for (int i = 0; i < CONDITIONS.length; i++) {
            String condition = result.getAsJsonObject("today_result").get(FILTERS[i]).getAsString();
            assertEquals(FILTERS[i], condition, text(home, CONDITIONS[i]));
            if (!condition.equals("Good") && !condition.equals("Average")) {
                warning = home.getString(R.string.filtering_is_not_effective_needs_replacement);
            }
        }
        assertEquals(warning, text(home, R.id.txtError));
    }

    /** Each slot's "x:y" of a series: the server's record for that hour or day, or -1 where it has none. */
    static List<String> expectedSeries(JsonArray records, String field, int slots, boolean hours) {
        Map<String, Float> byKey = new HashMap<>();
        for (JsonElement e : records) {
            String on = e.getAsJsonObject().get("created_on").getAsString();
            // Hourly records are keyed by characters 11 and 12 of created_on, daily ones by its
            // first ten characters; a later record with the same key overwrites an earlier one.
            byKey.put(hours ? on.substring(11, 13) : on.substring(0, 10), e.getAsJsonObject().get(field).getAsFloat());
        }
        List<String> slotValues = new ArrayList<>();
        for (int i = 0; i < slots; i++) {
            // For 7 daily slots, slot 0 is keyed by today minus 6 days and slot 6 by today; an
            // hourly slot is keyed by its zero-padded number, such as "07" for slot 7.
            String key = hours ? String.format(Locale.US, "%02d", i) : LocalDate.now().minusDays(slots - 1 - i).toString();
            // An empty slot expects -1, so an hour without a record gives "7:-1.0".
            slotValues.add(i + ":" + (byKey.containsKey(key) ? byKey.get(key) : -1f));
        }
        return slotValues;
    }

    static List<String> chartSeries(HomeActivity home, int index) {
        List<String> slotValues = new ArrayList<>();
        for (Entry e : ((LineChart) home.findViewById(R.id.mChart)).getData().getDataSets().get(index).getEntries()) {
            // The x value is cast to int so that each string has the same "i:value" form as
            // expectedSeries.
            slotValues.add((int) e.getX() + ":" + e.getY());
        }
        return slotValues;
    }

    /** The chart's line-water and my-water series against the server's list for that period. */
    static void assertChart(HomeActivity home, JsonObject result, String list, int slots) {
        JsonArray records = result.getAsJsonArray(list);
        // Only data sets 1 and 2 are compared, and 24 slots selects the hourly keys.
        assertEquals(expectedSeries(records, "line_water", slots, slots == 24), chartSeries(home, 1));
        assertEquals(expectedSeries(records, "my_water", slots, slots == 24), chartSeries(home, 2));
    }

    /** A pending invoice of CUS-AAA0002, due yesterday, added to the server; the caller removes it. */
    static Data.Invoice overdueInvoiceOfSara(String invoiceNo) {
        Data.Invoice overdue = new Data.Invoice();
        overdue.invoiceNo = invoiceNo;
        overdue.customerId = "CUS-AAA0002";
        overdue.status = "Pending";
        // The invoice fell due one day ago.
        overdue.dueDate = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        server.data().invoices.add(overdue);
        return overdue;
    }

    @Test
    public void dashboardOfFirstDeviceThenInvoicesOnceThenStatusPoll() throws Exception {
        signIn("CUS-AAA0002", "Sara", "Ahmed");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !home.getBillingService());
        // No update here: Play Core starts no flow and no dialog stays up.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Spinner devices = home.findViewById(R.id.spDevices);
        assertEquals(2, devices.getAdapter().getCount());
        assertEquals("Home", devices.getAdapter().getItem(0));
        assertEquals("Clinic", devices.getAdapter().getItem(1));

        // 11111222 is the device at spinner index 0, whose dashboard is shown first.
        JsonObject result = dashboard("11111222");
        JsonObject totals = result.getAsJsonObject("my_water_global_values");
        int[] tabs = {R.id.txtWeek, R.id.txtMonth, R.id.txtYear, R.id.txtToday};
        String[] keys = {"seven_days", "thirty_days", "one_year", "today"};
        // The loop ends on the Today tab, so the values checked afterwards are today's.
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(text(home, tabs[i]), text(home, R.id.txtDuration));
            assertEquals(totals.get(keys[i]).getAsString() + " L", text(home, R.id.txtWaterUse));
            // Bottles saved are twice the litres: a total of 15 is expected to show "30".
            assertEquals(String.valueOf(totals.get(keys[i]).getAsInt() * 2), text(home, R.id.txtBottlesSavedNum));
        }
        JsonObject today = result.getAsJsonObject("today_result");
        assertEquals(today.get("line_water").getAsString(), text(home, R.id.txtLineWaterNum));
        assertEquals(today.get("my_water").getAsString(), text(home, R.id.txtPribeTorNum));
        assertConditions(home, result);

        assertChart(home, result, "today_list", 24);
        home.findViewById(R.id.txtGraphWeek).performClick();
        assertChart(home, result, "seven_day_iot_list", 7);
        home.findViewById(R.id.txtGraphMonth).performClick();
        // The month view has 31 slots.
        assertChart(home, result, "thirty_days_list", 31);
        assertEquals(View.GONE, home.findViewById(R.id.tVNoDataAvailable).getVisibility());
        // Only the date part of the last-update text is checked, so the time of day does not
        // matter.
        assertTrue(text(home, R.id.txtLastUpdate).startsWith("Last Updated: " + new SimpleDateFormat("dd/MM/yy", Locale.US).format(new Date())));

        // INV-2004 is pending: the Billing row of the menu carries the badge.
        assertTrue(Globals.billPending);
        ListView menu = home.findViewById(R.id.lv_menu);
        // Row 3 of the menu is Billing, the only row expected to carry the badge.
        View billing = menu.getAdapter().getView(3, null, menu);
        assertEquals(View.VISIBLE, billing.findViewById(R.id.imgNotify).getVisibility());
        assertEquals(View.GONE, menu.getAdapter().getView(0, null, menu).findViewById(R.id.imgNotify).getVisibility());

        // The second device, whose particle filter needs replacing. As on a device, the choice
        // reaches the listener from the spinner's layout, with its view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            devices.setSelection(1);
            // The selection is delivered during this idle while the property is set; clearing it
            // afterwards leaves other tests with the default spinner handling.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        JsonObject clinic = dashboard("11111223");
        // Seeing the particle filter change to Replace shows that the second device's dashboard
        // has loaded.
        waitFor(() -> text(home, R.id.txtConditionParticleFilter).equals("Replace"));
        assertEquals(clinic.getAsJsonObject("my_water_global_values").get("today").getAsString() + " L", text(home, R.id.txtWaterUse));
        assertConditions(home, clinic);

        // Pull to refresh after the particle filter is changed: the dashboard alone is reloaded, with no progress dialog.
        Data.Device device = server.data().device("11111223");
        device.filtersChanged.put("particle_filter", new Date());
        try {
            // The latest dialog is remembered so the test can show that the refresh opened no new
            // one.
            Dialog shown = ShadowDialog.getLatestDialog();
            SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
            // The refreshing flag is set by hand, as a swipe would set it, and the test then waits
            // for the screen to clear it.
            swipe.setRefreshing(true);
            home.onRefresh();
            waitFor(() -> !swipe.isRefreshing());
            assertEquals("Good", text(home, R.id.txtConditionParticleFilter));
            assertConditions(home, dashboard("11111223"));
            assertSame(shown, ShadowDialog.getLatestDialog());
        } finally {
            // Removing the entry returns the device's filter to its seeded state.
            device.filtersChanged.remove("particle_filter");
        }

        // Every 20 seconds the account status is asked again: an invoice now overdue locks the app.
        Data.Invoice overdue = overdueInvoiceOfSara("INV-2999");
        try {
            // Moving the looper on by 20 seconds fires the status poll, which now finds the
            // overdue invoice.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
            waitFor(() -> home.findViewById(R.id.rlOverlay).getVisibility() == View.VISIBLE);
        } finally {
            server.data().invoices.remove(overdue);
        }
    }

    @Test
    public void refreshWhileTheStatusPollIsPendingShowsTodayAndTheLock() throws Exception {
        signIn("CUS-AAA0002", "Sara", "Ahmed");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !home.getBillingService());
        // Week is chosen first, so the check below can see that a refresh switches the view back
        // to Today.
        home.findViewById(R.id.txtWeek).performClick();
        Data.Invoice overdue = overdueInvoiceOfSara("INV-2998");
        try {
            // The stand-in answers nothing while its lock is held: the poll's request is still
            // pending when the user pulls to refresh.
            synchronized (server) {
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
                home.onRefresh();
            }
            waitFor(() -> home.findViewById(R.id.rlOverlay).getVisibility() == View.VISIBLE
                    && text(home, R.id.txtDuration).equals(text(home, R.id.txtToday)));
        } finally {
            server.data().invoices.remove(overdue);
        }
        // The server is read after its lock is released, and today's litres are compared with the
        // shown value.
        String today = dashboard("11111222").getAsJsonObject("my_water_global_values").get("today").getAsString();
        assertEquals(today + " L", text(home, R.id.txtWaterUse));
    }

    @Test
    public void customerWithNoDeviceIsOfferedSales() {
        signIn("CUS-AAA0003", "Bilal", "Raza");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A customer with no device sees the sales block instead of the dashboard and the device
        // spinner.
        waitFor(() -> home.findViewById(R.id.llContactSale).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.swipeRefreshLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.spDevices).getVisibility());
        home.findViewById(R.id.btnContactSales).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + home.getString(R.string.contact_sales_number), dial.getDataString());
    }

    @Test
    public void suspendedAccountIsLockedAndOnlyBillingWorks() {
        signIn("CUS-AAA0005", "Usman", "Tariq");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.rlOverlay).getVisibility() == View.VISIBLE);
        assertTrue(Globals.appBlock);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtBillPending).getVisibility());
        // While the account is locked, the device spinner gets no adapter, so no devices are
        // listed.
        assertNull(((Spinner) home.findViewById(R.id.spDevices)).getAdapter());

        home.findViewById(R.id.btnPayYourBill).performClick();
        assertEquals(BillListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ListView menu = home.findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            // Locked items are drawn at 0.3 alpha and Billing at full alpha; clicking a locked
            // item starts nothing.
            assertEquals(i == 3 ? 1f : .3f, row.findViewById(R.id.txtMenu).getAlpha(), .01f);
            menu.performItemClick(row, i, i);
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(home).getNextStartedActivity();
            if (i == 3) {
                assertEquals(BillListActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertNull(((TextView) row.findViewById(R.id.txtMenu)).getText().toString(), next);
            }
        }
    }
}
