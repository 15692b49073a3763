/*
 * Covers the sign-in screen from its form checks to the server's answers. signIn builds the
 * screen, types a number and password and taps the button, and dialogMessage waits for the app's
 * CustomDialog that the server's reply opens. One test goes from empty fields, shown as inline
 * errors with no dialog, through a wrong password to a sign-in that fills Globals, saves the
 * customer to the LOGIN preferences and opens HomeActivity. The other signs in an unverified
 * account, which stays out of the preferences and reaches VerificationCodeActivity only after its
 * dialog's OK.
 */
package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.utils.Constants;
import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTest {

    /**
     * Each call builds a fresh screen, so a test retyping on the same screen clicks the button
     * itself instead of calling this again.
     */
    private SignInActivity signIn(String number, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edPhoneNumber)).setText(number);
        ((EditText) activity.findViewById(R.id.edPassword)).setText(password);
        activity.findViewById(R.id.btnSigIn).performClick();
        return activity;
    }

    /** The message of the app's dialog, once the server's reply has opened it. */
    static String dialogMessage() {
        // While the reply is in flight the latest dialog may be another kind or not showing yet;
        // only a showing CustomDialog counts. VerificationTest uses this for its code dialog too.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString();
    }

    @Test
    public void emptyFieldsThenWrongThenRightPasswordSignsIn() {
        // A blank number and a space-only password both count as missing: each gets its own inline
        // error and no request is sent, so no dialog appears.
        SignInActivity activity = signIn("", " ");
        TextView phoneError = activity.findViewById(R.id.txtPhoneNumberError);
        TextView passwordError = activity.findViewById(R.id.txtPasswordError);
        assertEquals(View.VISIBLE, phoneError.getVisibility());
        assertEquals(activity.getString(R.string.please_provide_phone_number), phoneError.getText().toString());
        assertEquals(activity.getString(R.string.please_provide_password), passwordError.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) activity.findViewById(R.id.edPhoneNumber)).setText("03001234567");
        ((EditText) activity.findViewById(R.id.edPassword)).setText("wrong");
        activity.findViewById(R.id.btnSigIn).performClick();
        // The phone error is hidden again once the number passes the check on the next click.
        assertEquals(View.GONE, phoneError.getVisibility());
        // The server finds the account for 03001234567 and refuses only the password.
        assertEquals("The password is incorrect.", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) activity.findViewById(R.id.edPassword)).setText("ali12345");
        activity.findViewById(R.id.btnSigIn).performClick();
        // peek leaves the intent in place for the get below; the wait covers the server's round
        // trip.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("CUS-AAA0001", Globals.customerID);
        assertEquals("Ali", Globals.firstName);
        // The stored mobile is in +92 form although 0300 was typed.
        assertEquals("+923001234567", Globals.userMobile);
        assertEquals("ali.khan@example.com", Globals.emailAddress);
        // The same values persist in the LOGIN preferences under the Constants keys, including the
        // verified flag.
        SharedPreferences saved = activity.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        assertEquals("CUS-AAA0001", saved.getString(Constants.SHAREDPREF_CUSTOMER_ID, null));
        assertEquals("Khan", saved.getString(Constants.SHAREDPREF_LAST_NAME, null));
        assertTrue(saved.getBoolean(Constants.SHAREDPREF_USER_VERIFIED, false));
    }

    @Test
    public void unverifiedAccountGoesToVerificationAfterItsDialog() {
        SignInActivity activity = signIn("3000000003", "hina12345");
        assertEquals("Your account is not verified, verify your account first!", dialogMessage());
        // The customer id is kept in Globals for the verification step, but nothing is written to
        // the preferences.
        assertEquals("CUS-AAA0004", Globals.customerID);
        assertFalse(activity.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).contains(Constants.SHAREDPREF_CUSTOMER_ID));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Idling runs any work the click queued on the main thread before the next intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        // Globals.userMobile holds the number as typed, the form VerificationTest also puts there
        // before opening verification.
        assertEquals("3000000003", Globals.userMobile);
    }
}
