/*
 * Decides at launch whether to skip the intro. A customer ID saved in the "LOGIN" preferences
 * restores the session into Globals and opens HomeActivity; failing that, a saved coupon code does
 * the same. Otherwise the intro pages are built from a string array and shown in the ViewPager.
 * manipulateViews relies on the views that initViews found, so initViews must run first. The
 * get-started button leads to SignInActivity.
 */
package com.pribetor.customer.app;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pribetor.customer.app.utils.Constants;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * The intro pages and the way on to sign in. A session saved in the "LOGIN" preferences goes
 * straight to HomeActivity: a signed-in customer with Globals restored, or a coupon in coupon view.
 */
public class IntroActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private Button btnGetStarted;

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.viewPager);
        btnGetStarted = findViewById(R.id.btnGetStarted);
    }

    @Override
    protected void manipulateViews() {
        SharedPreferences sp = getSharedPreferences("LOGIN", MODE_PRIVATE);
        // The customer check runs before the coupon check, so when both are saved the customer
        // session wins. A saved value of "", blank, "null" or "NA" counts as absent.
        if (!Helper.isNullOrNaOrEmpty(sp.getString(Constants.SHAREDPREF_CUSTOMER_ID, ""))) {
            Globals.customerID = sp.getString(Constants.SHAREDPREF_CUSTOMER_ID, "");
            Globals.userMobile = sp.getString(Constants.SHAREDPREF_USER_MOBILE, "");
            Globals.firstName = sp.getString(Constants.SHAREDPREF_FIRST_NAME, "");
            Globals.lastName = sp.getString(Constants.SHAREDPREF_LAST_NAME, "");
            Globals.emailAddress = sp.getString(Constants.SHAREDPREF_EMAIL, "");
            Globals.userVerified = sp.getBoolean(Constants.SHAREDPREF_USER_VERIFIED, false);
            Globals.isVip = sp.getBoolean(Constants.SHAREDPREF_VIP, false);
            startActivity(HomeActivity.class);
            // Returning here skips building the pages and wiring the button.
            return;
        }
        // This is reached only when no usable customer ID is saved. It sets only couponCode, so
        // the other Globals keep the values they had.
        if (!Helper.isNullOrNaOrEmpty(sp.getString(Constants.SHAREDPREF_COUPON, ""))) {
            Globals.couponCode = sp.getString(Constants.SHAREDPREF_COUPON, "");
            startActivity(HomeActivity.class);
            return;
        }

        List<View> pages = new ArrayList<>();
        // Each string in intro_pages becomes one plain TextView page. An empty array gives an
        // adapter with no pages.
        for (String text : res.getStringArray(R.array.intro_pages)) {
            TextView page = new TextView(context);
            page.setText(text);
            pages.add(page);
        }
        IntroAdapter introAdapter = new IntroAdapter();
        introAdapter.setData(pages);
        viewPager.setAdapter(introAdapter);
        // The listener is attached only on this path, since both session paths have already left.
        btnGetStarted.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(SignInActivity.class);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_intro;
    }
}
