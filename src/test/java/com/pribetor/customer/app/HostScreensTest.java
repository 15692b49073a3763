/*
 * Robolectric tests that build six screens directly, with no Intent, and check each one's title,
 * its initial content and what its controls do. Every click goes through a helper that idles the
 * main looper, so work the click posted has run before the next assertion. Screens with a side
 * drawer are also checked by drawing frames until the drawer reports open. The referral test walks
 * one form through three submissions: empty, partly valid and fully valid. It checks which field
 * errors each submission shows.
 */
package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The screens nothing in the app opens, which a host app may start: each opens and its controls work. */
public class HostScreensTest extends AppTest {

    /**
     * Converting to a String makes assertEquals compare the text content rather than CharSequence
     * objects.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the handlers and animations the click queued, so the caller sees their
        // effect at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Precondition: the panel starts closed, so the later check shows that the menu click itself
     * opened it.
     */
    private static void assertDrawerOpensFromMenu(Activity a) {
        DrawerLayout drawer = a.findViewById(R.id.drawerLayout);
        RelativeLayout panel = a.findViewById(R.id.relLayout);
        assertFalse(drawer.isDrawerOpen(panel));
        click(a, R.id.imgMenu);
        // The drawer slides as frames are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // Each pass moves the looper clock 16 ms, about one frame, and redraws. The loop stops
        // early once the drawer is open or after 60 frames, which is 60 × 16 = 960 ms of simulated
        // time.
        for (int frame = 0; frame < 60 && !drawer.isDrawerOpen(panel); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.getWindow().getDecorView().draw(canvas);
        }
        // The drawer still being closed after the frame budget fails the test.
        assertTrue(drawer.isDrawerOpen(panel));
    }

    @Test
    public void accessListsOwnersAndBackCloses() {
        AccessActivity access = Robolectric.buildActivity(AccessActivity.class).setup().get();
        assertEquals("Access", text(access, R.id.txtTitle));
        assertEquals(View.VISIBLE, access.findViewById(R.id.imgAction).getVisibility());
        RecyclerView owners = access.findViewById(R.id.rvAccess);
        assertEquals(4, owners.getAdapter().getItemCount());
        // recycled(owners, 1) gives the row bound to position 1; adding the int 2 to the string
        // appends the character "2" to the my_water text.
        assertEquals(access.getString(R.string.my_water) + 2, ((TextView) recycled(owners, 1).findViewById(R.id.txtFullName)).getText().toString());
        click(access, R.id.imgBack);
        assertTrue(access.isFinishing());
    }

    @Test
    public void inviteCustomerCancelCloses() {
        InviteCustomerActivity invite = Robolectric.buildActivity(InviteCustomerActivity.class).setup().get();
        assertEquals("Invite customer", text(invite, R.id.txtTitle));
        // With the form empty, sending an invite does not close the screen; only cancel does.
        click(invite, R.id.btnSendInvite);
        assertFalse(invite.isFinishing());
        click(invite, R.id.txtCancel);
        assertTrue(invite.isFinishing());
    }

    @Test
    public void referralFormFlagsEachBadFieldAndMenuOpensDrawer() {
        ReferralProgramActivity referral = Robolectric.buildActivity(ReferralProgramActivity.class).setup().get();
        assertEquals("Referral program", text(referral, R.id.txt_title));
        assertEquals("Invite user", text(referral, R.id.btnSaveUpdates));
        // The order is first name, last name, phone, email, which each shown array below follows
        // index by index.
        int[] errors = {R.id.txtFirstNameError, R.id.txtLastNameError, R.id.txtPhoneNumberError, R.id.txtEmailAddressError};

        // On an empty submit the first three errors appear, but the email error stays GONE, so an
        // empty email is not flagged.
        click(referral, R.id.btnSaveUpdates);
        assertEquals("Please provide your first name", text(referral, R.id.txtFirstNameError));
        assertEquals("Please provide your last name", text(referral, R.id.txtLastNameError));
        assertEquals("Please provide a valid phone number", text(referral, R.id.txtPhoneNumberError));
        int[] shown = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < errors.length; i++) assertEquals(shown[i], referral.findViewById(errors[i]).getVisibility());

