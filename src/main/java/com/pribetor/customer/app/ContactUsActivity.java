/*
 * Contact screen with two actions: one opens MessageUsDialog, the other places a phone call to a
 * fixed number with ACTION_CALL. Views are bound and wired through the BaseActivity hooks
 * getLayoutResourceId and initViews. The call button asks PermissionGranter for CALL_PHONE when it
 * is missing, and onRequestPermissionsResult hands the user's answer back to the same
 * PermissionGranter with the same request code.
 */
package com.pribetor.customer.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.pribetor.customer.app.dialogs.MessageUsDialog;
import com.pribetor.customer.app.permissions.PermissionGranter;
import com.pribetor.customer.app.utils.Helper;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

    private Button btnMessageUs, btnContactUs;
    /**
     * Links the request made in onClick to the answer checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_ASK_PERMISSIONS = 123;
    PermissionGranter permissionGranter = new PermissionGranter();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initViews() {
        btnMessageUs = findViewById(R.id.btnMessageUs);
        btnContactUs = findViewById(R.id.btnContactUs);

        btnMessageUs.setOnClickListener(this);
        btnContactUs.setOnClickListener(this);
    }

    @Override
    protected void manipulateViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics screen view on each resume, not only on first creation.
        Helper.logScreenView(ContactUsActivity.this, getResources().getString(R.string.contact_us_activity_analytics));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMessageUs:
                MessageUsDialog messageUsDialog = new MessageUsDialog(context, null, null);
                messageUsDialog.show();
                break;
            case R.id.btnContactUs:
                Intent in = new Intent(Intent.ACTION_CALL);
                in.setData(Uri.parse("tel:" + "+15555550100"));
                if (!permissionGranter.hasPermission(context, Manifest.permission.CALL_PHONE)) {
                    permissionGranter.requestPermission(context, Manifest.permission.CALL_PHONE, REQUEST_CALL_ASK_PERMISSIONS, null);
                }
                // This check runs right after the request, so a tap made without the permission
                // returns here; the call starts on a tap made once CALL_PHONE is held.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(in);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // PermissionGranter compares the incoming requestCode with REQUEST_CALL_ASK_PERMISSIONS to
        // decide whether this answer belongs to the call request.
        permissionGranter.isPermissionGrantedByUser(context, requestCode, grantResults, REQUEST_CALL_ASK_PERMISSIONS, null);
    }
}
