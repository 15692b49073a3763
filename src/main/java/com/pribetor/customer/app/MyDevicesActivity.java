/*
 * Lists the signed-in customer's devices inside the navigation drawer shell. onCreate builds the
 * screen and requests the devices for Globals.customerID through WebServiceHelper. The Retrofit
 * callback from getCallBack sends a successful HTTP reply to handleSuccessResponse and anything
 * else to handleFailure, dismissing the progress dialog either way. A reply with responseId 0
 * fills the RecyclerView, a matching "no device" description shows an empty state with a
 * contact-sales button, and any other reply raises an alert. onResume reloads when
 * Globals.reCallService is 1.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.adapters.MyDevicesListAdapter;
import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.ArrayResponse;
import com.pribetor.customer.app.models.DeviceCustomerIdResponse;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.webservices.WebServiceHelper;
import com.pribetor.customer.app.webservices.Webservice;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyDevicesActivity extends NavigationDrawerActivity implements View.OnClickListener, Webservice {
    private ImageView imgMenu, imgNotification;
    private TextView txtTitle, txtNoDevice;
    private RecyclerView rvDevices;
    WebServiceHelper webServiceHelper;
    private Button btnContactSales;
    private ImageButton imgBtnAddDevice;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything that uses context or res, because
        // NavigationDrawerActivity.setContentView assigns them. It also wraps this layout in the
        // drawer shell, which is what imgMenu opens.
        setContentView(R.layout.activity_my_devices);
        imgMenu = findViewById(R.id.imgMenu);
        txtTitle = findViewById(R.id.txtTitle);
        imgNotification = findViewById(R.id.imgNotification);
        txtNoDevice = findViewById(R.id.txtNoDevice);


        imgNotification.setVisibility(View.VISIBLE);
        btnContactSales = findViewById(R.id.btnContactSales);
        rvDevices = findViewById(R.id.rvDevices);

        imgBtnAddDevice = findViewById(R.id.imgBtnAddDevice);
        imgMenu.setOnClickListener(this);
        imgNotification.setOnClickListener(this);
        btnContactSales.setOnClickListener(this);
        imgBtnAddDevice.setOnClickListener(this);
        imgNotification.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvDevices.setLayoutManager(linearLayoutManager);
        // The helper must exist before callWebService, which uses it straight away.
        webServiceHelper = new WebServiceHelper();
        callWebService();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgNotification:
                startActivityNotFinish(NotificationsActivity.class);
                break;
            case R.id.imgMenu:
                // Hides the soft keyboard, then opens the drawer panel relLayout from the shared
                // shell.
                Helper.hideSoftKeyboard(activity);
                drawerLayout.openDrawer(relLayout);
                break;
            case R.id.btnContactSales:
                Helper.makeCall(context, getResources().getString(R.string.contact_sales_number));
                break;
        }
    }

    @Override
    protected void onResume() {

        // The flag works as a one-shot request. It is reset to 0 right after the reload starts, so
        // later resumes do not fetch again until something sets it back to 1.
        if (Globals.reCallService == 1) {
            callWebService();
            Globals.reCallService = 0;
        }
        super.onResume();
        Helper.logScreenView(this, getResources().getString(R.string.my_devices_activity_analytics));

    }

    @Override
    public void callWebService() {
        // Without a connection no request is made and only an error dialog appears. The list keeps
        // whatever it showed before.
        if (Helper.isNetworkConnected(context)) {
            // A new dialog is created for each request and handed to the callback, which is
            // responsible for dismissing it.
            ProgressDialog progressDialog = Helper.progressDialog(context, res.getString(R.string.loading));
            progressDialog.show();
            Callback<ArrayResponse<DeviceCustomerIdResponse>> callback = getCallBack(progressDialog);
            webServiceHelper.devicesCustomerId(Globals.customerID, callback);
        } else
            new CustomDialog(context, getString(R.string.networkError),
                    getString(R.string.noInternetConnection), null,
                    getString(R.string.okInternetDialog)).show();
    }

    @Override
    public Callback<ArrayResponse<DeviceCustomerIdResponse>> getCallBack(final ProgressDialog mProgressDialog) {
        return new Callback<ArrayResponse<DeviceCustomerIdResponse>>() {
            @Override
            public void onResponse(Call<ArrayResponse<DeviceCustomerIdResponse>> call, Response<ArrayResponse<DeviceCustomerIdResponse>> response) {
                // Non-2xx HTTP replies go to handleFailure with the status code and message. The
                // dialog is dismissed after handling in both branches.
                if (response.isSuccessful())
                    handleSuccessResponse(response);
                else handleFailure(response.code(), response.message());
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ArrayResponse<DeviceCustomerIdResponse>> call, Throwable t) {
                // A transport error has no HTTP status, so 0 is passed as the code, together with
                // the throwable's text.
                handleFailure(0, t.toString());
                Log.e(TAG, t.toString());
                mProgressDialog.dismiss();
            }
        };

    }

    @Override
    public void handleSuccessResponse(Response<?> response) {
        // The cast is unchecked. It matches the callback type built in getCallBack.
        ArrayResponse<DeviceCustomerIdResponse> deviceCustomerIdResponse = (ArrayResponse<DeviceCustomerIdResponse>) response.body();
        List<DeviceCustomerIdResponse> deviceCustomerIdList = new ArrayList<>();

        // responseId 0 marks success in the body. The result is copied into a fresh list for the
        // adapter, and the empty-state views are hidden.
        if (deviceCustomerIdResponse.getResponse().getResponseId() == 0) {
            txtNoDevice.setVisibility(View.GONE);
            btnContactSales.setVisibility(View.GONE);
            deviceCustomerIdList.addAll(deviceCustomerIdResponse.getResult());
            rvDevices.setAdapter(new MyDevicesListAdapter(this, deviceCustomerIdList, R.layout.list_my_devices));
        } else if (deviceCustomerIdResponse.getResponse().getResponseDesc().equalsIgnoreCase(getResources().getString(R.string.response_no_device_found))) {
            txtNoDevice.setVisibility(View.VISIBLE);
            btnContactSales.setVisibility(View.VISIBLE);
            rvDevices.setAdapter(null);
        } else {
            // Any other non-zero response shows the server's description in an alert and leaves
            // the list and empty-state views as they were.
            new CustomDialog(context, getString(R.string.alert),
                    deviceCustomerIdResponse.getResponse().getResponseDesc(), null, getString(R.string.ok)).show();
        }
    }

    @Override
    public void handleFailure(int responseCode, String message) {
        // Error display is left to WebServiceHelper, which receives the code (0 for transport
        // errors) and the message.
        webServiceHelper.handleFailure(context, responseCode, message);
    }


}