        ((EditText) referral.findViewById(R.id.edFirstName)).setText("Bilal");
        ((EditText) referral.findViewById(R.id.edLastName)).setText("Raza");
        ((EditText) referral.findViewById(R.id.edPhoneNumber)).setText("0300-0000002");
        ((EditText) referral.findViewById(R.id.edEmailAddress)).setText("bilal@");
        // Filled names clear their errors. The phone with a dash is still flagged, and an email
        // with nothing after "@" is now flagged.
        click(referral, R.id.btnSaveUpdates);
        shown = new int[]{View.GONE, View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < errors.length; i++) assertEquals(shown[i], referral.findViewById(errors[i]).getVisibility());
        assertEquals("Please provide a valid email address", text(referral, R.id.txtEmailAddressError));

        ((EditText) referral.findViewById(R.id.edPhoneNumber)).setText("03000000002");
        ((EditText) referral.findViewById(R.id.edEmailAddress)).setText("bilal.raza@example.com");
        // Eleven plain digits and a full address clear all four errors.
        click(referral, R.id.btnSaveUpdates);
        for (int error : errors) assertEquals(View.GONE, referral.findViewById(error).getVisibility());

        assertDrawerOpensFromMenu(referral);
    }

    @Test
    public void reportsHidesItsListAndMenuOpensDrawer() {
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        assertEquals("Reports", text(reports, R.id.txt_title));
        RecyclerView list = reports.findViewById(R.id.rvReports);
        // The list is GONE, yet its adapter still binds rows for the checks below.
        assertEquals(View.GONE, list.getVisibility());
        // Only the third report is critical, also in a row recycled from it.
        assertEquals(reports.getString(R.string.caution), ((TextView) recycled(list, 2).findViewById(R.id.txtCondition)).getText().toString());
        // The extra argument rebinds the row first bound to position 2 with position 0. Getting
        // "good" shows that binding resets the condition text rather than keeping "caution".
        assertEquals(reports.getString(R.string.good), ((TextView) recycled(list, 2, 0).findViewById(R.id.txtCondition)).getText().toString());
        assertDrawerOpensFromMenu(reports);
    }

    @Test
    public void deviceDetailPeriodTabsShowTheirTotals() {
        // Even without an Intent, the screen opens titled "Office".
        MyDeviceDetailActivity detail = Robolectric.buildActivity(MyDeviceDetailActivity.class).setup().get();
        assertEquals("Office", text(detail, R.id.txtTitle));
        int dark = ContextCompat.getColor(detail, R.color.colorPrimaryDark);
        int[] tabs = {R.id.txtToday, R.id.txtWeek, R.id.txtMonth, R.id.txtYear};
        // Each pair is the duration label and total for one tab; totals use grouping commas, for
        // example 8,365 L for 7 days.
        String[][] shows = {{"Today", "235 L"}, {"7 days", "8,365 L"}, {"30 days", "13,585 L"}, {"1 year", "104,722 L"}};
        for (int i = 0; i < tabs.length; i++) {
            click(detail, tabs[i]);
            assertEquals(shows[i][0], text(detail, R.id.txtDuration));
            assertEquals(shows[i][1], text(detail, R.id.txtWaterUse));
            // Only the selected tab has white text; every other period tab uses colorPrimaryDark.
            for (int tab : tabs) {
                assertEquals(tab == tabs[i] ? Color.WHITE : dark, ((TextView) detail.findViewById(tab)).getCurrentTextColor());
            }
        }
        // The graph tabs use the opposite scheme: the selected one turns dark and the other turns
        // white.
        click(detail, R.id.txtGraphWeek);
        assertEquals(dark, ((TextView) detail.findViewById(R.id.txtGraphWeek)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) detail.findViewById(R.id.txtGraphToday)).getCurrentTextColor());
        click(detail, R.id.txtGraphToday);
        assertEquals(dark, ((TextView) detail.findViewById(R.id.txtGraphToday)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) detail.findViewById(R.id.txtGraphWeek)).getCurrentTextColor());
        // The left image button finishes the screen.
        click(detail, R.id.imgBtnLeft);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void notificationsShowsEmptyStateAndBackCloses() {
        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        assertEquals("Notifications", text(notifications, R.id.txtTitle));
        // With no notifications, the empty-state label shows and the list is removed.
        assertEquals(View.VISIBLE, notifications.findViewById(R.id.txtNoDevice).getVisibility());
        assertEquals(View.GONE, notifications.findViewById(R.id.rvNotifications).getVisibility());
        click(notifications, R.id.imgBtnLeft);
        assertTrue(notifications.isFinishing());
    }
}
