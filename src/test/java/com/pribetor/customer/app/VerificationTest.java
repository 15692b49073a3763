/*
 * Covers the verification-code screen against the test server, each test with a fresh unverified
 * customer from newCustomer so that verifying one touches no other test. start sets the Globals
 * the screen reads and builds it, which makes it request a code; open also waits for the
 * confirmation toast, and assertVerifiedAndHome waits for the move to HomeActivity and checks the
 * account, Globals and the saved +92 number. The code is entered by typing, by an SMS Retriever
 * broadcast, and before the requested one is sent, and the resend button is checked after a wrong
 * code and a trip away from the screen.
 */
package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.pribetor.customer.app.utils.Constants;
import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.Data;

public class VerificationTest extends AppTest {

    /** A customer of its own for a test that changes one (verified, password, coupon), added to the server. */
    static Data.Customer newCustomer(String id, String number, String password, boolean verified) {
        Data.Customer c = new Data.Customer();
        c.customerId = id;
        c.prefix = "";
        c.firstName = "Test";
        // The last name and email reuse the id, so each test customer is distinct.
        c.lastName = id;
        c.primaryNumber = number;
        c.countryCode = "+92";
        c.email = id.toLowerCase() + "@example.com";
        c.password = password;
        c.address = "";
        c.verified = verified;
        // Added to the server's live account list, so the code requests and checks find it.
        server.accounts().add(c);
        return c;
    }

    /** Opens verification as sign-up leaves it for the customer: it asks for a code. */
    private static ActivityController<VerificationCodeActivity> start(Data.Customer customer, String typedNumber) {
        // The screen takes the customer and typed number from Globals and the country code from
        // Constants, so all are set before setup() creates it.
        Globals.customerID = customer.customerId;
        Globals.firstName = customer.firstName;
        Globals.userMobile = typedNumber;
        Constants.COUNTRY_CODE = 92;
        return Robolectric.buildActivity(VerificationCodeActivity.class).setup();
    }

    /** Opens verification, and waits for the requested code. */
    private ActivityController<VerificationCodeActivity> open(Data.Customer customer, String typedNumber) {
        ActivityController<VerificationCodeActivity> screen = start(customer, typedNumber);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast names the number in international form: 03451230101 becomes +92 followed by
        // 3451230101.
        assertEquals("Code sent to +92" + typedNumber.substring(1), ShadowToast.getTextOfLatestToast());
        return screen;
    }

    private void assertVerifiedAndHome(VerificationCodeActivity activity, Data.Customer customer, String typedNumber) {
        // Verification answers asynchronously; peek waits without using up the intent read next.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // customer is the object the server holds, so its verified flag shows the server's change
        // directly.
        assertTrue(customer.verified);
        assertTrue(Globals.userVerified);
        // The number saved in LOGIN is the international form, e.g. 03451230101 is stored as
        // +923451230101.
        assertEquals("+92" + typedNumber.substring(1), activity.getSharedPreferences("LOGIN", Context.MODE_PRIVATE)
                .getString(Constants.SHAREDPREF_USER_MOBILE, null));
    }

    @Test
    public void typedCodeVerifiesAfterAWrongOneIsRefused() {
        Data.Customer customer = newCustomer("CUS-VFY0001", "+923451230101", "pass1234", false);
        VerificationCodeActivity activity = open(customer, "03451230101").get();
        // lastOtp reads the code the server sent to the account's number, so the test knows the
        // right one.
        String code = server.lastOtp(customer.primaryNumber);
        EditText field = activity.findViewById(R.id.et_code);

        // A code surely different from the real one: 1111 if the code is 0000, else 0000. Setting
        // the text is enough; no button is pressed.
        field.setText(code.equals("0000") ? "1111" : "0000");
        assertEquals("The verification code is incorrect.", SignInTest.dialogMessage());
        // After a wrong code the field is cleared and the customer stays unverified.
        assertEquals("", field.getText().toString());
        assertFalse(customer.verified);

        field.setText(code);
        assertVerifiedAndHome(activity, customer, "03451230101");
    }

