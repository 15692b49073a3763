/*
 * Lets the user view one device's record and change its name and default flag. initViews copies a
 * serialized record from the "param" extra into the views, keeps isDefault in step with the
 * checkbox and creates the WebServiceHelper. Tapping save runs callWebService, which sends the
 * edited name, the flag and the displayed model id together with Globals.customerID. The callback
 * passes a 2xx reply to handleSuccessResponse and everything else to handleFailure. On a success
 * id the screen sets Globals.reCallService to 1 and closes; otherwise it stays open behind an
 * alert.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.DeviceCustomerIdResponse;
import com.pribetor.customer.app.models.ObjectResponse;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.webservices.WebServiceHelper;
import com.pribetor.customer.app.webservices.Webservice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, Webservice {
    private TextView txtTitle, txtModelID, txtAddress, txtTitleCustomer, txtCustomer, txtName, txtOptional,
            txtTitleBundleType, txtBundleType, txtCancel, txtTitleModelID;
    private EditText edName, edAddress;
    private Button btnSaveUpdates;
    private ImageView imgBack;
    private CheckBox checkBox;
    /**
     * Mirrors the checkbox: seeded from the record, then updated by the listener, and sent as the
     * default flag on save.
     */
    boolean isDefault = false;
    /**
     * Created at the end of initViews; saving and failure handling both need it.
     */
    WebServiceHelper webServiceHelper;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initViews() {
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(context.getString(R.string.settings));
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        txtTitleModelID = findViewById(R.id.txtTitleModelID);
        txtModelID = findViewById(R.id.txtModelID);

        txtTitleCustomer = findViewById(R.id.txtTitleCustomer);
        txtCustomer = findViewById(R.id.txtCustomer);

        txtTitleBundleType = findViewById(R.id.txtTitleBundleType);
        txtBundleType = findViewById(R.id.txtBundleType);

        txtAddress = findViewById(R.id.txtAddress);
        edAddress = findViewById(R.id.edAddress);

        txtName = findViewById(R.id.txtName);
        txtOptional = findViewById(R.id.txtOptional);
        edName = findViewById(R.id.edName);

        checkBox = findViewById(R.id.checkBox);

        txtCancel = findViewById(R.id.txtCancel);
        btnSaveUpdates = findViewById(R.id.btnSaveUpdates);
        // The address is shown read-only and is not sent on save.
        edAddress.setEnabled(false);

        txtCancel.setOnClickListener(this);
        btnSaveUpdates.setOnClickListener(this);

        Intent myIntent = getIntent();
        Bundle bundle = myIntent.getExtras();
        // Without the extra all fields stay blank and isDefault stays false, so a save would send
        // an empty name and model id.
        if (myIntent.hasExtra("param")) {
            // getExtras is non-null here because hasExtra found the key.
            DeviceCustomerIdResponse deviceCustomerIdResponse = (DeviceCustomerIdResponse) bundle.getSerializable("param");
            txtModelID.setText(deviceCustomerIdResponse.getDeviceId());
            txtCustomer.setText(deviceCustomerIdResponse.getCustomerId());
            txtBundleType.setText(deviceCustomerIdResponse.getTariff());
            // Values that Helper.isNullOrNaOrEmpty treats as absent are shown as an empty field
            // instead of their raw text.
            if (Helper.isNullOrNaOrEmpty(deviceCustomerIdResponse.getBillingAddress1())) {
                edAddress.setText("");
            } else {
                edAddress.setText(deviceCustomerIdResponse.getBillingAddress1());
            }
            edName.setText(deviceCustomerIdResponse.getDeviceName());
            isDefault = deviceCustomerIdResponse.isDefault();
            // Checked before the listener is attached, so this first set does not run it;
            // isDefault was already assigned above.
            checkBox.setChecked(isDefault);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDefault = isChecked;
            }
        });
        webServiceHelper = new WebServiceHelper();
    }

    @Override
    protected void manipulateViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Helper.logScreenView(SettingsActivity.this, getResources().getString(R.string.settings_activity_analytics));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;

            case R.id.txtCancel:
                finish();
                break;
            // The back image and Cancel both close without saving; only this button sends the
            // update.
            case R.id.btnSaveUpdates:
                callWebService();
                break;
        }
    }

    @Override
    public void callWebService() {
        if (Helper.isNetworkConnected(context)) {
            // Offline, nothing is sent and the screen stays open behind the network alert.
            final ProgressDialog progressDialog = Helper.progressDialog(context, res.getString(R.string.updating));
            progressDialog.show();
            Callback<ObjectResponse<Object>> callback = getCallBack(progressDialog);
            // The customer id comes from Globals, not from the record's customer shown on screen,
            // and the device is identified by the text of txtModelID.
            webServiceHelper.updateDeviceSetting(Globals.customerID, edName.getText().toString(), isDefault, txtModelID.getText().toString(), callback);
        } else {
            new CustomDialog(context, getString(R.string.networkError), getString(R.string.noInternetConnection), null, getString(R.string.okInternetDialog)).show();
        }
    }

    @Override
    public Callback<ObjectResponse<Object>> getCallBack(final ProgressDialog progressDialog) {
        return new Callback<ObjectResponse<Object>>() {
            @Override
            public void onResponse(Call<ObjectResponse<Object>> call, Response<ObjectResponse<Object>> response) {

                // A non-2xx status goes to handleFailure with its code and message.
                if (response.isSuccessful()) {
                    handleSuccessResponse(response);
                } else {
                    handleFailure(response.code(), response.message());
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ObjectResponse<Object>> call, Throwable t) {
                // A transport failure has no HTTP status, so 0 is passed together with the
                // exception text.
                handleFailure(0, t.toString());
                Log.e(TAG, t.toString());
                progressDialog.dismiss();
            }
        };
    }

    @Override
    public void handleSuccessResponse(Response<?> response) {
        // Only the response id is read; the result payload, typed Object, is not used.
        ObjectResponse<Object> objectResponse = (ObjectResponse<Object>) response.body();
        if (objectResponse.getResponse().getResponseId() == 0) {
            // The shared flag is set before finishing. This class only writes it, for other code
            // to read.
            Globals.reCallService = 1;
            finish();
        } else {
            // On a non-zero id the edits stay on screen, so the user can tap save again.
            new CustomDialog(context, getString(R.string.alert), objectResponse.getResponse().getResponseDesc(), null, getString(R.string.ok)).show();
        }
    }

    @Override
    public void handleFailure(int code, String message) {
        webServiceHelper.handleFailure(context, code, message);
    }
}
