/*
 * Lists the customer's service requests, fetched once when the screen is created. onCreate sets
 * the layout and then calls initViews, which binds the views and hides the empty message and
 * contact button. It then calls manipulateViews, which wires the listeners, fills the status
 * spinner and starts the request. A successful non-empty response fills a vertical list; tapping a
 * row opens ServiceDetailsActivity with that row's work order id. The period tabs change which tab
 * is highlighted, and the spinner stores its choice in selectedStatus.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.adapters.ServiceRequestListAdapter;
import com.pribetor.customer.app.adapters.StatusSpinnerAdapter;
import com.pribetor.customer.app.custom_listner.CustomAdapterClickListener;
import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.ArrayResponse;
import com.pribetor.customer.app.models.ServiceDetail;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.webservices.WebServiceHelper;
import com.pribetor.customer.app.webservices.Webservice;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity listing the customer's service requests
 */

public class ListServiceRequestsActivity extends NavigationDrawerActivity implements View.OnClickListener, Webservice {

    //region Components initialization
    private ImageView imgBack;
    private TextView txtTitle;
    private ImageView imgAction;
    private TextView txtAllTime;
    private TextView txtThreeMonths;
    private TextView txtSixMonths;
    private TextView txtTitleDate;
    private TextView txtTitleServiceType;
    private Spinner spStatus;
    private RecyclerView rvRequests;
    private TextView txtNoInvoice;
    private Button btnContactSales;
    //endregion

    ServiceRequestListAdapter serviceRequestListAdapter;

    /**
     * Spinner labels in display order. The position passed to onItemSelected indexes straight into
     * this list, so the adapter and this list must stay the same size and order.
     */
    List<String> statusList;

    WebServiceHelper webServiceHelper;

