/*
 * Signs an existing customer in with a country code, phone number and password. initViews binds
 * the views and routes taps to onClick, and manipulateViews hides the error labels and creates the
 * WebServiceHelper that later calls use. A sign-in tap resets the field backgrounds and validates
 * both fields. Only if neither field is empty does it call callWebService, which shows a progress
 * dialog and posts the credentials. The callback from getCallBack sends each HTTP success to
 * handleSuccessResponse and any other outcome to handleFailure, then dismisses the dialog. A
 * successful sign-in fills the shared Globals fields and either sends the user to verification or
 * saves the session and opens HomeActivity.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.ObjectResponse;
import com.pribetor.customer.app.models.SignInResponse;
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
 * The type Sign in for existing user .
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener, Webservice {
    /**
     * Used to initalize view elements
     */
    private CountryCodePicker ccp;
    private TextView txtSigIn, txtPhoneNumber, txtCountryCode,
            txtPhoneNumberError, txtPassword, txtPasswordError,
            txtRecoverPassword, txtNewUser, txtCreateAccount, txtLoginAsChild;
    private EditText edPhoneNumber, edPassword;
    private Button btnSigIn;

    /**
     * Created in manipulateViews; callWebService and handleFailure both use it, so they rely on
     * manipulateViews having run before any click reaches them.
     */
    WebServiceHelper webServiceHelper;

    /**
     * Initialize views
     */
    @Override
    protected void initViews() {
        txtSigIn = findViewById(R.id.txtSigIn);
        txtPhoneNumber = findViewById(R.id.txtPhoneNumber);
        txtCountryCode = findViewById(R.id.txtCountryCode);
        edPhoneNumber = findViewById(R.id.edPhoneNumber);
        txtPhoneNumberError = findViewById(R.id.txtPhoneNumberError);
        txtPassword = findViewById(R.id.txtPassword);
        edPassword = findViewById(R.id.edPassword);
        txtPasswordError = findViewById(R.id.txtPasswordError);
        txtRecoverPassword = findViewById(R.id.txtRecoverPassword);
        btnSigIn = findViewById(R.id.btnSigIn);
        txtNewUser = findViewById(R.id.txtNewUser);
        txtCreateAccount = findViewById(R.id.txtCreateAccount);
        txtLoginAsChild = findViewById(R.id.txtLoginAsChild);
        ccp = findViewById(R.id.ccp);

        // The four clickable views share this activity as listener; onClick tells them apart by
        // view id.
        btnSigIn.setOnClickListener(this);
        txtRecoverPassword.setOnClickListener(this);
        txtCreateAccount.setOnClickListener(this);
        txtLoginAsChild.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Helper.logScreenView(this, getResources().getString(R.string.sign_in_activity_analytics));
    }

    /**
     * Used to manipulate views attributes such as onTouch etc.
     */
    @Override
    protected void manipulateViews() {
        // Helper.clearGlobals runs while views are set up, before any sign-in request can refill
        // Globals in handleSuccessResponse.
        Helper.clearGlobals();
        // Both error labels start hidden; the validator in onClick receives these labels along
        // with each message.
        txtPhoneNumberError.setVisibility(View.GONE);
        txtPasswordError.setVisibility(View.GONE);
        webServiceHelper = new WebServiceHelper();
    }

    /**
     * onClick of Signin, Create Account, Login as child and recover password
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSigIn:
                // Normal backgrounds are restored first so that a field flagged red on an earlier
                // tap is cleared once it is filled in; the checks below only ever set error
                // backgrounds.
                edPhoneNumber.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_right));
                txtCountryCode.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left));
                ccp.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left));
                edPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable));

                // Stored before validation, so Constants.COUNTRY_CODE follows the picker even when
                // the tap ends with an error and no request.
                Constants.COUNTRY_CODE = ccp.getSelectedCountryCodeAsInt();

                InputValidator inputValidator = new InputValidator();
                // The phone check's result is kept in isEmpty; on failure the number field, the
                // code text and the picker all get error backgrounds, so the whole number row
                // shows as invalid.
                boolean isEmpty = inputValidator.isNullOrEmptyEditText(edPhoneNumber, res.getString(R.string.please_provide_phone_number), txtPhoneNumberError);
                boolean isError = false;
                if (isEmpty) {
                    edPhoneNumber.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_right_error));
                    txtCountryCode.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left_error));
                    ccp.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left_error));
                    isError = true;
                }

                // The password is checked even when the phone check already failed, so one tap can
                // flag both fields; isError gathers both results and callWebService runs only when
                // both pass.
                if (inputValidator.isNullOrEmptyEditText(edPassword, res.getString(R.string.please_provide_password), txtPasswordError)) {
                    edPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_error));
                    isError = true;
                }
                if (!isError)
                    callWebService();
                break;
            case R.id.txtCreateAccount:
                // These three links open their screens through startActivityNotFinish, leaving the
                // sign-in screen in place behind them.
                startActivityNotFinish(CreateAnAccountActivity.class);
                break;
            case R.id.txtLoginAsChild:
                startActivityNotFinish(LoginAsChildActivity.class);
                break;
            case R.id.txtRecoverPassword:
                startActivityNotFinish(RecoverPasswordActivity.class);
                break;
        }
    }

    @Override
    public void callWebService() {
        // Without a connection no progress dialog or request is made; the user only sees the
        // no-internet dialog and can tap sign in again.
        if (Helper.isNetworkConnected(context)) {
            final ProgressDialog progressDialog = Helper.progressDialog(context, res.getString(R.string.verifying_Credentials));
            progressDialog.show();
            Callback<ObjectResponse<SignInResponse>> callback = getCallBack(progressDialog);
            // The login id is the picker's code with its plus sign followed by the typed number
            // after Helper.removeZero, e.g. "+44" then whatever removeZero returns for the digits;
            // the password is sent as typed.
            webServiceHelper.signIn(ccp.getSelectedCountryCodeWithPlus() + Helper.removeZero(edPhoneNumber.getText().toString()), edPassword.getText().toString(), callback);
        } else {
            new CustomDialog(context, getString(R.string.networkError), getString(R.string.noInternetConnection), null, getString(R.string.okInternetDialog)).show();
        }
    }

    @Override
    public Callback<ObjectResponse<SignInResponse>> getCallBack(final ProgressDialog progressDialog) {
        return new Callback<ObjectResponse<SignInResponse>>() {

            @Override
            public void onResponse(Call<ObjectResponse<SignInResponse>> call, Response<ObjectResponse<SignInResponse>> response) {
                // isSuccessful covers only HTTP 2xx; a 2xx whose body has a non-zero response id
                // still goes to handleSuccessResponse, which treats it as a rejection.
                if (response.isSuccessful()) {
                    handleSuccessResponse(response);
                } else {
                    handleFailure(response.code(), response.message());
                }
                // Dismissed after the handlers here and in onFailure, so the progress dialog
                // closes once the result has been handled.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<ObjectResponse<SignInResponse>> call, Throwable t) {
                // Code 0 marks a call that got no HTTP response, and the throwable's text becomes
                // the message.
                handleFailure(0, t.toString());
                Log.e(TAG, t.toString());
                progressDialog.dismiss();
            }
        };
    }

    @Override
    public void handleSuccessResponse(Response<?> response) {
        ObjectResponse<SignInResponse> data = (ObjectResponse<SignInResponse>) response.body();

        // A response id of 0 is the only case treated as success; any other id shows the server's
        // description in an alert and leaves Globals untouched.
        if (data.getResponse().getResponseId() == 0) {
            Globals.customerID = data.getResult().getCustomerId();
            Globals.firstName = data.getResult().getFirstName();
            Globals.lastName = data.getResult().getLastName();
            Globals.userMobile = data.getResult().getPrimaryNumber();
            Globals.userVerified = data.getResult().isIsVerified();
            Globals.isVip = data.getResult().isVip();
            Globals.emailAddress = data.getResult().getEmail();
            // Unverified accounts are not written to SharedPreferences; they live in Globals only,
            // so only verified sign-ins are saved.
            if (!data.getResult().isIsVerified()) {
                CustomDialog customDialog = new CustomDialog(context, getString(R.string.alert), "Your account is not verified, verify your account first!", null, getString(R.string.ok));
                customDialog.show();
                customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // On dismiss, Globals.userMobile is overwritten with the number as typed,
                        // without the picker's code or removeZero, replacing the server's primary
                        // number set above, before VerificationCodeActivity opens with "1".
                        Globals.userMobile = edPhoneNumber.getText().toString();
                        startActivity(VerificationCodeActivity.class, "1");
                    }
                });
            } else {
                // The "LOGIN" preferences receive the same seven values just copied into Globals;
                // apply writes them in the background, and HomeActivity starts right after without
                // waiting.
                SharedPreferences.Editor editor = getSharedPreferences("LOGIN", MODE_PRIVATE).edit();
                editor.putString(Constants.SHAREDPREF_CUSTOMER_ID, Globals.customerID);
                editor.putString(Constants.SHAREDPREF_USER_MOBILE, Globals.userMobile);
                editor.putString(Constants.SHAREDPREF_FIRST_NAME, Globals.firstName);
                editor.putString(Constants.SHAREDPREF_LAST_NAME, Globals.lastName);
                editor.putBoolean(Constants.SHAREDPREF_USER_VERIFIED, Globals.userVerified);
                editor.putBoolean(Constants.SHAREDPREF_VIP, Globals.isVip);
                editor.putString(Constants.SHAREDPREF_EMAIL, Globals.emailAddress);
                editor.apply();

                startActivity(HomeActivity.class);
            }
        } else {
            CustomDialog customDialog = new CustomDialog(context, getString(R.string.alert), data.getResponse().getResponseDesc(), null, getString(R.string.ok));
            customDialog.show();
        }
    }

    @Override
    public void handleFailure(int code, String msg) {
        // Delegates all non-success handling, including code 0 from onFailure, to
        // WebServiceHelper.handleFailure with this screen's context.
        webServiceHelper.handleFailure(context, code, msg);
    }


    /**
     * Start activity as clearing all stack and intro activity run
     */
    @Override
    public void onBackPressed() {
        // IntroActivity is started with a cleared stack before super.onBackPressed finishes this
        // screen, so back leads to IntroActivity rather than to the previous screen.
        startActivityClearStack(IntroActivity.class);
        super.onBackPressed();
    }

    /**
     * @return layout file used for these activity
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_sign_in;
    }
}
