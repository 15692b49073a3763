/*
 * Tests password recovery and password change against customer records the server holds, created
 * with VerificationTest.newCustomer. Each test first checks that failed input checks only show a
 * field error and open no dialog. It then submits valid input and reads the server's answer from
 * the dialog through SignInTest.dialogMessage. Each test also checks that the customer record's
 * password changed, or stayed the same, as that answer says.
 */
package com.pribetor.customer.app;

import static com.pribetor.customer.app.SignInTest.dialogMessage;
import static com.pribetor.customer.app.VerificationTest.newCustomer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.InputValidator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.Data;

public class PasswordTest extends AppTest {

    @Test
    public void recoverSendsATemporaryPasswordAfterAnEmptyNumberIsFlagged() {
        // The customer's known starting password lets the test detect that recovery replaced it.
        Data.Customer customer = newCustomer("CUS-PWD0001", "+923451230301", "old12345", true);
        RecoverPasswordActivity activity = Robolectric.buildActivity(RecoverPasswordActivity.class).setup().get();
        TextView error = activity.findViewById(R.id.txtPhoneNumberError);
        // The error label starts INVISIBLE and is only shown after a submit.
        assertEquals(View.INVISIBLE, error.getVisibility());
        activity.findViewById(R.id.btnSendResetInstructions).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        // An empty number is rejected before anything is sent, so no dialog opens.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) activity.findViewById(R.id.edPhoneNumber)).setText("03451230301");
        activity.findViewById(R.id.btnSendResetInstructions).performClick();
        assertEquals("A temporary password has been sent to +923451230301.", dialogMessage());
        assertNotEquals("old12345", customer.password);
    }

    @Test
    public void changeFlagsEmptyAndMismatchedFieldsRefusesAWrongCurrentAndStoresTheNew() {
        Data.Customer customer = newCustomer("CUS-PWD0002", "+923451230302", "old12345", true);
        // The customer ID is set before the build, because the change screen works on
        // Globals.customerID.
        Globals.customerID = customer.customerId;
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        EditText current = activity.findViewById(R.id.edCurrentPassword);
        EditText fresh = activity.findViewById(R.id.edNewPassword);
        EditText confirm = activity.findViewById(R.id.edConfirmNewPassword);
        TextView confirmError = activity.findViewById(R.id.txtConfirmNewPasswordError);
        View submit = activity.findViewById(R.id.btnSubmit);

        // An empty submit sets all three "please provide" errors.
        submit.performClick();
        assertEquals(activity.getString(R.string.please_provide_current_password),
                ((TextView) activity.findViewById(R.id.txtCurrentPasswordError)).getText().toString());
        assertEquals(activity.getString(R.string.please_provide_new_password),
                ((TextView) activity.findViewById(R.id.txtNewPasswordError)).getText().toString());
        assertEquals(activity.getString(R.string.please_provide_confirm_password), confirmError.getText().toString());

        current.setText("wrong123");
        fresh.setText("new12345");
        // The confirmation differs from the new password in its last character. That mismatch is
        // caught locally, so the wrong current password is never sent.
        confirm.setText("new12346");
        submit.performClick();
        assertEquals(InputValidator.PASSWORDS_NOT_SAME, confirmError.getText().toString());
        assertEquals(View.VISIBLE, confirmError.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        confirm.setText("new12345");
        submit.performClick();
        // With matching fields the request is sent, and the server refuses the wrong current
        // password without touching the record.
        assertEquals("The current password is incorrect.", dialogMessage());
        assertEquals("old12345", customer.password);
        // The dialog is dismissed before the next attempt, so the later message comes from a new
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();

        current.setText("old12345");
        submit.performClick();
        // The change reaches the server record asynchronously, so the test waits until the new
        // password is stored.
        waitFor(() -> "new12345".equals(customer.password));
        assertEquals("Your password has been changed.", dialogMessage());
        // The dialog's OK button closes the change screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
