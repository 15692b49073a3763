/*
 * Shows the customer's coupons in a vertical list. The list is fetched from the server when the
 * screen starts, and again when the generate-code screen returns result code 2. The shared
 * serviceIndex field decides three things: which request callWebService sends, which callback
 * getCallBack builds, and how handleSuccessResponse reads the body. It therefore has to be set
 * before each call and hold its value until the response arrives. Swiping a row left asks for
 * confirmation, removes the row and sends a deactivate request for the coupon number kept in the
 * coupon field. Other swipe directions share the coupon's message text through the system share
 * sheet.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetor.customer.app.adapters.CouponListAdapter;
import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.CouponDetail;
import com.pribetor.customer.app.models.CouponDevices;
import com.pribetor.customer.app.models.CouponsList;
import com.pribetor.customer.app.models.ObjectResponse;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.utils.RecyclerItemTouchHelper;
import com.pribetor.customer.app.webservices.WebServiceHelper;
import com.pribetor.customer.app.webservices.Webservice;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own click listener, swipe listener and web service client. The overridden layout,
 * initViews and manipulateViews hooks come from BaseActivity.
 */
public class ListCouponsActivity extends BaseActivity implements View.OnClickListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener, Webservice {

    private LinearLayout ll;
    private TableLayout tbHeader;
    private ImageView imgBack;
    private TextView txtTitle;
    private TextView txtTitleCoupon;
    private TextView txtTitleExpiry;
    private TextView txtTitleMobile;
    private View line;
    private RecyclerView rvCoupons;
    /**
     * Replaced with a new adapter on every successful list load, so the swipe handlers always act
     * on the adapter from the latest load.
     */
    CouponListAdapter couponListAdapter;
    private TextView txtCouponsNotAvailable;
    private Button btnGenerateCode;

    /**
     * Rows shown in the list, with active coupons first. It stays null until the first successful
     * list load, and each load replaces it with a new list.
     */
    List<CouponDetail> couponDetailList;


    WebServiceHelper webServiceHelper;
    /**
     * Holds LIST_COUPON or DEACTIVATE_COUPON and is read at three points: when choosing the
     * request, when building the callback and when handling the response body.
     */
    int serviceIndex = 0;

