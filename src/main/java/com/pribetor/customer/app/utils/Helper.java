package com.pribetor.customer.app.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pribetor.customer.app.dialogs.ProgressDialogCustom;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * It's the helper of the app: checks, formats and small actions that the screens share.
 */
public class Helper {

    private static final String TAG = "Helper";

    /**
     * It's the locale of every date and amount format. The dashboard date goes to the server, so
     * the digits must stay ASCII whatever the device's language is.
     */
    private static final Locale FORMAT_LOCALE = Locale.US;

    /**
     * It's true for null, blank, "null" and "NA" (any case), e.g. a missing server value or the
     * text of a null appended to "".
     *
     * @param value is the text to check
     */
    public static boolean isNullOrNaOrEmpty(String value) {
        if (value == null) {
            return true;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() || trimmed.equalsIgnoreCase("null") || trimmed.equalsIgnoreCase("NA");
    }

    /**
     * It's the progress dialog of a request: not cancelable, showing the message. The caller shows
     * and dismisses it.
     *
     * @param context is the screen
     * @param message is the text shown beside the progress
     */
    public static ProgressDialog progressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialogCustom(context, message);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * It's the date in the pattern, e.g. "dd/MM/yyyy". A null date gives "".
     *
     * @param pattern is the SimpleDateFormat pattern
     * @param date    is the date to format
     */
    public static String getDateFormat(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, FORMAT_LOCALE).format(date);
    }

    /**
     * It's the date text turned from one pattern into another, e.g. "2020-05-01T10:00:00" from
     * "yyyy-MM-dd'T'HH:mm:ss" to "MMM dd, yyyy" gives "May 01, 2020". A text that does not match
     * fromPattern is given back as it is, a null gives "".
     *
     * @param value       is the date text
     * @param fromPattern is the pattern of the text
     * @param toPattern   is the pattern of the result
     */
    public static String getDateFormat(String value, String fromPattern, String toPattern) {
        if (value == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(fromPattern, FORMAT_LOCALE).parse(value);
            return getDateFormat(toPattern, date);
        } catch (ParseException e) {
            Log.w(TAG, "Date " + value + " is not in " + fromPattern);
            return value;
        }
    }

    /**
     * It's true when the active network is connected.
     *
     * @param context is the context
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * It's reporting the screen's name to Firebase Analytics as a screen view. Without a Firebase
     * setup (as under Robolectric) Analytics doesn't throw: it logs that data collection could not
     * start and drops the event.
     *
     * @param activity   is the shown screen
     * @param screenName is the name reported for it
     */
    public static void logScreenView(Activity activity, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * It's the number without its leading zero, so that the country code can go before it, e.g.
     * "03001234567" gives "3001234567". A null gives "".
     *
     * @param number is the phone number as typed
     */
    public static String removeZero(String number) {
        if (number == null) {
            return "";
        }
        if (number.startsWith("0")) {
            return number.substring(1);
        }
        return number;
    }

    /**
     * It's the amount as a whole number without grouping, rounded half up, e.g. 1234.5 gives
     * "1235". It's the amount that the payment screen gets and that the dashboard reads back as a
     * number.
     *
     * @param amount is the amount
     */
    public static String getAmountFormat(double amount) {
        DecimalFormat decimalFormat = new DecimalFormat("0", DecimalFormatSymbols.getInstance(FORMAT_LOCALE));
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(amount);
    }

    /**
     * It's the amount of a bill for display: grouped by thousands, with at most two decimals, e.g.
     * 1234.5 gives "1,234.5" and 1200 gives "1,200".
     *
     * @param amount is the amount
     */
    public static String getAmountFormatBill(double amount) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(FORMAT_LOCALE));
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(amount);
    }

    /**
     * It's hiding the soft keyboard of the screen.
     *
     * @param activity is the screen
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * It's opening the dialer on the number; the user places the call.
     *
     * @param context is the context
     * @param number  is the phone number
     */
    public static void makeCall(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can make calls on this device", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * It's setting the signed-in session in Globals back to empty.
     */
    public static void clearGlobals() {
        Globals.customerID = "";
        Globals.firstName = "";
        Globals.lastName = "";
        Globals.userMobile = "";
        Globals.emailAddress = "";
        Globals.couponCode = "";
        Globals.scannedQRCode = "";
        Globals.urlMessage = "";
        Globals.userVerified = false;
        Globals.isVip = false;
        Globals.appBlock = false;
        Globals.billPending = false;
        Globals.reCallService = 0;
        Globals.deviceCustomerIdResponses = new ArrayList<>();
        Globals.responseObjectResponse = null;
    }

    /**
     * It's clearing the "LOGIN" preferences, which hold the saved session and coupon.
     *
     * @param context is the context
     */
    public static void clearSharedPreferences(Context context) {
        context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
