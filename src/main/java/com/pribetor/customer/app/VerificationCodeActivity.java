/*
 * Runs phone-number verification for the customer held in Globals. On start it listens for an
 * incoming code through the SMS Retriever API and asks the server to send one, then sends the
 * typed or auto-filled code back for checking. The shared serviceIndex field picks which request
 * callWebService sends and which callback getCallBack builds, and handleSuccessResponse switches
 * on it again. A successful code check chains into a second confirmation call; only that call's
 * success saves the customer to preferences and opens the home screen. The resend button's label
 * doubles as the state of a three-minute countdown.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.pribetor.customer.app.broadcastreceiver.SMSReceiver;
import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.CommonResponse;
import com.pribetor.customer.app.models.RequestOTPResponse;
import com.pribetor.customer.app.utils.Constants;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.webservices.WebServiceHelper;
import com.pribetor.customer.app.webservices.Webservice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the web-service contract and the SMS receiver's listener, so one instance both sends
 * the requests and handles codes that arrive by SMS.
 */
public class VerificationCodeActivity extends BaseActivity implements Webservice, SMSReceiver.OTPReceiveListener {

    /**
     * Created in initViews, so callWebService must not run before initViews.
     */
    WebServiceHelper webServiceHelper;
    /**
     * Holds the latest timer so stopCountDown can cancel it.
     */
    CountDownTimer countDownTimer;
    private Button btnResendCode;
    private EditText et_code;
    private TextView txt_code_error;
    /**
     * Code sent by the next verify request; callers copy the input field into it just before
     * choosing VERIFY_OTP_SERVICE.
     */
    private String verification_Code = "0000";
    /**
     * Kept so onDestroy unregisters the same instance that startSMSListener registered.
     */
    private SMSReceiver smsReceiver;