    /**
     * These are final fields with constant initializers, so they count as compile-time constants
     * and can be used as case labels in the serviceIndex switches.
     */
    final byte LIST_COUPON = 0;
    final byte DEACTIVATE_COUPON = 1;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_list_coupons;
    }

    @Override
    protected void initViews() {
        imgBack = findViewById(R.id.imgBack);
        tbHeader = findViewById(R.id.tbHeader);
        txtTitle = findViewById(R.id.txtTitle);
        ll = findViewById(R.id.ll);
        txtTitleCoupon = findViewById(R.id.txtTitleCoupon);
        txtTitleExpiry = findViewById(R.id.txtTitleExpiry);
        txtTitleMobile = findViewById(R.id.txtTitleMobile);
        line = findViewById(R.id.line);
        rvCoupons = findViewById(R.id.rvCoupons);
        txtCouponsNotAvailable = findViewById(R.id.txtCouponsNotAvailable);
        btnGenerateCode = findViewById(R.id.btnGenerateCode);

        // The list and the empty message both start hidden, and the first list response decides
        // which one is shown.
        txtCouponsNotAvailable.setVisibility(View.GONE);
        rvCoupons.setVisibility(View.GONE);
    }

    @Override
    protected void manipulateViews() {

        imgBack.setOnClickListener(this);
        btnGenerateCode.setOnClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvCoupons.setLayoutManager(mLayoutManager);
        // Swipe events from this helper reach onSwiped in this activity.
        ItemTouchHelper.SimpleCallback simpleCallback = new RecyclerItemTouchHelper(0, this);
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(rvCoupons);

        // serviceIndex must be set before callWebService, because that method reads it to pick the
        // list request and its callback.
        serviceIndex = LIST_COUPON;
        webServiceHelper = new WebServiceHelper();
        callWebService();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnGenerateCode:
                // onActivityResult checks only the result code, not this request code 1. The list
                // reloads only when the generate screen returns result code 2.
                startActivityForResult(new Intent(context, GenerateCouponCodeActivity.class), 1);
                break;
            case R.id.imgBack:
                finish();
                break;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof CouponListAdapter.MyViewHolder) {
            // The coupon number is stored in a field because the deactivate request is sent later,
            // from the dialog's confirm button, and callWebService reads it from there.
            coupon = couponDetailList.get(viewHolder.getAdapterPosition()).getCouponNo();
            String message = couponDetailList.get(viewHolder.getAdapterPosition()).getMessage();

            // Swipe left asks to delete the coupon, any other direction shares it
            if (direction == ItemTouchHelper.LEFT) {
                final CustomDialog customDialog = new CustomDialog(context, getString(R.string.alert), "Do you want to delete this coupon?",
                        "No", "Yes");
                customDialog.show();
                customDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is removed before the server replies. If the deactivate response
                        // carries a nonzero id, handleSuccessResponse shows the server's
                        // description but does not restore the row.
                        couponListAdapter.removeItem(viewHolder.getAdapterPosition());
                        serviceIndex = DEACTIVATE_COUPON;
                        callWebService();
                        customDialog.dismiss();

                        // Switches to the empty message once the last coupon has been deleted.
                        if (couponDetailList.size() < 1) {
                            txtCouponsNotAvailable.setVisibility(View.VISIBLE);
                            rvCoupons.setVisibility(View.GONE);
                        }
                    }
                });
                customDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Redraws the list so the swiped row returns to its place when deletion is
                        // declined.
                        couponListAdapter.notifyDataSetChanged();
                        customDialog.dismiss();
                    }
                });

            } else {
                // When Helper.isNullOrNaOrEmpty rejects the row's message, a toast is shown
                // instead of the share sheet. The toast text treats such rows as expired coupons.
                if (!Helper.isNullOrNaOrEmpty(message)) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                    // The coupon stays in the list after sharing, so a refresh brings the swiped
                    // row back into view.
                    couponListAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "You can't share expired coupon code.", Toast.LENGTH_LONG).show();

                    couponListAdapter.notifyDataSetChanged();

                }
            }
        }
    }


    @Override
    public void callWebService() {
        // When offline, only the network-error dialog is shown: no progress dialog appears and no
        // request is sent.
        if (Helper.isNetworkConnected(context)) {
            String msg = "";
            switch (serviceIndex) {
                case LIST_COUPON:
                    msg = getResources().getString(R.string.loading);
                    break;
                case DEACTIVATE_COUPON:
                    msg = getResources().getString(R.string.loading);
                    break;
                default:
                    msg = "";
                    break;
            }

            // The dialog is handed to the callback, which dismisses it on a successful response,
            // an HTTP error or a transport failure.
            ProgressDialog dialog = Helper.progressDialog(context, msg);
            dialog.show();

            switch (serviceIndex) {
                case LIST_COUPON:
                    // This unchecked cast holds because getCallBack builds the list callback
                    // whenever serviceIndex is still LIST_COUPON.
                    Callback<ObjectResponse<CouponsList<CouponDetail<CouponDevices>>>> callBackObject = (Callback<ObjectResponse<CouponsList<CouponDetail<CouponDevices>>>>) getCallBack(dialog);
                    webServiceHelper.getCouponsByCustomerID(Globals.customerID, callBackObject);
                    break;
                case DEACTIVATE_COUPON:
                    Callback<ObjectResponse> deactivateCallback = (Callback<ObjectResponse>) getCallBack(dialog);
                    // Sends the coupon number saved by onSwiped from the row that was swiped.
                    webServiceHelper.deactivateCoupon(coupon, deactivateCallback);
                    break;
            }
        } else {
            CustomDialog customDialog = new CustomDialog(context, getString(R.string.networkError), getString(R.string.noInternetConnection), null,
                    getString(R.string.okInternetDialog));
            customDialog.show();
        }
    }

    @Override
    public Callback<?> getCallBack(final ProgressDialog dialog) {
        // Returned as null if serviceIndex matches neither constant.
        Callback<?> callback = null;

        switch (serviceIndex) {
            case LIST_COUPON:
                callback = new Callback<ObjectResponse<CouponsList<CouponDetail<CouponDevices>>>>() {
                    @Override
                    public void onResponse(Call<ObjectResponse<CouponsList<CouponDetail<CouponDevices>>>> call, Response<ObjectResponse<CouponsList<CouponDetail<CouponDevices>>>> response) {
                        // A non-2xx HTTP status goes to handleFailure with its code and message.
                        // Transport errors in onFailure pass status 0 instead.
                        if (response.isSuccessful()) {
                            handleSuccessResponse(response);
                        } else {
                            handleFailure(response.code(), response.message());
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ObjectResponse<CouponsList<CouponDetail<CouponDevices>>>> call, Throwable t) {
                        handleFailure(0, t.toString());
                        Log.e(TAG, t.toString());
                        dialog.dismiss();
                    }
                };
                break;
            case DEACTIVATE_COUPON:
                callback = new Callback<ObjectResponse>() {
                    @Override
                    public void onResponse(Call<ObjectResponse> call, Response<ObjectResponse> response) {
                        if (response.isSuccessful()) {
                            handleSuccessResponse(response);
                        } else {
                            handleFailure(response.code(), response.message());
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ObjectResponse> call, Throwable t) {
                        handleFailure(0, t.toString());
                        Log.e(TAG, t.toString());
                        dialog.dismiss();
                    }
                };
                break;
        }
        return callback;
    }

    @Override
    public void handleSuccessResponse(Response<?> response) {
        switch (serviceIndex) {
            case LIST_COUPON:
                // Built as a new list on each load, so a reload after generating a code does not
                // duplicate rows.
                couponDetailList = new ArrayList<>();
                ObjectResponse<CouponsList<CouponDetail<CouponDevices>>> objectResponse = (ObjectResponse<CouponsList<CouponDetail<CouponDevices>>>) response.body();
                // A response id of 0 means success. Active coupons are added before expired ones:
                // for example, 2 active and 1 expired give 3 rows, and the expired coupon sits at
                // position 2.
                if (objectResponse.getResponse().getResponseId() == 0) {
                    couponDetailList.addAll(objectResponse.getResult().getActiveCoupons());
                    couponDetailList.addAll(objectResponse.getResult().getExpiredCoupons());
                    couponListAdapter = new CouponListAdapter(context, couponDetailList, R.layout.list_coupon);
                    rvCoupons.setAdapter(couponListAdapter);
                    txtCouponsNotAvailable.setVisibility(View.GONE);
                    rvCoupons.setVisibility(View.VISIBLE);
                } else {
                    // This exact server description, compared case-insensitively, is shown as the
                    // empty state rather than as an error dialog.
                    if(objectResponse.getResponse().getResponseDesc().equalsIgnoreCase("No coupons found.")){
                        txtCouponsNotAvailable.setVisibility(View.VISIBLE);
                        rvCoupons.setVisibility(View.GONE);
                    }else {
                        CustomDialog customDialog = new CustomDialog(context, getString(R.string.alert), objectResponse.getResponse().getResponseDesc(), null,
                                getString(R.string.ok));
                        customDialog.show();
                    }
                }
                break;
            case DEACTIVATE_COUPON:
                ObjectResponse deactivateResponse = (ObjectResponse) response.body();
                // Success is silent here because the row was already removed in the swipe handler;
                // only a nonzero id produces an alert.
                if(deactivateResponse.getResponse().getResponseId() != 0){
                    CustomDialog customDialog = new CustomDialog(context, getString(R.string.alert), deactivateResponse.getResponse().getResponseDesc(), null,
                            getString(R.string.ok));
                    customDialog.show();
                }

                break;
        }
    }

    @Override
    public void handleFailure(int statusCode, String message) {
        // All HTTP and transport failures go through WebServiceHelper's shared handling.
        webServiceHelper.handleFailure(context, statusCode, message);
    }

    /**
     * Coupon number of the most recently swiped row. It is sent by the deactivate request.
     */
    String coupon = "";



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 2, including a cancelled generate screen, leaves the current
        // list unchanged.
        if (resultCode == 2) {
            serviceIndex = LIST_COUPON;
            callWebService();
        }
    }


}
