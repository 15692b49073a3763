/*
 * Lets a user ask for password recovery by phone number. initViews wires the back arrow and the
 * send button to onClick. When the phone field passes its check, callWebService joins the picker's
 * dialling code with the processed number and sends it through webServiceHelper. The Retrofit
 * callback from getCallBack passes an HTTP success to handleSuccessResponse and every other
 * outcome to handleFailure, dismissing the progress dialog either way. callWebService and
 * handleFailure use webServiceHelper, which is created in manipulateViews, so that method must
 * have run before the button can send a request.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.ObjectResponse;
import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.utils.InputValidator;
import com.pribetor.customer.app.webservices.WebServiceHelper;
import com.pribetor.customer.app.webservices.Webservice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecoverPasswordActivity extends BaseActivity implements View.OnClickListener, Webservice {

    private TextView txtTitle;
    private TextView txtAddToGallery;
    private TextView txtRecoverPasswordDesc;
    private TextView txtPhoneNumber;
    private TextView txtCountryCode;
    private EditText edPhoneNumber;
    private TextView txtPhoneNumberError;
    private ImageView imgBack;
    private Button btnSendResetInstructions;
    /**
     * Created in manipulateViews and used by callWebService and handleFailure; it is null until
     * then.
     */
    WebServiceHelper webServiceHelper;
    private CountryCodePicker ccp;
    //init views

    @Override
    protected void initViews() {
        txtTitle = findViewById(R.id.txt_title);
        txtAddToGallery = findViewById(R.id.txtAddToGallery);



        txtTitle.setText(res.getString(R.string.password_recovery));
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        // The add-to-gallery label is not used on this screen, so GONE takes it out of the layout.
        txtAddToGallery.setVisibility(View.GONE);

        txtRecoverPasswordDesc = findViewById(R.id.txtRecoverPasswordDesc);
        txtPhoneNumber = findViewById(R.id.txtPhoneNumber);
        txtCountryCode = findViewById(R.id.txtCountryCode);
        edPhoneNumber = findViewById(R.id.edPhoneNumber);
        txtPhoneNumberError = findViewById(R.id.txtPhoneNumberError);
        btnSendResetInstructions = findViewById(R.id.btnSendResetInstructions);
        ccp = findViewById(R.id.ccp);
        btnSendResetInstructions.setOnClickListener(this);
    }

    @Override
    protected void manipulateViews() {
        // INVISIBLE rather than GONE keeps the error line's space reserved, so showing an error
        // later does not shift the form.
        txtPhoneNumberError.setVisibility(View.INVISIBLE);
        webServiceHelper = new WebServiceHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Helper.logScreenView(this,getResources().getString(R.string.recovery_password_activity_analytics));
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.btnSendResetInstructions: {
                // Normal backgrounds are restored first, so error styling left from an earlier
                // failed tap is cleared before this attempt is checked.
                edPhoneNumber.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_right));
                txtCountryCode.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left));
                ccp.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left));

                InputValidator inputValidator = new InputValidator();
                // A true result counts as a failed check: only false lets the request go out,
                // while true puts all three phone-row views into error styling.
                boolean result = inputValidator.isNullOrEmptyEditText(edPhoneNumber, res.getString(R.string.please_provide_phone_number), txtPhoneNumberError);

                if (!result) {
                    callWebService();
                } else {
                    edPhoneNumber.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_right_error));
                    txtCountryCode.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left_error));
                    ccp.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left_error));
                }
            }
            break;


            case R.id.img_back: {
                finish();
            }
            break;


        }
    }

    @Override
    public void callWebService() {
        // With no connection, no progress dialog is shown and no request is made; a network error
        // dialog appears instead.
        if (Helper.isNetworkConnected(context)) {
            ProgressDialog pd = Helper.progressDialog(context, res.getString(R.string.requestingNewPassword));
            pd.show();

            Callback<ObjectResponse<Object>> callback = getCallBack(pd);

            // The number sent is the picker's code with a plus, for example "+44", followed by
            // whatever Helper.removeZero returns for the typed text.
            webServiceHelper.recoveryPassword(ccp.getSelectedCountryCodeWithPlus()+Helper.removeZero(edPhoneNumber.getText().toString()), callback);
        } else {
            (new CustomDialog(context, getString(R.string.networkError), getString(R.string.noInternetConnection), null, getString(R.string.okInternetDialog))).show();
        }
    }

    @Override
    public Callback<ObjectResponse<Object>> getCallBack(final ProgressDialog pd) {
        return new Callback<ObjectResponse<Object>>() {
            @Override
            public void onResponse(Call<ObjectResponse<Object>> call, Response<ObjectResponse<Object>> response) {
                // isSuccessful covers HTTP 2xx only; any other status goes to handleFailure with
                // its code and message.
                if (response.isSuccessful()) {

                    handleSuccessResponse(response);

                } else {
                    handleFailure(response.code(), response.message());
                }
                // Dismissing after handling, here and in onFailure, keeps the progress dialog up
                // until the result has been handled.
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ObjectResponse<Object>> call, Throwable t) {
                // A transport failure has no HTTP status, so 0 is passed as the code, with the
                // throwable's text as the message.
                handleFailure(0, t.toString());
                Log.e(TAG, t.toString());
                pd.dismiss();
            }
        };
    }

    @Override
    public void handleSuccessResponse(Response<?> response) {
        ObjectResponse<Object> result = (ObjectResponse<Object>) response.body();
        // Both responseId outcomes show the server's responseDesc in the same alert, so the screen
        // stays open either way.
        if (result.getResponse().getResponseId() == 0) {
            (new CustomDialog(context, getString(R.string.alert), result.getResponse().getResponseDesc(), null, getString(R.string.ok))).show();
        } else {
            (new CustomDialog(context, getString(R.string.alert), result.getResponse().getResponseDesc(), null, getString(R.string.ok))).show();
        }
    }

    @Override
    public void handleFailure(int statusCode, String message) {
        // HTTP errors and transport failures are both reported through webServiceHelper with this
        // activity's context.
        webServiceHelper.handleFailure(context, statusCode, message);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_recover_password;
    }
}
