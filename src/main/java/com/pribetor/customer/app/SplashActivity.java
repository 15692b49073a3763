/*
 * Shows the splash layout while checking for an in-app update, then opens IntroActivity. initViews
 * sets the push access key, registers this activity as install listener and calls checkForUpdate,
 * while manipulateViews posts a runnable that starts IntroActivity after SPLASH_TIME_OUT ms. When
 * an immediate update is available, the runnable is removed and the update flow starts. When only
 * a newer store version exists, a blocking dialog sends the user to the store and finishes.
 * onResume restarts an immediate update that is already running, onActivityResult answers a
 * cancelled or failed flow with the same store dialog, and a finished download offers a restart
 * snackbar.
 */
package com.pribetor.customer.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.utils.Constants;
import com.pribetor.customer.app.utils.Helper;

import inc.codelabs.clpushnotifications.utils.CLPushNotifications;

public class SplashActivity extends BaseActivity implements InstallStateUpdatedListener {
    RelativeLayout rLSplash;
    /**
     * Delay in milliseconds before IntroActivity opens; also reused when the update flow cannot
     * start.
     */
    public static int SPLASH_TIME_OUT = 2000;
    /**
     * Passed to both startUpdateFlowForResult calls so onActivityResult can pick out the update
     * flow's result.
     */
    private final int REQUEST_CODE_UPDATE = 17362;
    /**
     * Built when the activity is created, so the runnable runs on that thread's looper; the same
     * handler both posts and removes it.
     */
    Handler handler = new Handler();
    Runnable runnable;
    AppUpdateManager appUpdateManager;
    /**
     * Set only when an immediate update is allowed, just before the flow starts.
     */
    AppUpdateInfo updateInfo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerListener in initViews so install state updates stop reaching a
        // destroyed activity.
        appUpdateManager.unregisterListener(this);
        // A splash left within the delay opens no IntroActivity.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Update info is queried on every resume, so coming back while an immediate update still
        // runs relaunches it with the same request code.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                (Activity) context, REQUEST_CODE_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Helper.logScreenView(this, getResources().getString(R.string.splash_activity_analytics));
    }

    @Override
    protected void initViews() {
        rLSplash = findViewById(R.id.rLSplash);
        // The push module needs its access key before it can register this device.
        CLPushNotifications.Companion.setAccessKey(this, Constants.PUSH_ACCESS_KEY);

        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(this);

        // This request and the next only log completion or failure; checkForUpdate makes its own
        // request and acts on the result.
        appUpdateManager.getAppUpdateInfo().addOnCompleteListener(new OnCompleteListener<AppUpdateInfo>() {
            @Override
            public void onComplete(@NonNull Task<AppUpdateInfo> task) {
                Log.i("Splash", "Info completed");

            }
        });
        appUpdateManager.getAppUpdateInfo().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.i("Splash", "Info failed: " + e.getMessage());
            }
        });

        checkForUpdate();
    }

    @Override
    protected void manipulateViews() {
        runnable = new Runnable() {
            @Override
            public void run() {
                startActivity(IntroActivity.class);
            }
        };

        // Cancelled with removeCallbacks in checkForUpdate when an update takes over, and in
        // onDestroy. Otherwise IntroActivity opens after the delay.
        handler.postDelayed(runnable, SPLASH_TIME_OUT);
    }

    @Override
    public void onStateUpdate(@NonNull InstallState installState) {
        // Only DOWNLOADED triggers anything; other install states are ignored, and the snackbar
        // then lets the user complete the install.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            Log.i(TAG, "download complete");
            showUpdateSnackbar();
        }
    }

    public void checkForUpdate() {

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();


        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Any availability other than UPDATE_AVAILABLE only logs and leaves the
                // IntroActivity timer running.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    //Request the update
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        updateInfo = appUpdateInfo;
                        // Stops the pending IntroActivity start so it does not open on top of the
                        // update flow; startForInAppUpdate posts it again if the flow can't start.
                        handler.removeCallbacks(runnable);
                        startForInAppUpdate(updateInfo);
                    } else {
                        // Immediate update not allowed: send the user to the store if a newer version exists
                        if (BuildConfig.VERSION_CODE < appUpdateInfo.availableVersionCode()) {
                            handler.removeCallbacks(runnable);
                            CustomDialog customDialog = new CustomDialog(context, "Update",
                                    "To use this app, download the latest version", null, "Google Play");
                            customDialog.show();
                            // Not cancelable, so back or an outside touch cannot skip the update
                            // prompt.
                            customDialog.setCancelable(false);
                            customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pribetor.customer.app")));
                                    // Opening the store page and then finishing leaves no way into
                                    // the app, since the IntroActivity runnable was already
                                    // removed.
                                    finish();
                                }
                            });
                        }
                    }

                } else {
                    Log.i(TAG, "Home Update not available");
                }
            }
        });
    }

    private void startForInAppUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            // If the flow cannot be launched, the exception is logged and the IntroActivity
            // runnable is posted again with the full delay, so the app continues on the installed
            // version.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, REQUEST_CODE_UPDATE);
        } catch (Exception e) {
            Log.i(TAG, "msg: " + e.getMessage());
            handler.postDelayed(runnable, SPLASH_TIME_OUT);
        }
    }

    private void showUpdateSnackbar() {
        // The long snackbar is anchored to the splash root; its restart action calls
        // completeUpdate to install the downloaded update.
        Snackbar.make(rLSplash, R.string.restart_to_update, Snackbar.LENGTH_LONG).setAction(context.getString(R.string.action_restart), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUpdateManager.completeUpdate();
            }
        }).show();
    }

    //handles the result of the in-app update flow
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UPDATE) {
            // An update that is cancelled or fails (any result but RESULT_OK) shows the same
            // blocking store dialog.
            if (resultCode != RESULT_OK) {
                // Same dialog as in checkForUpdate: dismissing it opens the store page and
                // finishes, so a declined update ends at the store instead of in the app.
                CustomDialog customDialog = new CustomDialog(context, "Update",
                        "To use this app, download the latest version", null, "Google Play");
                customDialog.show();
                customDialog.setCancelable(false);
                customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pribetor.customer.app")));
                        finish();
                    }
                });
            }
        }
        // Every result is logged, including those for other request codes.
        Log.i(TAG, "request code: " + requestCode + ", result code: " + resultCode);
    }

    /**
     * @return layout file used for these activity
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_splash;
    }


}