    public void stopCountDown() {
        // Does nothing when no countdown has been started yet.
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    public void startCountDown(){
        // Also leaves serviceIndex on VERIFY_OTP_SERVICE.
        serviceIndex = VERIFY_OTP_SERVICE;
        // 180000 ms with 1000 ms ticks is three minutes, with the label updated once a second.
        countDownTimer = new CountDownTimer(180000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Example: at 125000 ms left, second is 125 and minute is 2, so the label ends in
                // "2:5"; seconds are not zero-padded.
                long second = (millisUntilFinished / 1000);
                long minute = second / 60;
                btnResendCode.setText(getResources().getString(R.string.txt_verify_code) + ": " + minute % 60 + ":" + second % 60);
            }

            public void onFinish() {
                // Putting the resend text back is what switches onClick and the auto-verify
                // watcher from verifying a code to requesting a new one.
                btnResendCode.setText(getResources().getString(R.string.txt_resend_code));
            }
        }.start();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected void initViews() {
        webServiceHelper = new WebServiceHelper();
        et_code = findViewById(R.id.et_code);
        txt_code_error = findViewById(R.id.txt_code_error);
        btnResendCode = findViewById(R.id.btn_resend_code);

        // The listener starts before the code is requested, so the retriever is already waiting
        // when the server sends the SMS.
        startSMSListener();

        // serviceIndex must be set before callWebService, because both the request choice and
        // getCallBack read it.
        serviceIndex = REQUEST_OTP_SERVICE;
        requestOTPService();

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Verify automatically once a full code is entered while the countdown is running
                if (s.length() > 3 && !btnResendCode.getText().equals(getResources().getString(R.string.txt_resend_code))) {
                    // Any change that leaves four or more characters sends another verify request,
                    // so each further keystroke past four sends one too.
                    et_code.setError(null);
                    serviceIndex = VERIFY_OTP_SERVICE;
                    verification_Code = et_code.getText().toString();
                    verifyOTPService();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void manipulateViews() {}

    @Override
    protected void onResume() {
        super.onResume();
        Helper.logScreenView(this, getResources().getString(R.string.verification_code_activity_analytics));
    }

    /**
     * On the resend button, while the label is not the resend text, a press verifies the entered
     * code if it has more than three characters and otherwise flags the field. Once the label
     * shows the resend text, a press requests a new code. Any other view routed here only requests
     * a code, and only after the countdown has ended.
     */
    public void onClick(View v) {

        if (v.getId() == R.id.btn_resend_code){
            if (!btnResendCode.getText().equals(getResources().getString(R.string.txt_resend_code))){
                if (et_code.length() > 3) {
                    et_code.setError(null);
                    serviceIndex = VERIFY_OTP_SERVICE;
                    verification_Code = et_code.getText().toString();
                    verifyOTPService();
                }
                else {
                    et_code.setError(getString(R.string.enterCodeHere));
                }
            }else if (btnResendCode.getText().equals(getResources().getString(R.string.txt_resend_code))){
                serviceIndex = REQUEST_OTP_SERVICE;
                requestOTPService();
                // The label stays on the resend text until a reply to this request starts a fresh
                // countdown.
                btnResendCode.setText(getString(R.string.txt_resend_code));
            }
        }else {
            if (btnResendCode.getText().equals(getResources().getString(R.string.txt_resend_code))){
                serviceIndex = REQUEST_OTP_SERVICE;
                requestOTPService();
            }
        }

    }

    /**
     * Final fields with constant initializers are compile-time constants, which lets them serve as
     * case labels in the switches below.
     */
    final byte REQUEST_OTP_SERVICE = 0;
    final byte VERIFY_OTP_SERVICE = 1;
    final byte VERIFY_PRIBETOR_SERVICE = 2;
    // Selects which web service callWebService() runs
    int serviceIndex = 0;
    /**
     * Delivery channel sent with every code request.
     */
    final String via = "sms";

    /**
     * The three wrappers all run the same callWebService; they differ only in what the caller put
     * in serviceIndex beforehand.
     */
    public void requestOTPService(){
        callWebService();
    }

    public void verifyOTPService(){
        callWebService();
    }

    public void verifyOTPPribeTorService(){
        callWebService();
    }

    @Override
    public void callWebService() {
        // Without a connection, no progress dialog or request is made; only the network error
        // dialog is shown.
        if (Helper.isNetworkConnected(context)){

            String title = "";

            switch (serviceIndex){
                case REQUEST_OTP_SERVICE:
                    title = getResources().getString(R.string.requestingCode);
                    break;
                case VERIFY_OTP_SERVICE:
                    title = getResources().getString(R.string.verifyingCode);
                    break;
                case VERIFY_PRIBETOR_SERVICE:
                    title = getResources().getString(R.string.completingVerification);
                    break;
            }

            // The dialog is handed to the callback, which dismisses it on both a reply and a
            // failure.
            final ProgressDialog pd = Helper.progressDialog(context, title);
            pd.show();



            switch (serviceIndex){
                case REQUEST_OTP_SERVICE:
                    // getCallBack returns a wildcard callback, so it is cast to the type this
                    // endpoint expects; the cast matches because both switches read the same
                    // serviceIndex.
                    webServiceHelper.resendOrRequestOTP(Globals.userMobile, via, (retrofit2.Callback<RequestOTPResponse>) getCallBack(pd));
                    break;
                case VERIFY_OTP_SERVICE:
                    webServiceHelper.verifyOTP(Constants.COUNTRY_CODE, Globals.userMobile, verification_Code, (retrofit2.Callback<RequestOTPResponse>) getCallBack(pd));
                    break;
                case VERIFY_PRIBETOR_SERVICE:
                    webServiceHelper.verifyToPribeTor(Globals.customerID, (Callback<CommonResponse>) getCallBack(pd));
                    break;
            }


        }else{
            new CustomDialog(context, getString(R.string.networkError), getString(R.string.noInternetConnection)
                    , null, getString(R.string.okInternetDialog)).show();
        }
    }

    /**
     * Builds the callback for the request that serviceIndex currently selects, and returns null
     * for any other index.
     */
    @Override
    public retrofit2.Callback<?> getCallBack(final ProgressDialog pd) {

        switch (serviceIndex){

            case REQUEST_OTP_SERVICE:
                return new retrofit2.Callback<RequestOTPResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<RequestOTPResponse> call, retrofit2.Response<RequestOTPResponse> response) {
                        // Each reply is read as its own request's, whatever serviceIndex a later
                        // request has set meanwhile.
                        serviceIndex = REQUEST_OTP_SERVICE;
                        if(response.isSuccessful())
                            handleSuccessResponse(response);
                        else
                            handleFailure(response.code(), response.message());
                        pd.dismiss();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<RequestOTPResponse> call, Throwable t) {
                        // A failed code request still starts the countdown, so the label counts
                        // down and offers resend again after three minutes.
                        startCountDown();
                        handleFailure(0, t.toString());
                        Log.e(TAG, t.toString());
                        pd.dismiss();
                    }
                };

            case VERIFY_OTP_SERVICE:
                return new retrofit2.Callback<RequestOTPResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<RequestOTPResponse> call, retrofit2.Response<RequestOTPResponse> response) {
                        serviceIndex = VERIFY_OTP_SERVICE;
                        if(response.isSuccessful())
                            handleSuccessResponse(response);
                        else
                            handleFailure(response.code(), response.message());
                        pd.dismiss();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<RequestOTPResponse> call, Throwable t) {
                        handleFailure(0, t.toString());
                        Log.e(TAG, t.toString());
                        pd.dismiss();
                    }
                };

            case VERIFY_PRIBETOR_SERVICE:
                return new retrofit2.Callback<CommonResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<CommonResponse> call, retrofit2.Response<CommonResponse> response) {
                        serviceIndex = VERIFY_PRIBETOR_SERVICE;
                        if(response.isSuccessful())
                            handleSuccessResponse(response);
                        else
                            handleFailure(response.code(), response.message());
                        pd.dismiss();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CommonResponse> call, Throwable t) {
                        handleFailure(0, t.toString());
                        Log.e(TAG, t.toString());
                        pd.dismiss();
                    }
                };

        }
        return null;

    }

    @Override
    public void handleSuccessResponse(Response<?> response) {
        // Example chain: a successful verify reply sets index 2 and sends the confirmation; that
        // reply arrives here with index 2 and, if its response id is 0, saves the login.
        switch (serviceIndex){

            case REQUEST_OTP_SERVICE:

                // The countdown restarts on every successful HTTP reply, even when the body
                // reports failure.
                startCountDown();

                RequestOTPResponse resendOrRequestOTPResponse = (RequestOTPResponse) response.body();
                if (resendOrRequestOTPResponse.getSuccess()){
                    Toast.makeText(context, getString(R.string.sentCodeTo) + " +" +
                            Constants.COUNTRY_CODE + Helper.removeZero(Globals.userMobile) + "", Toast.LENGTH_SHORT).show();
                }else {
                    new CustomDialog(context, getString(R.string.alert), resendOrRequestOTPResponse.getMessage()
                            , null, getString(R.string.ok)).show();
                    // Clearing the field does not trigger auto-verify, because the watcher needs
                    // more than three characters.
                    et_code.setText("");
                }

                break;

            case VERIFY_OTP_SERVICE:

                RequestOTPResponse requestOTPResponse = (RequestOTPResponse) response.body();
                if (requestOTPResponse.getSuccess()){
                    // OTP verification is the first of two sequential calls. Only after it
                    // succeeds is the customer confirmed by verifyToPribeTor.
                    serviceIndex = VERIFY_PRIBETOR_SERVICE;
                    // serviceIndex is already set, so callWebService picks the confirmation
                    // endpoint and getCallBack builds the CommonResponse callback.
                    verifyOTPPribeTorService();
                }else {
                    new CustomDialog(context, getString(R.string.alert), requestOTPResponse.getMessage()
                            , null, getString(R.string.ok)).show();
                    et_code.setText("");
                }
                break;

            case VERIFY_PRIBETOR_SERVICE:
                CommonResponse commonResponse = (CommonResponse) response.body();
                // A response id of 0 is the only value treated as success here.
                if (commonResponse.getResponseId() == 0){

                    // Set before the editor is filled so that the stored verified flag is true.
                    Globals.userVerified = true;

                    SharedPreferences.Editor sp = getSharedPreferences("LOGIN", MODE_PRIVATE).edit();

                    sp.putString(Constants.SHAREDPREF_CUSTOMER_ID, Globals.customerID);
                    // The mobile number is stored in full international form: a plus sign, the
                    // country code, then the number as returned by Helper.removeZero.
                    sp.putString(Constants.SHAREDPREF_USER_MOBILE, "+" + Constants.COUNTRY_CODE + Helper.removeZero(Globals.userMobile));
                    sp.putString(Constants.SHAREDPREF_FIRST_NAME, Globals.firstName);
                    sp.putString(Constants.SHAREDPREF_LAST_NAME, Globals.lastName);
                    sp.putBoolean(Constants.SHAREDPREF_USER_VERIFIED, Globals.userVerified);
                    sp.putBoolean(Constants.SHAREDPREF_VIP, Globals.isVip);
                    sp.putString(Constants.SHAREDPREF_EMAIL, Globals.emailAddress);
                    // apply() commits the edits asynchronously, so the UI thread is not blocked
                    // before the home screen starts.
                    sp.apply();

                    startActivity(HomeActivity.class);
                }else {
                    new CustomDialog(context, getString(R.string.alert), commonResponse.getResponseDesc()
                            , null, getString(R.string.ok)).show();
                    et_code.setText("");
                }
                break;

        }
    }

    @Override
    public void handleFailure(int errorCode, String message) {

    }

    @Override
    public void onOTPReceived(final String otp) {
        // Filling the field fires the text watcher, which verifies automatically when the code has
        // more than three characters and the countdown is still running.
        et_code.setText(otp);
    }

    @Override
    public void onOTPTimeOut() {
        // Only shows a message; the countdown and resend flow carry on unchanged.
        txt_code_error.setText("OTP Time Out");
    }

    @Override
    public void onOTPReceivedError(String error) {
        txt_code_error.setText(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown runs on while the screen is away or a code is checked, so the resend
        // label comes back when it ends.
        stopCountDown();
        // Null only if startSMSListener failed before it created the receiver.
        if (smsReceiver != null) {
            try {
                unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was never registered
            }
        }
    }

    /**
     * Any exception during setup is printed and swallowed, so the screen still works with manual
     * code entry.
     */
    private void startSMSListener() {
        try {
            smsReceiver = new SMSReceiver();
            smsReceiver.setOTPListener(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            this.registerReceiver(smsReceiver, intentFilter);
            // The task's outcome is only logged; no screen state depends on it.
            Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.i("PribeTor", "API successfully started");
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.i("PribeTor", "Fail to start API");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
