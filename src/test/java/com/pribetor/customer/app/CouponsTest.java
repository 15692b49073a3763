package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import standin.Data;

public class CouponsTest extends AppTest {

    private static ListCouponsActivity openCoupons(String customerId) {
        Globals.customerID = customerId;
        ListCouponsActivity list = Robolectric.buildActivity(ListCouponsActivity.class).setup().get();
        // The list counts as ready once either the RecyclerView or the "no coupons" text is
        // visible; each test then checks which of the two it expects.
        waitFor(() -> list.findViewById(R.id.rvCoupons).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.txtCouponsNotAvailable).getVisibility() == View.VISIBLE);
        return list;
    }

    /** The coupon numbers of the laid-out rows, top to bottom. */
    private static List<String> rows(ListCouponsActivity list) {
        RecyclerView rv = list.findViewById(R.id.rvCoupons);
        // Nothing is laid out on its own here, so the list is measured and laid out at a fixed
        // 1080 by 5000 size before its children are read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Children without an adapter position (position -1) are skipped, so a row that is
            // being removed is not counted. The result follows layout order, which swipe then uses
            // as the adapter position.
            if (rv.getChildAdapterPosition(rv.getChildAt(i)) >= 0) codes.add(((TextView) rv.getChildAt(i).findViewById(R.id.txtCoupon)).getText().toString());
        }
        return codes;
    }

    /** Swipes the coupon's row as the list's ItemTouchHelper would on a finished gesture. */
    private static void swipe(ListCouponsActivity list, String couponNo, int direction) throws Exception {
        RecyclerView rv = list.findViewById(R.id.rvCoupons);
        // ItemTouchHelper keeps its callback in the private field mCallback, and the helper is
        // taken to be the list's first item decoration.
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) callbackField.get(rv.getItemDecorationAt(0));
        // indexOf gives -1 when the coupon is not shown, and findViewHolderForAdapterPosition then
        // has no holder to hand to onSwiped.
        callback.onSwiped(rv.findViewHolderForAdapterPosition(rows(list).indexOf(couponNo)), direction);
    }

    private static String latestMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString();
    }

    private static Data.Coupon coupon(String couponNo, String customerId, String deviceId, int days) {
        Data.Coupon c = new Data.Coupon();
        c.couponNo = couponNo;
        c.customerId = customerId;
        c.couponType = "Week";
        c.contactNo = "+923000000009";
        // days may be zero or negative to make a coupon that has already expired. The int is
        // widened to long by the multiplication with DAY_IN_MILLIS, so large values do not
        // overflow.
        c.validity = new Date(System.currentTimeMillis() + days * DateUtils.DAY_IN_MILLIS);
        // Each coupon made here has a single device, and singletonList cannot be changed
        // afterwards.
        c.devices = Collections.singletonList(deviceId);
        server.data().coupons.add(c);
        return c;
    }

    @Test
    public void listsActiveThenExpiredAndSharesOnlyActive() throws Exception {
        ListCouponsActivity list = openCoupons("CUS-AAA0002");
        List<String> codes = rows(list);
        assertTrue(codes.toString(), codes.containsAll(Arrays.asList("GM2EEO", "HX7KQ3", "XK9P2A")));
        // The expired coupon XK9P2A is listed after all the active ones.
        assertEquals("XK9P2A", codes.get(codes.size() - 1));

        swipe(list, "HX7KQ3", ItemTouchHelper.RIGHT);
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("enter HX7KQ3."));

        swipe(list, "XK9P2A", ItemTouchHelper.RIGHT);
        // Sharing an expired coupon starts no activity and only shows a toast.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("You can't share expired coupon code.", ShadowToast.getTextOfLatestToast());
        // After the refused swipe the rows are the same as before, in the same order.
        assertEquals(codes, rows(list));

        ListCouponsActivity none = openCoupons("CUS-AAA0003");
        assertEquals(View.GONE, none.findViewById(R.id.rvCoupons).getVisibility());
        assertEquals("No coupons available", ((TextView) none.findViewById(R.id.txtCouponsNotAvailable)).getText().toString());
    }

    @Test
    public void swipeLeftDeactivatesAfterConfirming() throws Exception {
        // The coupon is valid for five more days on device 11111101, so it is active and may be
        // deleted.
        Data.Coupon c = coupon("DEL7Q2", "CUS-AAA0001", "11111101", 5);
        try {
            ListCouponsActivity list = openCoupons("CUS-AAA0001");
            swipe(list, "DEL7Q2", ItemTouchHelper.LEFT);
            // Cancelling the confirmation keeps the row in the list.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
            assertTrue(rows(list).contains("DEL7Q2"));

            swipe(list, "DEL7Q2", ItemTouchHelper.LEFT);
            assertEquals("Do you want to delete this coupon?", latestMessage());
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            // The deactivation is checked on the server's own record: its validity no longer lies
            // in the future. After that the row is gone from the list.
            waitFor(() -> !c.validity.after(new Date()));
            assertFalse(rows(list).contains("DEL7Q2"));
        } finally {
            server.data().coupons.remove(c);
        }
    }

    @Test
    public void deactivationRefusedByServerShowsItsReason() throws Exception {
        ListCouponsActivity list = openCoupons("CUS-AAA0002");
        // XK9P2A has already expired, so the server refuses, and the test waits for that reason to
        // appear in the dialog.
        swipe(list, "XK9P2A", ItemTouchHelper.LEFT);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> latestMessage().equals("This coupon has expired."));
    }

    @Test
    public void devicesDecideBetweenPickerAndForm() {
        Globals.customerID = "CUS-AAA0004";
        GenerateCouponCodeActivity one = Robolectric.buildActivity(GenerateCouponCodeActivity.class).setup().get();
        // CUS-AAA0004 owns one device, so the form opens straight away and the device picker (ll)
        // stays hidden.
        waitFor(() -> one.findViewById(R.id.tbGenerateCode).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, one.findViewById(R.id.ll).getVisibility());

        Globals.customerID = "CUS-AAA0003";
        GenerateCouponCodeActivity none = Robolectric.buildActivity(GenerateCouponCodeActivity.class).setup().get();
        // A customer with no device gets a "No device found." dialog, and the form stays hidden.
        waitFor(() -> latestMessage().equals("No device found."));
        assertEquals(View.GONE, none.findViewById(R.id.tbGenerateCode).getVisibility());
    }

    @Test
    public void generatesCouponForChosenDevicesAndReloadsList() {
        ListCouponsActivity list = openCoupons("CUS-AAA0001");
        list.findViewById(R.id.btnGenerateCode).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        GenerateCouponCodeActivity generate = Robolectric.buildActivity(GenerateCouponCodeActivity.class, open).setup().get();
        RecyclerView devices = generate.findViewById(R.id.rvDevices);
        waitFor(() -> generate.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
        devices.measure(0, 0);
        devices.layout(0, 0, 1080, 2000);
        // CUS-AAA0001 owns two devices, so the picker shows two rows.
        assertEquals(2, devices.getChildCount());

        generate.findViewById(R.id.btnDone).performClick();
        assertEquals("Select at least one device", latestMessage());
        // With no device chosen, the form stays hidden.
        assertEquals(View.GONE, generate.findViewById(R.id.tbGenerateCode).getVisibility());

        ((CheckBox) devices.getChildAt(1).findViewById(R.id.chBoxDevice)).setChecked(true);
        // A row recycled from the first device for the second shows the second's tick.
        assertTrue(((CheckBox) recycled(devices, 0, 1).findViewById(R.id.chBoxDevice)).isChecked());
        generate.findViewById(R.id.btnDone).performClick();
        assertEquals(View.VISIBLE, generate.findViewById(R.id.tbGenerateCode).getVisibility());

        // The new coupon is expected to be appended to the list, so its current size is the index
        // the new coupon will take.
        int coupons = server.data().coupons.size();
        generate.findViewById(R.id.rdBtnWeek).performClick();
        generate.findViewById(R.id.btnGenerateCode).performClick();
        // Generating with no phone number shows the phone error and adds no coupon.
        assertEquals(View.VISIBLE, generate.findViewById(R.id.txtPhoneNumberError).getVisibility());
        ((EditText) generate.findViewById(R.id.edPhoneNumber)).setText("03000000007");
        generate.findViewById(R.id.btnGenerateCode).performClick();
        waitFor(() -> server.data().coupons.size() > coupons);
        Data.Coupon c = server.data().coupons.get(coupons);
        try {
            assertEquals(Collections.singletonList("11111102"), c.devices);
            assertEquals(((RadioButton) generate.findViewById(R.id.rdBtnWeek)).getText().toString(), c.couponType);
            // The number is typed with a leading 0; only its last ten digits are checked, because
            // the stored form carries a different prefix.
            assertTrue(c.contactNo, c.contactNo.endsWith("3000000007"));
            // One hour is added before whole days are counted, so the time spent since the
            // validity was set does not lower the count: a validity of 7 days less a few seconds
            // gives (7 days + 59 minutes) / 1 day = 7.
            long days = (c.validity.getTime() - System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS) / DateUtils.DAY_IN_MILLIS;
            assertEquals(7, days);
            waitFor(() -> latestMessage().equals("Coupon has been successfully generated."));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            Intent share = shadowOf(generate).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(c.couponNo));
            // Once the success dialog is closed, the coupon is shared, the screen finishes and it
            // returns result code 2.
            assertTrue(generate.isFinishing());
            assertEquals(2, shadowOf(generate).getResultCode());

            // Handing result code 2 back to the list makes it load again, after which the new
            // coupon appears among the rows.
            shadowOf(list).receiveResult(open, 2, null);
            waitFor(() -> rows(list).contains(c.couponNo));
        } finally {
            server.data().coupons.remove(c);
        }
    }
}
