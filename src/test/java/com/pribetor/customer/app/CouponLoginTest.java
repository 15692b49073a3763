package com.pribetor.customer.app;

import static com.pribetor.customer.app.SignInTest.dialogMessage;
import static com.pribetor.customer.app.VerificationTest.newCustomer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.pribetor.customer.app.utils.Constants;
import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import standin.Data;

public class CouponLoginTest extends AppTest {

    @Test
    public void unknownCodeIsRefusedAndAValidOneOpensHomeWithTheCoupon() {
        Data.Coupon coupon = new Data.Coupon();
        coupon.couponNo = "CPL7Q2";
        coupon.customerId = newCustomer("CUS-CPL0001", "+923451230401", "pass1234", true).customerId;
        coupon.couponType = "Family";
        coupon.contactNo = "+923451230402";
        // The coupon stays valid for seven more days, so the server treats it as active.
        coupon.validity = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
        coupon.devices.addAll(Arrays.asList("11111101"));
        server.data().coupons.add(coupon);

        LoginAsChildActivity activity = Robolectric.buildActivity(LoginAsChildActivity.class).setup().get();
        EditText code = activity.findViewById(R.id.edCouponCode);
        code.setText("ZZZZZZ");
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("Invalid coupon code.", dialogMessage());
        // The refusal dialog is dismissed so that the latest dialog after the second tap is not
        // this one.
        ShadowDialog.getLatestDialog().dismiss();

        code.setText("CPL7Q2");
        activity.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared exactly: the home screen starts a fresh task that replaces the
        // coupon login, and any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("CPL7Q2", Globals.couponCode);
        assertEquals("CPL7Q2", activity.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).getString(Constants.SHAREDPREF_COUPON, null));
    }
}
