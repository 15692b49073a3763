/*
 * Changes the password for the customer id held in Globals, given the current password, a new one
 * and a confirmation. manipulateViews wires the clicks and creates webServiceHelper. onClick
 * either closes the screen, switches a field between masked and plain text, or checks the three
 * fields before callWebService sends the current and new passwords. The Retrofit callback passes
 * an HTTP success to handleSuccessResponse and everything else to handleFailure. A responseId of 0
 * gives a dialog whose OK closes the screen, and any other id leaves the screen open.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.ObjectResponse;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.utils.InputValidator;
import com.pribetor.customer.app.webservices.WebServiceHelper;
import com.pribetor.customer.app.webservices.Webservice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, Webservice {

    private TextView txtTitle;
    private ImageView imgBack;
    private TextView txtCurrentPassword;
    private TableRow tbRowCurrentPassword;
    private EditText edCurrentPassword;
    private TextView txtShowCurrentPassword;
    private TextView txtCurrentPasswordError;
    private TextView txtNewPassword;
    private TableRow tbRowNewPassword;
    private EditText edNewPassword;
    private TextView txtShowNewPassword;
    private TextView txtNewPasswordError;
    private TextView txtConfirmNewPassword;
    private TableRow tbRowConfirmNewPassword;
    private EditText edConfirmNewPassword;
    private TextView txtShowConfirmNewPassword;
    private TextView txtConfirmNewPasswordError;
    private TextView txtCancel;
    private Button btnSubmit;

    /**
     * Each flag records whether its field currently shows plain text. All start false, so the
     * first tap on a show label switches that field to TYPE_CLASS_TEXT.
     */
    boolean visibleCurrentPassword=false;
    boolean visibleNewPassword=false;
    boolean visibleConfirmNewPassword=false;

    /**
     * Created in manipulateViews and used by callWebService and handleFailure.
     */
    WebServiceHelper webServiceHelper;

    @Override
    protected void onResume() {
        super.onResume();
        Helper.logScreenView(this,getResources().getString(R.string.reset_password_activity_analytics));
    }

    //init views
    @Override
    protected void initViews() {
        txtTitle = findViewById(R.id.txt_title);
        txtTitle.setText(res.getString(R.string.reset_password));

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        txtCurrentPassword = findViewById(R.id.txtCurrentPassword);
        tbRowCurrentPassword = findViewById(R.id.tbRowCurrentPassword);
        edCurrentPassword = findViewById(R.id.edCurrentPassword);
        txtShowCurrentPassword = findViewById(R.id.txtShowCurrentPassword);
        txtCurrentPasswordError = findViewById(R.id.txtCurrentPasswordError);
        txtNewPassword = findViewById(R.id.txtNewPassword);
        tbRowNewPassword = findViewById(R.id.tbRowNewPassword);
        edNewPassword = findViewById(R.id.edNewPassword);
        txtShowNewPassword = findViewById(R.id.txtShowNewPassword);
        txtNewPasswordError = findViewById(R.id.txtNewPasswordError);
        txtConfirmNewPassword = findViewById(R.id.txtConfirmNewPassword);
        tbRowConfirmNewPassword = findViewById(R.id.tbRowConfirmNewPassword);
        edConfirmNewPassword = findViewById(R.id.edConfirmNewPassword);
        txtShowConfirmNewPassword = findViewById(R.id.txtShowConfirmNewPassword);
        txtConfirmNewPasswordError = findViewById(R.id.txtConfirmNewPasswordError);
        txtCancel = findViewById(R.id.txtCancel);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    @Override
    protected void manipulateViews() {

        btnSubmit.setOnClickListener(this);

        txtShowCurrentPassword.setOnClickListener(this);
        txtShowNewPassword.setOnClickListener(this);
        txtShowConfirmNewPassword.setOnClickListener(this);

        txtCancel.setOnClickListener(this);

        // The error lines start as GONE; each submit makes all three VISIBLE before the checks
        // run.
        txtCurrentPasswordError.setVisibility(View.GONE);
        txtNewPasswordError.setVisibility(View.GONE);
        txtConfirmNewPasswordError.setVisibility(View.GONE);

        webServiceHelper = new WebServiceHelper();
    }

    @Override
    public void onClick(View v) {

        // The back arrow and the cancel text both close the screen without sending anything.
        if (v.getId() == R.id.img_back || v.getId() == R.id.txtCancel) {
            finish();
        } else if (v.getId() == R.id.btnSubmit) {

            boolean result = true;
            // All three error lines are shown on every submit before any check runs, not only for
            // the fields that fail.
            txtCurrentPasswordError.setVisibility(View.VISIBLE);
            txtNewPasswordError.setVisibility(View.VISIBLE);
            txtConfirmNewPasswordError.setVisibility(View.VISIBLE);

            // The table rows, not the EditTexts, carry the border, so resetting them clears error
            // styling left from an earlier submit.
            tbRowCurrentPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable));
            tbRowNewPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable));
            tbRowConfirmNewPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable));

            // every check runs so that all errors are shown at once
            InputValidator inputValidator = new InputValidator();
            if (inputValidator.isNullOrEmptyEditText(edCurrentPassword,res.getString(R.string.please_provide_current_password), txtCurrentPasswordError)) {
                tbRowCurrentPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_error));
                result = false;
            }

            if (inputValidator.isNullOrEmptyEditText(edNewPassword,res.getString(R.string.please_provide_new_password), txtNewPasswordError)) {
                tbRowNewPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_error));
                result = false;
            }

            if (inputValidator.isNullOrEmptyEditText(edConfirmNewPassword,res.getString(R.string.please_provide_confirm_password), txtConfirmNewPasswordError)) {
                tbRowConfirmNewPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_error));
                result = false;
            }

            // The match check runs even when a field was empty, and it shares
            // txtConfirmNewPasswordError with the emptiness check above. Failing it leaves the row
            // background unchanged.
            if (!inputValidator.isPass_n_CPass_Same(edNewPassword,edConfirmNewPassword,txtConfirmNewPasswordError)) {
                result = false;
            }

            // A request is sent only when result stayed true through all four checks.
            if (result) {
                callWebService();
            }

        } else if (v.getId() == R.id.txtShowCurrentPassword) {
            if (visibleCurrentPassword){
                visibleCurrentPassword=false;
                // Adding TYPE_TEXT_VARIATION_PASSWORD to TYPE_CLASS_TEXT masks the characters;
                // plain TYPE_CLASS_TEXT shows them.
                edCurrentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }else {
                visibleCurrentPassword = true;
                edCurrentPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // Moves the cursor to the end of the text after the input type change, for example to
            // position 8 for an eight-character password.
            edCurrentPassword.setSelection(edCurrentPassword.getText().length());

        } else if (v.getId() == R.id.txtShowNewPassword) {
            if (visibleNewPassword){
                visibleNewPassword=false;
                edNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }else {
                visibleNewPassword = true;
                edNewPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            edNewPassword.setSelection(edNewPassword.getText().length());
        } else if (v.getId() == R.id.txtShowConfirmNewPassword) {
            if (visibleConfirmNewPassword){
                visibleConfirmNewPassword=false;
                edConfirmNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }else {
                visibleConfirmNewPassword = true;
                edConfirmNewPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            edConfirmNewPassword.setSelection(edConfirmNewPassword.getText().length());
        }

}

    @Override
    public void callWebService() {
        // Offline, no progress dialog or request is made, and a network error dialog is shown
        // instead.
        if(Helper.isNetworkConnected(context)) {
            ProgressDialog pd = Helper.progressDialog(context, res.getString(R.string.reset_password_service));
            pd.show();

            Callback<ObjectResponse<Object>> callback = getCallBack(pd);

            // Sends the customer id from Globals with the current and new password text; the
            // confirmation is only used by the local check.
            webServiceHelper.resetPassword(Globals.customerID,edCurrentPassword.getText().toString(),edNewPassword.getText().toString(),callback);
        }else{
            ( new CustomDialog(context,getString(R.string.networkError),getString( R.string.noInternetConnection),null,getString(R.string.okInternetDialog))).show();
        }
    }

    @Override
    public Callback<ObjectResponse<Object>> getCallBack(final ProgressDialog pd) {
        return   new Callback<ObjectResponse<Object>>() {
            @Override
            public void onResponse(Call<ObjectResponse<Object>> call, Response<ObjectResponse<Object>> response) {
                // HTTP 2xx goes to handleSuccessResponse; any other status goes to handleFailure
                // with its code and message.
                if(response.isSuccessful()){

                    handleSuccessResponse(response);

                }else{
                    handleFailure(response.code(),response.message());

                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ObjectResponse<Object>> call, Throwable t) {
                // A transport failure has no HTTP status, so 0 is passed along with the
                // throwable's text.
                handleFailure(0,t.toString());
                Log.e(TAG, t.toString());
                pd.dismiss();
            }
        };
    }

    @Override
    public void handleSuccessResponse(Response<?> response) {
        ObjectResponse<Object> result = (ObjectResponse<Object>) response.body();
        // A responseId of 0 is the only case that closes the screen.
        if(result.getResponse().getResponseId() == 0){
            CustomDialog customDialog = new CustomDialog(context,getString(R.string.alert),result.getResponse().getResponseDesc(),null,getString(R.string.ok));
            customDialog.show();

            // The lookup runs after show(). setOnClickListener replaces any listener already on
            // btn_ok, so tapping OK calls finish() on this activity.
            customDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }else {
            (new CustomDialog(context, getString(R.string.alert), result.getResponse().getResponseDesc(), null, getString(R.string.ok))).show();
        }
    }

    @Override
    public void handleFailure(int statusCode, String message) {
        // HTTP errors and transport failures are both reported through webServiceHelper with this
        // activity's context.
        webServiceHelper.handleFailure(context,statusCode,message);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_reset_password;
    }
}
