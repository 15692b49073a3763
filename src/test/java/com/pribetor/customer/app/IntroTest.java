/*
 * Tests how IntroActivity routes at start-up from what is saved in the "LOGIN" shared preferences.
 * A saved customer session opens HomeActivity and copies every saved field into Globals. A saved
 * coupon alone opens HomeActivity with only the coupon code set. With nothing saved, the intro
 * pages appear and Get started opens SignInActivity. Preferences are committed before the activity
 * is built, since the activity reads them during setup.
 */
package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pribetor.customer.app.utils.Constants;
import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class IntroTest extends AppTest {

    /**
     * This returns an editor on the same "LOGIN" file the activity reads; nothing is stored until
     * the caller commits.
     */
    private static SharedPreferences.Editor saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit();
    }

    private static void assertOpened(Activity activity, Class<?> next) {
        // Robolectric's shadow records the Intents the activity started, and the next one's target
        // class must be the expected screen.
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedSessionRestoresGlobalsAndOpensHome() {
        saved().putString(Constants.SHAREDPREF_CUSTOMER_ID, "CUS-AAA0002").putString(Constants.SHAREDPREF_USER_MOBILE, "+923000000001")
                .putString(Constants.SHAREDPREF_FIRST_NAME, "Sara").putString(Constants.SHAREDPREF_LAST_NAME, "Ahmed")
                .putString(Constants.SHAREDPREF_EMAIL, "sara.ahmed@example.com").putBoolean(Constants.SHAREDPREF_USER_VERIFIED, true)
                .putBoolean(Constants.SHAREDPREF_VIP, true).commit();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertOpened(intro, HomeActivity.class);
        assertTrue(intro.isFinishing());
        assertEquals("CUS-AAA0002", Globals.customerID);
        assertEquals("+923000000001", Globals.userMobile);
        assertEquals("Sara Ahmed", Globals.firstName + " " + Globals.lastName);
        assertEquals("sara.ahmed@example.com", Globals.emailAddress);
        assertTrue(Globals.userVerified && Globals.isVip);
        // Restoring a customer session leaves the coupon code empty.
        assertEquals("", Globals.couponCode);
    }

    @Test
    public void savedCouponOpensHomeInCouponView() {
        saved().putString(Constants.SHAREDPREF_COUPON, "GM2EEO").commit();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertOpened(intro, HomeActivity.class);
        assertEquals("GM2EEO", Globals.couponCode);
        // The coupon route sets no customer ID.
        assertEquals("", Globals.customerID);
    }

    @Test
    public void noSessionShowsThePagesAndGetStartedOpensSignIn() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewPager);
        String[] pages = intro.getResources().getStringArray(R.array.intro_pages);
        // The adapter has one page per entry of intro_pages, and the first page's view shows the
        // first entry.
        assertEquals(pages.length, pager.getAdapter().getCount());
        assertEquals(pages[0], ((TextView) pager.getChildAt(0)).getText().toString());

        intro.findViewById(R.id.btnGetStarted).performClick();
        assertOpened(intro, SignInActivity.class);
    }
}
