/*
 * Checks that the profile screen fills its four fields from the signed-in customer's values in
 * Globals, shows them read-only, and that its save button starts the password-reset screen. The
 * Globals are set before the activity is built so they are in place when setup() creates it.
 */
package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileTest extends AppTest {

    @Test
    public void showsTheSignedInCustomerAndLeadsToThePasswordChange() {
        HomeTest.signIn("CUS-AAA0001", "Ali", "Khan");
        Globals.userMobile = "+923001234567";
        Globals.emailAddress = "ali.khan@example.com";
        Globals.userVerified = true;
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        // fields and shown are parallel arrays: index i pairs a view id with the text it must
        // show, e.g. index 2 is the phone field and +923001234567.
        int[] fields = {R.id.edFirstName, R.id.edLastName, R.id.edPhoneNumber, R.id.edEmailAddress};
        String[] shown = {"Ali", "Khan", "+923001234567", "ali.khan@example.com"};
        for (int i = 0; i < fields.length; i++) {
            EditText field = profile.findViewById(fields[i]);
            assertEquals(shown[i], field.getText().toString());
            // Every field is disabled, so the profile only displays the values.
            assertFalse(field.isEnabled());
        }
        // Despite its id, this button leads to ResetPasswordActivity; the test reads the intent
        // Robolectric recorded instead of starting it.
        profile.findViewById(R.id.btnSaveUpdates).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
