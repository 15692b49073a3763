/*
 * Shows the customer's invoices in a vertical list. onCreate binds the views, fills the status
 * spinner and starts the first load through callWebService, which shows a progress dialog and asks
 * WebServiceHelper for the invoices of Globals.customerID. The callback from getCallBack sends a
 * successful HTTP reply to handleSuccessResponse and any other reply or transport error to
 * handleFailure, dismissing the dialog in each case. handleSuccessResponse either installs a new
 * adapter or shows the no-invoice text. Tapping an invoice opens BillDetailsActivity for a result,
 * and a result code of 2 shows Globals.urlMessage and reloads the list once that dialog is
 * dismissed.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.adapters.PayMyBillInvoicesListAdapter;
import com.pribetor.customer.app.adapters.StatusSpinnerAdapter;
import com.pribetor.customer.app.custom_listner.CustomAdapterClickListener;
import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.ArrayResponse;
import com.pribetor.customer.app.models.InvoiceDetail;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.webservices.WebServiceHelper;
import com.pribetor.customer.app.webservices.Webservice;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillListActivity extends NavigationDrawerActivity implements View.OnClickListener, Webservice {


    private ImageView imgMenu, imgNotification;
    private TextView txtTitle, txtListOfInvoices, txtTitleDateCreated, txtTitleBundleType, txtTitleAmount, txtNoInvoice;
    private LinearLayout llEmpty;
    private LinearLayout ll;
    private Button btnContactSales;
    /**
     * Spinner labels in display order; the spinner position is used directly as an index into this
     * list.
     */
    List<String> statusList;
    private Spinner spStatus;
    private RecyclerView rvInvoices;
    /**
     * Holds the label of the last spinner choice and stays empty until the listener first fires.
     */
    String selectedStatus="";
    /**
     * Replaced by a new instance on every load that returns at least one invoice.
     */
    PayMyBillInvoicesListAdapter payMyBillInvoicesListAdapter;
    /**
     * Built in onCreate before the first request, because callWebService and handleFailure both
     * call through it.
     */
    WebServiceHelper webServiceHelper;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_my_bill_invoices);
        imgMenu = findViewById(R.id.imgMenu);
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("Billing");
        imgNotification = findViewById(R.id.imgNotification);
        imgNotification.setImageResource(R.drawable.ic_calendar);
        llEmpty = findViewById(R.id.llEmpty);
        txtListOfInvoices = findViewById(R.id.txtListOfInvoices);
        ll = findViewById(R.id.ll);
        txtTitleDateCreated = findViewById(R.id.txtTitleDateCreated);
        txtTitleBundleType = findViewById(R.id.txtTitleBundleType);
        txtTitleAmount = findViewById(R.id.txtTitleAmount);
        txtNoInvoice = findViewById(R.id.txtNoInvoice);
        btnContactSales = findViewById(R.id.btnContactSales);
        spStatus = findViewById(R.id.spStatus);
        rvInvoices = findViewById(R.id.rvInvoices);

        imgMenu.setOnClickListener(this);
        imgNotification.setOnClickListener(this);

        // Starting state before any reply: no-invoice text and contact button hidden, the llEmpty
        // container shown.
        txtNoInvoice.setVisibility(View.GONE);
        btnContactSales.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);

        // Order matters because onItemSelected reads labels by position: 0 is all status, 1 is pay
        // now, 2 is paid.
        statusList = new ArrayList<>();
        statusList.add(res.getString(R.string.all_status));
        statusList.add(res.getString(R.string.pay_now));
        statusList.add(res.getString(R.string.paid));

        StatusSpinnerAdapter dataAdapter = new StatusSpinnerAdapter(this, R.layout.spinner_text_view_selected_status, statusList);
        dataAdapter.setDropDownViewResource(R.layout.spinner_text_view_status);
        spStatus.setAdapter(dataAdapter);

        setOnItemSelectedListenerOnStatus();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvInvoices.setLayoutManager(layoutManager);
        // Must run before callWebService on the next line, which uses this helper.
        webServiceHelper = new WebServiceHelper(null);
        callWebService();
    }

    @Override
    public void onClick(View v) {
        // Only the menu icon has an action; the calendar icon also routes here but falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.imgMenu:
                // The keyboard is closed first so it does not stay over the opened drawer.
                Helper.hideSoftKeyboard(activity);
                drawerLayout.openDrawer(relLayout);
                break;
            default:
                break;
        }
    }

    public void setOnItemSelectedListenerOnStatus() {
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, picking the third entry gives position 2 and stores the paid label.
                Log.i("statusList", statusList.get(position));
                selectedStatus = statusList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 2 is acted on; requestCode is not checked, so any activity started for a
        // result that returns 2 leads here.
        if (resultCode == 2) {
            final CustomDialog customDialog = new CustomDialog(context,
                    getString(R.string.alert), Globals.urlMessage,
                    null, getString(R.string.ok));
            customDialog.show();
            // The reload is tied to dismissal, so the list refreshes only after the user closes
            // the message.
            customDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            callWebService();
                        }
                    });
        }
    }
    @Override
    public void callWebService() {
        // Without a network no request is made, so the list keeps whatever it showed before.
        if (Helper.isNetworkConnected(context)) {
            ProgressDialog progressDialog = Helper.progressDialog(context,
                    res.getString(R.string.loading));
            progressDialog.show();
            // The dialog is handed to the callback, which dismisses it after the reply is handled.
            Callback<ArrayResponse<InvoiceDetail>> callBack = getCallBack(progressDialog);
            webServiceHelper.getInvoiceList(Globals.customerID, callBack);
        } else {
            new CustomDialog(context, getString(R.string.networkError),
                    getString(R.string.noInternetConnection), null,
                    getString(R.string.okInternetDialog)).show();
        }
    }

    @Override
    public Callback<ArrayResponse<InvoiceDetail>> getCallBack(final ProgressDialog progressDialog) {
        return new Callback<ArrayResponse<InvoiceDetail>>() {
            @Override
            public void onResponse(Call<ArrayResponse<InvoiceDetail>> call, Response<ArrayResponse<InvoiceDetail>> response) {
                // isSuccessful covers HTTP 2xx only; a 2xx body can still carry a non-zero
                // responseId, which handleSuccessResponse checks.
                if (response.isSuccessful()) {
                    handleSuccessResponse(response);
                } else {
                    handleFailure(response.code(), response.message());
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ArrayResponse<InvoiceDetail>> call, Throwable t) {
                // Code 0 stands for a failure with no HTTP status, such as a network or parsing
                // error.
                handleFailure(0, t.toString());
                Log.e(TAG, t.toString());
                progressDialog.dismiss();
            }
        };
    }


    @Override
    public void handleSuccessResponse(Response<?> response) {
        ArrayResponse<InvoiceDetail> responseArrayResponse = (ArrayResponse<InvoiceDetail>) response.body();
        // A fresh list per reply keeps results from piling up across reloads.
        List<InvoiceDetail> arrayList = new ArrayList<>();
        // responseId 0 means the server accepted the request; any other value shows the server's
        // responseDesc in an alert instead.
        if (responseArrayResponse.getResponse().getResponseId() == 0) {
            arrayList.addAll(responseArrayResponse.getResult());
            // An empty result clears the list and reveals the no-invoice text instead.
            if (arrayList.size() > 0) {
                txtNoInvoice.setVisibility(View.GONE);
                // A new adapter is built for each reply rather than updating the existing one.
                payMyBillInvoicesListAdapter = new PayMyBillInvoicesListAdapter(context, arrayList, R.layout.list_pay_my_bill_invoices);
                rvInvoices.setAdapter(payMyBillInvoicesListAdapter);
                payMyBillInvoicesListAdapter.setOnItemClickListener(new CustomAdapterClickListener<InvoiceDetail>() {
                    @Override
                    public void onItemClick(View view, InvoiceDetail responseData) {
                        Intent intent = new Intent(context, BillDetailsActivity.class);
                        // The detail screen receives the invoice number under the key invoice_no
                        // and is started with request code 1.
                        intent.putExtra("invoice_no", responseData.getInvoiceNo());
                        startActivityForResult(intent, 1);
                    }
                });
            }else {
                rvInvoices.setAdapter(null);
                txtNoInvoice.setVisibility(View.VISIBLE);
            }
            // Refreshes the drawer menu adapter from the parent activity after each accepted
            // reply, whether or not invoices came back.
            menuAdapter.notifyDataSetChanged();
        } else {
            CustomDialog cd = new CustomDialog(context, getString(R.string.alert),
                    responseArrayResponse.getResponse().getResponseDesc(),
                    null, getString(R.string.ok));
            cd.show();
        }
    }

    @Override
    public void handleFailure(int responseCode, String message) {
        // Error reporting is left to WebServiceHelper, which receives the HTTP code or 0 with the
        // message.
        webServiceHelper.handleFailure(context, responseCode, message);
    }

}
