package com.pribetor.customer.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class ContactTest extends AppTest {

    @Test
    public void messageUsMailsTheMessage() throws Exception {
        HomeTest.signIn("CUS-AAA0001", "Ali", "Khan");
        // The number is stored without a leading zero, yet the mail body is expected to carry
        // 03001234567, so the screen puts the 0 in front when it writes the body.
        Globals.userMobile = "3001234567";
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        activity.findViewById(R.id.btnMessageUs).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText message = dialog.findViewById(R.id.edMessage);
        // A one-character message is refused with a toast and nothing is sent, so the first send
        // below is the first that reaches the mail step.
        message.setText("a");
        dialog.findViewById(R.id.txtSendMessage).performClick();
        assertEquals("Please type your message", ShadowToast.getTextOfLatestToast());

        message.setText("Please check my filter");
        // With the mail server out of reach the user is told, and the dialog stays to send again.
        assertEquals("Your message could not be sent", messageWhenMailFails(dialog.findViewById(R.id.txtSendMessage)));
        assertTrue(dialog.isShowing());
        // Whichever dialogs were shown, no progress dialog may still be showing after the failed
        // send.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown instanceof ProgressDialog && shown.isShowing());

        StandInServer.Mail mail = mailSentBy(dialog.findViewById(R.id.txtSendMessage));
        waitFor(() -> !dialog.isShowing());
        assertEquals("Acme Inquiry from app/Ali Khan", mail.subject);
        // Line endings are normalised so the checks hold whether the body uses CRLF or LF.
        String body = mail.body.replace("\r\n", "\n");
        assertTrue(body, body.startsWith("Customer ID: CUS-AAA0001\nCustomer Name: Ali Khan\n"));
        assertTrue(body, body.contains("\nCustomer Phone: 03001234567\n"));
        assertTrue(body, body.contains("\n\nMessage: Please check my filter"));
    }

    @Test
    public void callUsAsksForThePermissionThenCalls() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        activity.findViewById(R.id.btnContactUs).performClick();
        // The first tap only asks for the permission, with request code 123; Robolectric records
        // that request as a started activity of action ACTION_REQUEST_PERMISSIONS, and no call
        // intent follows it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The permission is granted in the shadow application first, so the screen's own
        // permission check passes when onRequestPermissionsResult and the second tap arrive.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The user taps again once the permission is granted (ContactUsActivity's own note).
        activity.findViewById(R.id.btnContactUs).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15555550100", call.getDataString());
    }
}
