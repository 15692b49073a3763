/*
 * Shows one work order fetched from the server. manipulateViews reads the "work_order_id" extra
 * and, when it is present, calls callWebService. That method checks connectivity, shows a progress
 * dialog and asks WebServiceHelper for the detail, passing the callback from getCallBack. The
 * callback sends a successful HTTP reply to handleSuccessResponse, which fills the text views or
 * shows the server's error text. HTTP errors and transport failures go to handleFailure, which
 * hands them to WebServiceHelper. The reply fills only text views.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.ObjectResponse;
import com.pribetor.customer.app.models.ServiceDetail;
import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.webservices.WebServiceHelper;
import com.pribetor.customer.app.webservices.Webservice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceDetailsActivity extends BaseActivity implements View.OnClickListener, Webservice {

    /**
     * Of these, handleSuccessResponse writes ten value views; the title views keep their layout
     * text.
     */
    private TextView txtTitle, txtWorkOrderID, txtTitleWorkOrderID, txtStatus, txtTitleStatus, txtDateCreated,
            txtTitleDateCreated, txtDescription, txtTitleDescription, txtServiceType, txtTitleServiceType, txtServiceTypeOther,
            txtNotes, txtTitleNotes, txtSiteName, txtTitleSiteName, txtAddress, txtTitleAddress, txtPOCName, txtTitlePOCName,
            txtPOCNumber, txtTitlePOCNumber, txtTitleMyRate, txtTitleSignature;
    private EditText edFeedback;
    private RatingBar rbMyRate;
    private Button btnSubmit;
    private ImageView imgBack;
    private TableLayout tbMyRate;
    private SignaturePad signaturePad;
    /**
     * Set from the intent extra; it stays null when the extra is absent, and then no request is
     * made.
     */
    String workOrderId;
    /**
     * Created in manipulateViews. callWebService and handleFailure both use it, so neither may run
     * before that.
     */
    private WebServiceHelper webServiceHelper;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_service_details;
    }

    @Override
    protected void initViews() {
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(context.getString(R.string.service_details));
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        txtTitleWorkOrderID = findViewById(R.id.txtTitleWorkOrderID);
        txtWorkOrderID = findViewById(R.id.txtWorkOrderID);

        txtTitleStatus = findViewById(R.id.txtTitleStatus);
        txtStatus = findViewById(R.id.txtStatus);

        txtTitleDateCreated = findViewById(R.id.txtTitleDateCreated);
        txtDateCreated = findViewById(R.id.txtDateCreated);

        txtTitleDescription = findViewById(R.id.txtTitleDescription);
        txtDescription = findViewById(R.id.txtDescription);

        txtTitleServiceType = findViewById(R.id.txtTitleServiceType);
        txtServiceType = findViewById(R.id.txtServiceType);

        txtServiceTypeOther = findViewById(R.id.txtServiceTypeOther);

        txtTitleNotes = findViewById(R.id.txtTitleNotes);
        txtNotes = findViewById(R.id.txtNotes);

        txtTitleSiteName = findViewById(R.id.txtTitleSiteName);
        txtSiteName = findViewById(R.id.txtSiteName);

        txtTitleAddress = findViewById(R.id.txtTitleAddress);
        txtAddress = findViewById(R.id.txtAddress);

        txtTitlePOCName = findViewById(R.id.txtTitlePOCName);
        txtPOCName = findViewById(R.id.txtPOCName);

        txtTitlePOCNumber = findViewById(R.id.txtTitlePOCNumber);
        txtPOCNumber = findViewById(R.id.txtPOCNumber);

        tbMyRate = findViewById(R.id.tbMyRate);

        txtTitleMyRate = findViewById(R.id.txtTitleMyRate);
        rbMyRate = findViewById(R.id.rbMyRate);
        edFeedback = findViewById(R.id.edFeedback);

        txtTitleSignature = findViewById(R.id.txtTitleSignature);
        signaturePad = findViewById(R.id.signaturePad);

        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void manipulateViews() {
        // All three signing callbacks are empty, so signing changes no other view or field.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {

            }
        });
        webServiceHelper = new WebServiceHelper(null);

        Intent i = getIntent();
        // Without the extra nothing is fetched and the detail views keep their layout text.
        if (getIntent().hasExtra("work_order_id")) {
            workOrderId = i.getStringExtra("work_order_id");
            callWebService();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
        }
    }

    @Override
    public void callWebService() {
        // Offline, no request is sent and no progress dialog is shown; only the network alert
        // appears, and nothing here retries.
        if (Helper.isNetworkConnected(context)) {
            final ProgressDialog progressDialog = Helper.progressDialog(context, res.getString(R.string.loading));
            progressDialog.show();
            // The same dialog is passed into the callback so that every response path can dismiss
            // it.
            Callback<ObjectResponse<ServiceDetail>> callback = getCallBack(progressDialog);
            webServiceHelper.getServiceDetail(workOrderId, callback);
        } else {
            new CustomDialog(context, getString(R.string.networkError), getString(R.string.noInternetConnection), null, getString(R.string.okInternetDialog)).show();
        }
    }

    @Override
    public Callback<ObjectResponse<ServiceDetail>> getCallBack(final ProgressDialog progressDialog) {
        return new Callback<ObjectResponse<ServiceDetail>>() {
            @Override
            public void onResponse(Call<ObjectResponse<ServiceDetail>> call, Response<ObjectResponse<ServiceDetail>> response) {

                // isSuccessful covers HTTP 2xx only. Other statuses go to handleFailure with their
                // code and message, for example 404 with its reason phrase.
                if (response.isSuccessful()) {
                    handleSuccessResponse(response);
                } else {
                    handleFailure(response.code(), response.message());
                }
                // Dismissed after handling, so the dialog stays up while the views are filled or
                // the error dialog is built.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ObjectResponse<ServiceDetail>> call, Throwable t) {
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
        // The cast is unchecked. Within this class it holds because only the callback from
        // getCallBack, typed for ServiceDetail, calls this method.
        ObjectResponse<ServiceDetail> objectResponse = (ObjectResponse<ServiceDetail>) response.body();
        // A response id of 0 is the success case here. Any other id shows the server's description
        // in an alert and leaves the views unchanged.
        if (objectResponse.getResponse().getResponseId() == 0) {
            txtWorkOrderID.setText(objectResponse.getResult().getWorkOrderId());
            txtStatus.setText(objectResponse.getResult().getStatus());
            // Status is compared case-insensitively with string resources. A cancelled status
            // turns red, a completed one takes colorPrimaryDark, and any other keeps the layout's
            // color.
            if (objectResponse.getResult().getStatus().equalsIgnoreCase(context.getResources().getString(R.string.cancel))) {
                txtStatus.setTextColor(Color.RED);
            } else if (objectResponse.getResult().getStatus().equalsIgnoreCase(context.getResources().getString(R.string.completed))) {
                txtStatus.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            }
            // The creation time is reformatted by Helper to a two-digit day, a two-digit month and
            // a four-digit year, separated by slashes.
            txtDateCreated.setText(Helper.getDateFormat("dd/MM/yyyy", objectResponse.getResult().getCreatedAt()));
            txtDescription.setText(objectResponse.getResult().getWorkOrderDescription());
            txtServiceType.setText(objectResponse.getResult().getType());
            txtNotes.setText(objectResponse.getResult().getWorkOrderNotes());
            txtSiteName.setText(objectResponse.getResult().getSiteName());
            // Only the first address line is shown.
            txtAddress.setText(objectResponse.getResult().getAddress1());
            txtPOCName.setText(objectResponse.getResult().getPocName());
            txtPOCNumber.setText(objectResponse.getResult().getPocNumber());
        } else {
            new CustomDialog(context, getString(R.string.alert), objectResponse.getResponse().getResponseDesc(), null, getString(R.string.ok)).show();
        }
    }

    @Override
    public void handleFailure(int code, String message) {
        // HTTP errors and transport failures both end here, and reporting them is left to
        // WebServiceHelper.
        webServiceHelper.handleFailure(context, code, message);
    }
}
