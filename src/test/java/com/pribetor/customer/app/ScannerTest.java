/*
 * Drives the QR scanner screen without a camera. A decoded result is handed to the screen's
 * DecodeCallback from a worker thread, then the main looper is run so the screen's reaction can be
 * checked. One test shows a pribetor- code being stored in Globals and passed on to HomeActivity
 * while a code of another form is reported invalid. The other answers the runtime permission
 * request with a permanent refusal and checks the settings prompt and that resuming does not ask
 * again.
 */
package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.pribetor.customer.app.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class ScannerTest extends AppTest {

    /** Hands the code to the decode callback from another thread, as the camera's decoder does. */
    private static void scan(DecodeCallback callback, String code) throws InterruptedException {
        // Result gets the text, no raw bytes, no result points and the QR_CODE format, the shape
        // the scanner library delivers for a decode.
        Thread decoder = new Thread(() -> callback.onDecoded(new Result(code, null, null, BarcodeFormat.QR_CODE)));
        decoder.start();
        // join ensures onDecoded has returned before the looper is idled, so anything it posted to
        // the main thread is already queued.
        decoder.join();
        // Runs the main-thread work the callback posted, such as showing a dialog or starting the
        // next screen; without it the assertions would see nothing yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pribetorCodeOpensTheGuestViewAnyOtherIsInvalid() throws InterruptedException {
        // With both permissions granted up front, the screen asks for nothing and the scanner is
        // set up, so mCodeScanner can be read straight from the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        DecodeCallback callback = scanner.mCodeScanner.getDecodeCallback();

        // A URL is not accepted: the invalid-code dialog shows the scanned text appended, nothing
        // is started and the screen stays open, so the same callback is used again below.
        scan(callback, "https://example.com/11111101");
        assertEquals("You have scanned invalid code, https://example.com/11111101", DevicesTest.message(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());

        // The accepted code is stored whole in Globals.scannedQRCode, HomeActivity is started and
        // the scanner finishes.
        scan(callback, "pribetor-11111101");
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pribetor-11111101", Globals.scannedQRCode);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void cameraRefusedForGoodIsNotAskedForAgainOnResume() {
        // No permission is granted here, so setup() makes the screen request CAMERA; Robolectric
        // records both the request and the system intent that would ask the user.
        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class).setup();
        ScannerActivity scanner = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(scanner).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        // ACTION_REQUEST_PERMISSIONS is the intent requestPermissions starts; answering it through
        // receiveResult feeds the screen's permission result as the system would.
        Intent ask = shadowOf(scanner).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());

        // The system's answer: refused, and no rationale left to show.
        int[] refused = new int[request.requestedPermissions.length];
        // The results array has one entry per requested name, all denied, so names and results
        // line up index by index.
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The two extras carry the names and results of the system's reply under the keys the
        // framework reads back.
        shadowOf(scanner).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", refused));
        // The refusal leads to the settings prompt instead of a new request.
        assertEquals("You need to give some mandatory permissions to continue. Do you want to go to app settings?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A pause and resume is where the screen could ask again; the null next intent shows it
        // does not.
        controller.pause().resume();
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }
}
