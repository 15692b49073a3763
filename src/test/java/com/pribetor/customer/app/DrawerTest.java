/*
 * Opens each item of the home screen's side menu in turn, checks the screen each one starts, then
 * signs out. The LOGIN preferences are filled before the activity is built. That lets the test
 * show that signing out empties them, clears the customer in Globals and returns to sign-in as a
 * new task.
 */
package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.pribetor.customer.app.utils.Constants;
import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

public class DrawerTest extends AppTest {

    @Test
    public void menuItemsOpenTheirScreensAndSignOutEndsTheSession() {
        HomeTest.signIn("CUS-AAA0001", "Ali", "Khan");
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        login.edit().putString(Constants.SHAREDPREF_CUSTOMER_ID, "CUS-AAA0001").putString(Constants.SHAREDPREF_FIRST_NAME, "Ali").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The menu is used only after getBillingService has returned false.
        waitFor(() -> !home.getBillingService());

        // The screens are listed in menu order, and their count must equal the adapter's, so a
        // menu item that is added or moved fails here.
        Class<?>[] screens = {ScannerActivity.class, MyDevicesActivity.class, ListServiceRequestsActivity.class,
                BillListActivity.class, ListCouponsActivity.class, ProfileActivity.class, ContactUsActivity.class};
        ListView menu = home.findViewById(R.id.lv_menu);
        assertEquals(screens.length, menu.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            // After each click the main looper is moved on by 500 ms, and only then is the started
            // intent read.
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        home.findViewById(R.id.txtSignOut).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(home.isFinishing());
        assertEquals("", Globals.customerID);
        assertTrue(login.getAll().isEmpty());
    }
}
