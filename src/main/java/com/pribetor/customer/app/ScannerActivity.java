/*
 * Turns camera frames into a QR decision: onResume makes sure camera access is granted and starts
 * the CodeScanner preview, the decode callback stores the text in Globals.scannedQRCode and then
 * either moves on to HomeActivity or shows an alert, and onPause releases the camera. On Android
 * 6.0 and later a missing permission makes onResume ask for it instead of scanning. The result
 * handler then records only a lasting refusal and offers the system settings page. Scanning is
 * started only from onResume, so each return to the screen re-checks permissions and restarts the
 * preview.
 */
package com.pribetor.customer.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans a QR code with the camera. A code starting with "pribetor" opens HomeActivity; any other
 * code leaves the scanner open behind an alert.
 */
public class ScannerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult; any
     * other code is ignored there.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Bound to scannerView in initViews, started in startScannerQR and released in onPause, so it
     * runs only between resume and pause.
     */
    CodeScanner mCodeScanner;
    private CodeScannerView scannerView;
    private TextView txtScanForQuality, txtScanQrCode;
    private ImageView imgClose;
    // Set once the user has refused for good: the system would refuse each new request at once.
    private boolean permissionsRefused;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_scanner;
    }

    @Override
    protected void initViews() {
        scannerView = findViewById(R.id.scanner_view);
        mCodeScanner = new CodeScanner(this,scannerView);
        txtScanForQuality = findViewById(R.id.txtScanForQuality);
        imgClose = findViewById(R.id.imgClose);
        txtScanQrCode = findViewById(R.id.txtScanQrCode);
        imgClose.setOnClickListener(this);
    }

    @Override
    protected void manipulateViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below Android 6.0 permissions are granted at install time, so no runtime check is made
        // and scanning starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startScannerQR();
        } else {
            // When a permission is missing this only starts the request and returns false; the
            // preview stays off until a later onResume finds both granted.
            if (checkAndRequestPermissions()) {
                startScannerQR();
            }
        }
        Helper.logScreenView(ScannerActivity.this, getResources().getString(R.string.scanner_activity_analytics));
    }

    private void startScannerQR() {
        // The callback is set again on every resume. It is the only way a scan leaves this screen;
        // the close image and the Close App button also finish it.
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(final Result result) {
                // Handling is posted to the UI thread because it starts an activity and shows a
                // dialog.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the check, so a rejected code is also left in the shared
                        // Globals field.
                        Globals.scannedQRCode = result.getText();
                        // The prefix check is case-sensitive, so "PribeTor..." is rejected.
                        if (Globals.scannedQRCode.startsWith("pribetor")) {
                            startActivity(HomeActivity.class);
                            // Finishing removes the scanner, so going back from HomeActivity does
                            // not reopen it.
                            finish();
                        } else {
                            // The rejected text is appended to the alert message and the activity
                            // stays open.
                            new CustomDialog(context, getString(R.string.alert), "You have scanned invalid code, " + Globals.scannedQRCode, null, getString(R.string.ok)).show();
                        }
                    }
                });
            }
        });
        mCodeScanner.startPreview();
        mCodeScanner.setAutoFocusEnabled(true);
    }

    // Handling all the Click Events
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        // Released before super.onPause; freeing the camera on every pause pairs with onResume
        // starting it again.
        mCodeScanner.releaseResources();
        super.onPause();
    }

    /**
     * Returns true only when CAMERA and INTERNET are both granted. Otherwise it requests just the
     * missing ones, unless they were refused for good, and returns false without waiting for the
     * answer.
     */
    private boolean checkAndRequestPermissions() {
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionInternet = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);

        // Collects only the permissions not yet granted, so a request never re-asks for one
        // already given.
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (permissionInternet != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INTERNET);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // Once a lasting refusal is recorded no request is sent, yet false is still returned
            // so scanning stays off.
            if (!permissionsRefused)
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Both permissions start as granted so that one left out of this request, because
                // it was already granted, is not read as denied. Example: only CAMERA requested
                // and denied gives CAMERA=denied, INTERNET=granted, and the branch below is taken.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
                // An empty result array, as when the request is interrupted, leaves everything as
                // granted and nothing happens.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                        // After a denial, no rationale for either permission means the user chose
                        // not to be asked again. Only then is the refusal recorded and the
                        // settings prompt shown. A plain denial does nothing here, so the next
                        // onResume asks again.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)) {
                            permissionsRefused = true;
                            explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                        }
                    }
                }
            }
            break;
        }
    }

    private void explain(String msg) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // setCancelable(false) forces a choice: Yes opens this app's system details page, and
        // Close App finishes the scanner.
        dialog.setMessage(msg).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The package name is written out, so it must equal the installed
                        // application id for the page to belong to this app.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.pribetor.customer.app")));
                    }
                })
                .setNegativeButton("Close App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });

        dialog.show();
    }
}
