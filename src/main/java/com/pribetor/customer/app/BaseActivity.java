package com.pribetor.customer.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * It's the base activity.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * It's the tag of class.
     */
    public String TAG = "Log";

    /**
     * It's the Activity.
     */
    public Activity activity;

    /**
     * It's the context.
     */
    public Context context;

    /**
     * It's the resource.
     */
    public Resources res = null;

    /**
     * It's the param
     */
    public final String PARAM = "param";

    /**
     * Creates the activity
     *
     * @param savedInstanceState is the saved device data
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.context = this;
        // context and res must be assigned before initViews, because subclasses use them there.
        this.res = getResources();
        // This gives the runtime subclass's fully qualified name, such as
        // com.pribetor.customer.app.AccessActivity, not BaseActivity.
        this.TAG = this.getClass().getName();
        // The layout must be inflated before initViews, or findViewById there would find nothing.
        setContentView(getLayoutResourceId());
        initViews();
        // Runs only after every view has been looked up in initViews.
        manipulateViews();
    }

    /**
     * It's called pause the activity when other activity launch.
     */
    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * It's called when resume the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.TAG = this.getClass().getName();
    }

    /**
     * It's called to start the specific screen.
     *
     * @param screenName is the name of screen which you want to start.
     */
    public void startActivity(final Class<?> screenName) {
        // finish current activity
        startActivity(new Intent(this.context, screenName));
        // Because the current screen is closed, back will not return to it.
        finish();
    }

    /**
     * It's called to start the specific screen.
     *
     * @param screenName is the name of screen which you want to start.
     */
    public void startActivityClearStack(final Class<?> screenName) {
        // finish current activity
        final Intent intent = new Intent(context, screenName);
        // Clears the whole task, so the new screen becomes its only activity and back leaves the
        // app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * It's called to start the specific screen.
     *
     * @param screenName is the name of screen which you want to start.
     */
    public void startActivityClearStack(final Class<?> screenName, final String param) {
        // finish current activity
        final Intent intent = new Intent(context, screenName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The receiving screen reads this value with the key "param".
        intent.putExtra(PARAM, param);
        startActivity(intent);
        finish();
    }

    /**
     * It's called to start the specific screen.
     *
     * @param screenName is the name of screen which you want to start.
     */
    public void startActivity(final Class<?> screenName, final String param) {
        // finish current activity
        final Intent intent = new Intent(context, screenName);
        intent.putExtra(PARAM, param);
        startActivity(intent);
        finish();
    }

    /**
     * It's called to start the specific screen.
     *
     * @param screenName is the name of screen which you want to start.
     */
    public void startActivityNotFinish(final Class<?> screenName) {
        // The current screen stays on the back stack, so back returns to it.
        startActivity(new Intent(this.context, screenName));
    }

    /**
     * It's called to initialize the views from XMl layout.
     */
    protected abstract void initViews();

    /**
     * It's called to get the layout resource id of the screen.
     */
    protected abstract int getLayoutResourceId();

    /**
     * It's called to manipulate the views after they are initialized.
     */
    protected abstract void manipulateViews();

}