    /**
     * Text of the current spinner choice. It stays empty until the first selection callback
     * arrives.
     */
    String selectedStatus = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because each findViewById call searches
        // this layout.
        setContentView(R.layout.activity_list_service_requests);
        initViews();
        manipulateViews();
    }

    /**
     * Function to initialize UI components
     */
    private void initViews() {
        imgBack = findViewById(R.id.imgBack);
        txtTitle = findViewById(R.id.txtTitle);
        imgAction = findViewById(R.id.imgAction);
        txtAllTime = findViewById(R.id.txtAllTime);
        txtThreeMonths = findViewById(R.id.txtThreeMonths);
        txtSixMonths = findViewById(R.id.txtSixMonths);
        txtTitleDate = findViewById(R.id.txtTitleDate);
        txtTitleServiceType = findViewById(R.id.txtTitleServiceType);
        spStatus = findViewById(R.id.spStatus);
        rvRequests = findViewById(R.id.rvRequests);
        txtNoInvoice = findViewById(R.id.txtNoInvoice);
        btnContactSales = findViewById(R.id.btnContactSales);

        txtTitle.setText("Service history");
        imgAction.setImageResource(R.drawable.ic_mask);
        // The action icon gets an image but stays hidden, and its click case in onClick does
        // nothing.
        imgAction.setVisibility(View.GONE);
        txtNoInvoice.setVisibility(View.GONE);
        // The empty message and contact button start hidden; only an empty successful response
        // makes txtNoInvoice visible.
        btnContactSales.setVisibility(View.GONE);
    }

    /**
     * Function to manipulate UI components
     */
    private void manipulateViews() {
        imgBack.setOnClickListener(this);
        imgAction.setOnClickListener(this);
        txtAllTime.setOnClickListener(this);
        txtThreeMonths.setOnClickListener(this);
        txtSixMonths.setOnClickListener(this);

        /* Loading statusList into spinner*/
        statusList = new ArrayList<>();
        // Entry 0 comes from resources as the all-statuses label. The five fixed statuses follow
        // it at positions 1 to 5.
        statusList.add(res.getString(R.string.all_status));
        statusList.add("Open");
        statusList.add("In Process");
        statusList.add("Canceled");
        statusList.add("Rate");
        statusList.add("Completed");
        // The spinner uses one layout for the selected item and, on the next line, a separate
        // layout for dropdown rows.
        StatusSpinnerAdapter<String> statusSpinnerAdapter = new StatusSpinnerAdapter<>(this, R.layout.spinner_text_view_selected_status, statusList);
        statusSpinnerAdapter.setDropDownViewResource(R.layout.spinner_text_view_status);
        spStatus.setAdapter(statusSpinnerAdapter);
        setOnItemSelectedListenerOnStatus();


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvRequests.setLayoutManager(mLayoutManager);

        // Must exist before callWebService, which uses it both to send the request and to handle
        // failures.
        webServiceHelper = new WebServiceHelper(null);
        callWebService();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgAction:
                break;
            case R.id.txtAllTime:
                changeTextViewBackground(txtAllTime, txtThreeMonths, txtSixMonths);
                break;
            case R.id.txtThreeMonths:
                changeTextViewBackground(txtThreeMonths, txtAllTime, txtSixMonths);
                break;
            case R.id.txtSixMonths:
                changeTextViewBackground(txtSixMonths, txtAllTime, txtThreeMonths);
                break;

        }
    }

    /**
     * Highlights the first argument and clears the other two. Each caller passes the clicked tab
     * first, so exactly one of the three tabs keeps the rounded outline.
     */
    private void changeTextViewBackground(TextView textViewClicked, TextView textView1, TextView textView2) {
        textViewClicked.setBackgroundResource(R.drawable.drawable_rounded_outline);
        // A resource id of 0 removes the view's background.
        textView1.setBackgroundResource(0);
        textView2.setBackgroundResource(0);
    }


    public void setOnItemSelectedListenerOnStatus() {
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Logs the chosen label and stores it, for example "In Process" at position 2.
                Log.i("statusList", statusList.get(position));
                selectedStatus = statusList.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    @Override
    public void callWebService() {
        if (Helper.isNetworkConnected(context)) {

            ProgressDialog dialog = Helper.progressDialog(context, res.getString(R.string.loading));
            dialog.show();

            // The callback dismisses the progress dialog on every outcome.
            Callback<ArrayResponse<ServiceDetail>> callBackObject = getCallBack(dialog);
            // Requests the list for the customer id held in Globals.
            webServiceHelper.getServiceList(Globals.customerID, callBackObject);
        } else {
            CustomDialog customDialog = new CustomDialog(context, getString(R.string.networkError), getString(R.string.noInternetConnection), null,
                    getString(R.string.okInternetDialog));
            customDialog.show();
        }
    }


    @Override
    public Callback<ArrayResponse<ServiceDetail>> getCallBack(final ProgressDialog dialog) {
        return new Callback<ArrayResponse<ServiceDetail>>() {
            @Override
            public void onResponse(Call<ArrayResponse<ServiceDetail>> call, Response<ArrayResponse<ServiceDetail>> response) {
                if (response.isSuccessful()) {
                    handleSuccessResponse(response);
                } else {
                    // A non-2xx HTTP status goes to handleFailure; the dialog is dismissed
                    // afterwards in either case.
                    handleFailure(response.code(), response.message());
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ArrayResponse<ServiceDetail>> call, Throwable t) {
                // Status 0 marks a transport failure, which has no HTTP code.
                handleFailure(0, t.toString());
                Log.e(TAG, t.toString());
                dialog.dismiss();
            }
        };
    }

    @Override
    public void handleSuccessResponse(Response<?> response) {

        ArrayResponse<ServiceDetail> arrayResponse = (ArrayResponse<ServiceDetail>) response.body();
        // Filled only when the response id is 0; otherwise the server's description is shown in an
        // alert.
        List<ServiceDetail> serviceDetailList = new ArrayList<>();
        if (arrayResponse.getResponse().getResponseId() == 0) {
            serviceDetailList.addAll(arrayResponse.getResult());

            // An empty successful result shows txtNoInvoice and attaches no adapter.
            if (serviceDetailList.size() > 0) {
                serviceRequestListAdapter = new ServiceRequestListAdapter(context, serviceDetailList, R.layout.list_service_request);
                rvRequests.setAdapter(serviceRequestListAdapter);
                // Each row click opens the detail screen and passes the clicked item's work order
                // id under the "work_order_id" key.
                serviceRequestListAdapter.setOnItemClickListener(new CustomAdapterClickListener<ServiceDetail>() {
                    @Override
                    public void onItemClick(View view, ServiceDetail responseData) {
                        Intent intent = new Intent(context, ServiceDetailsActivity.class);
                        intent.putExtra("work_order_id", responseData.getWorkOrderId());
                        startActivity(intent);
                    }
                });
            } else {
                txtNoInvoice.setVisibility(View.VISIBLE);
            }
        } else {
            CustomDialog customDialog = new CustomDialog(context, getString(R.string.alert), arrayResponse.getResponse().getResponseDesc(), null,
                    getString(R.string.ok));
            customDialog.show();
        }
    }

    @Override
    public void handleFailure(int statusCode, String message) {
        webServiceHelper.handleFailure(context, statusCode, message);
    }


}