    @Test
    public void smsRetrieverBroadcastsTimeOutErrorAndDeliverTheCode() {
        Data.Customer customer = newCustomer("CUS-VFY0002", "+923451230102", "pass1234", false);
        VerificationCodeActivity activity = open(customer, "03451230102").get();
        TextView error = activity.findViewById(R.id.txt_code_error);

        // The status decides the message: a timeout shows OTP Time Out, another failure shows the
        // Status message, and each is awaited because the broadcast is delivered asynchronously.
        activity.sendBroadcast(sms(new Status(CommonStatusCodes.TIMEOUT), null));
        waitFor(() -> "OTP Time Out".equals(error.getText().toString()));
        activity.sendBroadcast(sms(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Play services not connected"), null));
        waitFor(() -> "Play services not connected".equals(error.getText().toString()));
        // A successful broadcast whose text holds no code is reported instead of accepted.
        activity.sendBroadcast(sms(new Status(CommonStatusCodes.SUCCESS), "<#> Your PribeTor code follows."));
        waitFor(() -> "No verification code in the message".equals(error.getText().toString()));

        String code = server.lastOtp(customer.primaryNumber);
        // The code is found inside the message, put into the field and verifies the customer; the
        // text after it does not get in the way.
        activity.sendBroadcast(sms(new Status(CommonStatusCodes.SUCCESS), "<#> Your PribeTor code is " + code + ". FA+9qCX9VSu"));
        assertVerifiedAndHome(activity, customer, "03451230102");
        assertEquals(code, ((EditText) activity.findViewById(R.id.et_code)).getText().toString());
    }

    @Test
    public void resendComesBackAfterAWrongCodeAndALeftScreen() {
        Data.Customer customer = newCustomer("CUS-VFY0003", "+923451230103", "pass1234", false);
        ActivityController<VerificationCodeActivity> screen = open(customer, "03451230103");
        String code = server.lastOtp(customer.primaryNumber);
        ((EditText) screen.get().findViewById(R.id.et_code)).setText(code.equals("0000") ? "1111" : "0000");
        assertEquals("The verification code is incorrect.", SignInTest.dialogMessage());
        // Leaving and returning to the screen must not keep the resend button from coming back.
        screen.pause().stop().restart().resume();

        Button resend = screen.get().findViewById(R.id.btn_resend_code);
        // Advances the main looper by 180 seconds; by then the button must read Resend code.
        shadowOf(Looper.getMainLooper()).idleFor(180, TimeUnit.SECONDS);
        assertEquals("Resend code", resend.getText().toString());
        // Counting toasts first lets the wait detect a new toast even though its text matches the
        // earlier one.
        int toasts = ShadowToast.shownToastCount();
        resend.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // Clicking resend requests another code for the same number.
        assertEquals("Code sent to +923451230103", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeTypedBeforeTheRequestedOneIsSentIsCheckedAndRefused() {
        Data.Customer customer = newCustomer("CUS-VFY0004", "+923451230104", "pass1234", false);
        ActivityController<VerificationCodeActivity> screen;
        // The stand-in answers nothing while its lock is held: the code is typed before the
        // requested one is sent.
        synchronized (server) {
            screen = start(customer, "03451230104");
            ((EditText) screen.get().findViewById(R.id.et_code)).setText("00000");
        }
        // Once the lock is released the code request is answered and its toast shows.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Code sent to +923451230104", ShadowToast.getTextOfLatestToast());
        // The early code is still checked and refused through the app's dialog; its text is not
        // asserted.
        SignInTest.dialogMessage();
        assertFalse(customer.verified);
        // No next screen is started, so the customer does not get past verification.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    /** The broadcast as the Play services send it. */
    private static Intent sms(Status status, String message) {
        // The status and message go in the extras an SMS Retriever broadcast carries; message is
        // null for the failure cases.
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, status);
        intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        return intent;
    }
}
