/*
 * Sign-up form that creates a customer account. initViews binds the fields and wires the
 * show-password toggle, the create button and the sign-in link, while manipulateViews hides the
 * error labels and builds the WebServiceHelper. Tapping create resets every field border, stores
 * the chosen country code in Constants.COUNTRY_CODE and runs all field checks. The request goes
 * out only when no check failed. A reply with responseId 0 copies the new customer's data into
 * Globals, where BillListActivity later reads customerID, and opens VerificationCodeActivity;
 * other replies show the server's description or go to handleFailure.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.CreateAnAccountResponse;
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

public class CreateAnAccountActivity extends BaseActivity implements View.OnClickListener, Webservice {

    private EditText edFirstName, edLastName, edPhoneNumber, edEmailAddress, edPassword;
    private TextView txtCreateAnAccount, txtFirstName, txtFirstNameError, txtLastName, txtLastNameError, txtPhoneNumber,
            txtPhoneNumberError, txtEmailAddress, txtEmailAddressError, txtPassword,
            txtPasswordError, txtShowPassword, txtPrivacy, txtAlreadyRegistered, txtSignIn, txtCountryCode;
    private Button btnCreateNow;
    /**
     * True after the toggle has switched the password to plain text input; false after it has
     * switched back to masked input.
     */
    boolean visiblePassword = false;
    /**
     * Created in manipulateViews; callWebService and handleFailure depend on it being set.
     */
    WebServiceHelper webServiceHelper;
    /**
     * The row around the password field takes the normal and error borders, not edPassword itself.
     */
    private TableRow tbRowPassword;
    /**
     * Supplies the country code for the request and for Constants.COUNTRY_CODE.
     */
    private CountryCodePicker ccp;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_create_an_account;
    }

    @Override
    protected void initViews() {
        txtCreateAnAccount = findViewById(R.id.txtCreateAnAccount);

        txtFirstName = findViewById(R.id.txtFirstName);
        edFirstName = findViewById(R.id.edFirstName);
        txtFirstNameError = findViewById(R.id.txtFirstNameError);

        txtLastName = findViewById(R.id.txtLastName);
        edLastName = findViewById(R.id.edLastName);
        txtLastNameError = findViewById(R.id.txtLastNameError);

        txtPhoneNumber = findViewById(R.id.txtPhoneNumber);
        txtCountryCode = findViewById(R.id.txtCountryCode);
        edPhoneNumber = findViewById(R.id.edPhoneNumber);
        txtPhoneNumberError = findViewById(R.id.txtPhoneNumberError);

        txtEmailAddress = findViewById(R.id.txtEmailAddress);
        edEmailAddress = findViewById(R.id.edEmailAddress);
        txtEmailAddressError = findViewById(R.id.txtEmailAddressError);

        txtPassword = findViewById(R.id.txtPassword);
        tbRowPassword = findViewById(R.id.tbRowPassword);
        edPassword = findViewById(R.id.edPassword);
        txtShowPassword = findViewById(R.id.txtShowPassword);
        txtPasswordError = findViewById(R.id.txtPasswordError);

        btnCreateNow = findViewById(R.id.btnCreateNow);

        txtPrivacy = findViewById(R.id.txtPrivacy);
        txtAlreadyRegistered = findViewById(R.id.txtAlreadyRegistered);
        txtSignIn = findViewById(R.id.txtSignIn);
        ccp = findViewById(R.id.ccp);
        txtShowPassword.setOnClickListener(this);
        btnCreateNow.setOnClickListener(this);
        txtSignIn.setOnClickListener(this);
    }

    @Override
    protected void manipulateViews() {
        txtFirstNameError.setVisibility(View.GONE);
        txtLastNameError.setVisibility(View.GONE);
        txtPhoneNumberError.setVisibility(View.GONE);
        txtEmailAddressError.setVisibility(View.GONE);
        txtPasswordError.setVisibility(View.GONE);
        // Must exist before the create button can trigger callWebService.
        webServiceHelper = new WebServiceHelper();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Helper.logScreenView(CreateAnAccountActivity.this, getResources().getString(R.string.create_an_account_activity_analytics));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtShowPassword:
                // Each tap flips between masked and plain text input and records the new state in
                // visiblePassword.
                if (visiblePassword) {
                    visiblePassword = false;
                    edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    visiblePassword = true;
                    edPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type can move the cursor, so it is put back at the end; with
                // eight typed characters it lands at index 8.
                edPassword.setSelection(edPassword.getText().length());
                break;

            case R.id.btnCreateNow:
                // All borders return to normal first so errors from an earlier tap clear before
                // the checks below mark fields again.
                edFirstName.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable));
                edLastName.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable));
                edPhoneNumber.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_right));
                txtCountryCode.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left));
                tbRowPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable));
                edEmailAddress.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable));
                ccp.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left));


                // Stored before validation, so the code is saved even when the form is then
                // rejected.
                Constants.COUNTRY_CODE = ccp.getSelectedCountryCodeAsInt();
                // Every check below runs regardless of earlier failures, so all bad fields are
                // marked in one tap.
                boolean isError = false;

                InputValidator inputValidator = new InputValidator();
                // isNullOrEmptyEditText returns true on a problem, whereas isNumeric and
                // isValidEmail return true when valid, which is why those two are negated.
                if (inputValidator.isNullOrEmptyEditText(edFirstName, res.getString(R.string.please_provide_first_name), txtFirstNameError)) {
                    edFirstName.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_error));
                    isError = true;
                }
                if (inputValidator.isNullOrEmptyEditText(edLastName, res.getString(R.string.please_provide_last_name), txtLastNameError)) {
                    edLastName.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_error));
                    isError = true;
                }

                // A phone error marks the number field, the country code text and the picker
                // together, since they form one input.
                if (!inputValidator.isNumeric(edPhoneNumber, res.getString(R.string.please_provide_phone_number), txtPhoneNumberError)) {
                    edPhoneNumber.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_right_error));
                    txtCountryCode.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left_error));
                    ccp.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left_error));
                    isError = true;
                }

                if (inputValidator.isNullOrEmptyEditText(edPassword, res.getString(R.string.please_provide_password), txtPasswordError)) {
                    tbRowPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_error));
                    isError = true;
                }
                if (!inputValidator.isValidEmail(edEmailAddress, res.getString(R.string.please_provide_email_address), txtEmailAddressError)) {
                    edEmailAddress.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_error));
                    isError = true;
                }

                // The request is sent only when no check set isError.
                if (!isError) callWebService();


                break;
            case R.id.txtSignIn:
                startActivity(SignInActivity.class);
                break;
        }
    }


    @Override
    public void callWebService() {
        if (Helper.isNetworkConnected(context)) {
            ProgressDialog progressDialog = Helper.progressDialog(context, res.getString(R.string.create_an_account_service));
            progressDialog.show();
            Callback<ObjectResponse<CreateAnAccountResponse>> callBack = getCallBack(progressDialog);
            // The phone sent is the picker's code with plus followed by Helper.removeZero of the
            // typed digits; the code with plus and the country name code are also sent as separate
            // values.
            webServiceHelper.createAnAccount(edFirstName.getText().toString(), edLastName.getText().toString(), ccp.getSelectedCountryCodeWithPlus() + Helper.removeZero(edPhoneNumber.getText().toString()),
                    edPassword.getText().toString(), edEmailAddress.getText().toString(), ccp.getSelectedCountryCodeWithPlus(),
                    ccp.getSelectedCountryNameCode(), callBack);
        } else {
            new CustomDialog(context, getString(R.string.networkError),
                    getString(R.string.noInternetConnection), null,
                    getString(R.string.okInternetDialog)).show();
        }
    }

    @Override
    public Callback<ObjectResponse<CreateAnAccountResponse>> getCallBack(final ProgressDialog progressDialog) {
        return new Callback<ObjectResponse<CreateAnAccountResponse>>() {
            @Override
            public void onResponse(Call<ObjectResponse<CreateAnAccountResponse>> call, Response<ObjectResponse<CreateAnAccountResponse>> response) {
                // A 2xx reply may still be refused by the server, which handleSuccessResponse
                // detects through responseId.
                if (response.isSuccessful()) {
                    handleSuccessResponse(response);
                } else {
                    handleFailure(response.code(), response.message());
                }
                // The progress dialog is dismissed after either branch has run.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ObjectResponse<CreateAnAccountResponse>> call, Throwable t) {
                // Code 0 signals a failure with no HTTP status at all.
                handleFailure(0, t.toString());
                Log.e(TAG, t.toString());
                progressDialog.dismiss();
            }
        };
    }


    @Override
    public void handleSuccessResponse(Response<?> response) {
        // The whole reply is kept in Globals so later code can reach it after this screen.
        Globals.responseObjectResponse = (ObjectResponse) response.body();
        if (Globals.responseObjectResponse.getResponse().getResponseId() == 0) {
            // These values come from the server reply, and customerID is what BillListActivity
            // uses to request invoices.
            Globals.customerID = Globals.responseObjectResponse.getResult().getCustomerId();
            Globals.firstName = Globals.responseObjectResponse.getResult().getFirstName();
            Globals.lastName = Globals.responseObjectResponse.getResult().getLastName();
            Globals.userVerified = Globals.responseObjectResponse.getResult().isIsVerified();
            Globals.isVip = Globals.responseObjectResponse.getResult().isVip();
            // Email and mobile are taken from the form as typed; userMobile is the raw number
            // without the country code.
            Globals.emailAddress = edEmailAddress.getText().toString();
            Globals.userMobile = edPhoneNumber.getText().toString();
            startActivity(VerificationCodeActivity.class);
        } else {
            // A non-zero responseId shows the server's description and keeps the user on the form.
            CustomDialog cd = new CustomDialog(context, getString(R.string.alert),
                    Globals.responseObjectResponse.getResponse().getResponseDesc(),
                    null, getString(R.string.ok));
            cd.show();
        }
    }

    @Override
    public void handleFailure(int responseCode, String message) {
        // Reporting of HTTP and transport errors is left to WebServiceHelper.
        webServiceHelper.handleFailure(context, responseCode, message);
    }
}
