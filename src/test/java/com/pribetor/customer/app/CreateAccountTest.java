package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.Data;

public class CreateAccountTest extends AppTest {

    private CreateAnAccountActivity activity;

    private void fillAndSubmit(String first, String last, String phone, String email, String password) {
        ((EditText) activity.findViewById(R.id.edFirstName)).setText(first);
        ((EditText) activity.findViewById(R.id.edLastName)).setText(last);
        ((EditText) activity.findViewById(R.id.edPhoneNumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.edEmailAddress)).setText(email);
        ((EditText) activity.findViewById(R.id.edPassword)).setText(password);
        activity.findViewById(R.id.btnCreateNow).performClick();
    }

    /**
     * The shown error is compared with the string resource itself, so rewording the resource does
     * not break the test.
     */
    private void assertError(int id, int message) {
        TextView error = activity.findViewById(id);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(message), error.getText().toString());
    }

    @Test
    public void badFieldsAreFlaggedThenAValidFormCreatesTheAccount() {
        activity = Robolectric.buildActivity(CreateAnAccountActivity.class).setup().get();
        int accounts = server.accounts().size();
        // A blank name, a name that is a lone space, a short dashed number, an address without a
        // domain and an empty password must each be rejected.
        fillAndSubmit("", " ", "0345-123", "zara@", "");
        assertError(R.id.txtFirstNameError, R.string.please_provide_first_name);
        assertError(R.id.txtLastNameError, R.string.please_provide_last_name);
        assertError(R.id.txtPhoneNumberError, R.string.please_provide_phone_number);
        assertError(R.id.txtEmailAddressError, R.string.please_provide_email_address);
        assertError(R.id.txtPasswordError, R.string.please_provide_password);
        assertNull(ShadowDialog.getLatestDialog());
        // The server's account count is unchanged, which shows nothing was sent.
        assertEquals(accounts, server.accounts().size());

        fillAndSubmit("Zara", "Noor", "03451230201", "zara.noor@example.com", "zara12345");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(VerificationCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.txtPhoneNumberError).getVisibility());
        Data.Customer created = server.data().customerByNumber("3451230201");
        String code = ((CountryCodePicker) activity.findViewById(R.id.ccp)).getSelectedCountryCodeWithPlus();
        // The stored number is the picker's country code followed by 3451230201, with the leading
        // 0 dropped, while Globals.userMobile keeps the number as it was typed.
        assertEquals(code + "3451230201", created.primaryNumber);
        assertEquals("Zara", created.firstName);
        assertEquals("zara.noor@example.com", created.email);
        assertEquals("zara12345", created.password);
        assertFalse(created.verified);
        // The new customer's ID is also put in Globals.
        assertEquals(created.customerId, Globals.customerID);
        assertEquals("03451230201", Globals.userMobile);
    }
}
