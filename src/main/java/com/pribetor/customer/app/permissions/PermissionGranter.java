package com.pribetor.customer.app.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * It's the helper of run-time permissions: checks one, asks the user for it, and reads the user's
 * answer.
 */
public class PermissionGranter {


    /**
     * It's true when the app holds the permission.
     *
     * @param context    is the context
     * @param permission is the permission, e.g. Manifest.permission.CALL_PHONE
     */
    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * It's asking the user for the permission; the answer comes to the activity's
     * onRequestPermissionsResult with the request code. Only an activity can ask.
     *
     * @param context     is the activity that asks
     * @param permission  is the permission
     * @param requestCode is the code the answer comes back with
     * @param rationale   is shown first when the user has already refused once; null shows nothing
     */
    public void requestPermission(Context context, String permission, int requestCode, String rationale) {
        Activity activity = (Activity) context;
        if (rationale != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(context, rationale, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * It's true when the answer is the one to the expected request and the user granted it.
     *
     * @param context       is the context
     * @param requestCode   is the code the answer came with
     * @param grantResults  is the answer
     * @param expectedCode  is the code of the request to match
     * @param deniedMessage is shown when the user refused; null shows nothing
     */
    public boolean isPermissionGrantedByUser(Context context, int requestCode, int[] grantResults, int expectedCode, String deniedMessage) {
        if (requestCode != expectedCode) {
            return false;
        }
        boolean granted = grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!granted && deniedMessage != null) {
            Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
        }
        return granted;
    }
}
