/*
 * Lets a user sign in with only a coupon code. Tapping login first checks that the field is not
 * empty, then sends the code to the server. When the response id is 0, the code is kept in
 * Globals.couponCode and in the private "LOGIN" preferences, and the task stack is replaced by
 * HomeActivity. A rejection shows the server's description, and pressing back leads to
 * IntroActivity.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.ObjectResponse;
import com.pribetor.customer.app.utils.Constants;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.utils.InputValidator;
import com.pribetor.customer.app.webservices.WebServiceHelper;
import com.pribetor.customer.app.webservices.Webservice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * LoginAsChildActivity to verify coupon
 */

public class LoginAsChildActivity extends BaseActivity implements View.OnClickListener, Webservice {

    //region Components initialization
    private TextView txtLogin;
    private TextView txtCouponCode;
    private EditText edCouponCode;
    private TextView txtCouponCodeError;
    private Button btnLogin;

    //endregion


    WebServiceHelper webServiceHelper;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_login_as_child;
    }

    /**
     * Function to initialize UI components
     */
    @Override
    protected void initViews() {
        txtLogin = findViewById(R.id.txtLogin);
        txtCouponCode = findViewById(R.id.txtCouponCode);
        edCouponCode = findViewById(R.id.edCouponCode);
        txtCouponCodeError = findViewById(R.id.txtCouponCodeError);
        btnLogin = findViewById(R.id.btnLogin);

        // Only btnLogin gets this listener, so onClick handles just that one id.
        btnLogin.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Function to manipulate UI components
     */
    @Override
    protected void manipulateViews() {
        txtCouponCodeError.setVisibility(View.GONE);

        // Used by callWebService to send the coupon and by handleFailure to report errors.
        webServiceHelper = new WebServiceHelper();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Resets to the normal background before each check, so an earlier error style
                // clears once the field is filled.
                edCouponCode.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_right));
                boolean isError = false;
                InputValidator inputValidator = new InputValidator();
                // Treated as an error when the validator reports the field null or empty. The
                // validator is given the error text and its label.
                if (inputValidator.isNullOrEmptyEditText(edCouponCode, res.getString(R.string.please_provide_coupon_code), txtCouponCodeError)) {
                    isError = true;
                    edCouponCode.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_error));
                }
                if (!isError) {
                    // All Checked then call web service
                    callWebService();
                }

                break;
        }
    }


    // region Coupon Verification
    @Override
    public void callWebService() {
        if (Helper.isNetworkConnected(context)) {
            ProgressDialog dialog = Helper.progressDialog(context, res.getString(R.string.verifying_Credentials));
            dialog.show();
            Callback<ObjectResponse> callBackObject = getCallBack(dialog);
            // Sends the field's text as it is when login is tapped.
            webServiceHelper.verifyCoupon(edCouponCode.getText().toString(), callBackObject);
        } else {
            CustomDialog customDialog = new CustomDialog(context, getString(R.string.networkError), getString(R.string.noInternetConnection), null,
                    getString(R.string.okInternetDialog));
            customDialog.show();
        }
    }

    @Override
    public Callback<ObjectResponse> getCallBack(final ProgressDialog dialog) {
        return new Callback<ObjectResponse>() {
            @Override
            public void onResponse(Call<ObjectResponse> call, Response<ObjectResponse> response) {
                if (response.isSuccessful()) {
                    // On success, handleSuccessResponse reads the field again rather than reusing
                    // the value that was sent.
                    handleSuccessResponse(response);
                } else {
                    handleFailure(response.code(), response.message());

                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ObjectResponse> call, Throwable t) {
                handleFailure(0, t.toString());
                Log.e(TAG, t.toString());
                dialog.dismiss();
            }
        };
    }

    @Override
    public void handleSuccessResponse(Response<?> response) {
        ObjectResponse objectResponse = (ObjectResponse) response.body();
        if (objectResponse.getResponse().getResponseId() == 0) {

            // The code is kept both in memory and in preferences. apply writes the preferences in
            // the background without blocking the UI thread.
            Globals.couponCode = edCouponCode.getText().toString();
            SharedPreferences sharedPreferences = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(Constants.SHAREDPREF_COUPON, Globals.couponCode);
            editor.apply();
            // Clears the back stack so back from the home screen does not return to this login
            // screen.
            startActivityClearStack(HomeActivity.class);
        } else {
            CustomDialog customDialog = new CustomDialog(context, getString(R.string.alert), objectResponse.getResponse().getResponseDesc(), null,
                    getString(R.string.ok));
            customDialog.show();
        }
    }

    @Override
    public void handleFailure(int statusCode, String message) {
        // HTTP error codes and transport failures (status 0) all go to WebServiceHelper's shared
        // handling.
        webServiceHelper.handleFailure(context, statusCode, message);
    }
    // endregion

    @Override
    public void onBackPressed() {
        // Starts IntroActivity on a cleared stack, then lets the default back handling run for
        // this screen.
        startActivityClearStack(IntroActivity.class);
        super.onBackPressed();
    }
}
