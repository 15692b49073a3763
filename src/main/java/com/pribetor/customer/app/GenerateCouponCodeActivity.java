/*
 * Runs the screen where a customer picks devices, chooses a validity period and enters a phone
 * number, then asks the server for a coupon and offers to share the returned message. One field,
 * serviceIndex, chooses which request callWebService sends, which callback getCallBack builds and
 * which branch handleSuccessResponse takes, so it must be set before each call. manipulateViews
 * starts the device-list request. Its answer shows either a device picker or, for a single device,
 * the coupon form directly. The done and generate buttons then fill selectedDevices and the
 * request, and a successful coupon response ends the activity with result 2.
 */
package com.pribetor.customer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;
import com.pribetor.customer.app.adapters.DevicesCouponListAdapter;
import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.ArrayResponse;
import com.pribetor.customer.app.models.ChildUserRequest;
import com.pribetor.customer.app.models.CouponDevices;
import com.pribetor.customer.app.models.DeviceCustomerIdResponse;
import com.pribetor.customer.app.models.ObjectResponse;
import com.pribetor.customer.app.utils.Globals;
import com.pribetor.customer.app.utils.Helper;
import com.pribetor.customer.app.utils.InputValidator;
import com.pribetor.customer.app.webservices.WebServiceHelper;
import com.pribetor.customer.app.webservices.Webservice;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenerateCouponCodeActivity extends BaseActivity implements View.OnClickListener, Webservice {

    /**
     * Holds LIST_DEVICES or GENERATE_COUPON. handleSuccessResponse reads it when the response
     * arrives, so it must still hold the value that was used to send the request.
     */
    int serviceIndex = 0;
    /**
     * These final fields have constant initializers, so they count as constant variables and can
     * serve as case labels when switching on the int serviceIndex.
     */
    final byte LIST_DEVICES = 0;
    final byte GENERATE_COUPON = 1;
    WebServiceHelper webServiceHelper;
    private ImageView imgBack;
    private Button btnDone;
    private TableLayout tbHeader;
    private TextView txtTitle;
    private TableLayout tbGenerateCode;
    private TextView txtSelectedDevices;
    private TextView txtSelectValidity;
    private RadioGroup rdGrpValidity;
    private RadioButton rdBtnDay;
    private RadioButton rdBtnWeek;
    private RadioButton rdBtnMonth;
    private TextView txtSPhoneNumber;
    private TextView txtPhoneNumberError;
    private CountryCodePicker ccp;
    private EditText edPhoneNumber;
    private Button btnGenerateCode;
    private RecyclerView rvDevices;
    private LinearLayout ll;
    /**
     * Built by the generate button just before the GENERATE_COUPON call. callWebService sends
     * whatever this field holds at that moment.
     */
    ChildUserRequest childUserRequest;
    /**
     * Replaced on each device-list response and stays null until the first one arrives. The done
     * button reads each item's isCheck flag from this list.
     */
    List<DeviceCustomerIdResponse> deviceCustomerIdResponses;
    /**
     * Set at startup from the group's checked button and read again from the group on each
     * generate tap, so the latest choice is the one sent.
     */
    RadioButton rdBtnChecked;
    /**
     * Device ids that go into the coupon request. They are filled either by the done button or
     * automatically when the server returns exactly one device.
     */
    ArrayList<CouponDevices> selectedDevices;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_generate_coupon_code;
    }

    @Override
    protected void initViews() {
        // Only binds views here; listeners and the first request are set up in manipulateViews.
        imgBack = findViewById(R.id.imgBack);
        tbHeader = findViewById(R.id.tbHeader);
        txtTitle = findViewById(R.id.txtTitle);
        tbGenerateCode = findViewById(R.id.tbGenerateCode);
        txtSelectedDevices = findViewById(R.id.txtSelectedDevices);
        txtSelectValidity = findViewById(R.id.txtSelectValidity);
        rdGrpValidity = findViewById(R.id.rdGrpValidity);
        rdBtnDay = findViewById(R.id.rdBtnDay);
        rdBtnWeek = findViewById(R.id.rdBtnWeek);
        rdBtnMonth = findViewById(R.id.rdBtnMonth);
        txtSPhoneNumber = findViewById(R.id.txtSPhoneNumber);
        txtPhoneNumberError = findViewById(R.id.txtPhoneNumberError);
        ccp = findViewById(R.id.ccp);
        edPhoneNumber = findViewById(R.id.edPhoneNumber);
        btnGenerateCode = findViewById(R.id.btnGenerateCode);
        rvDevices = findViewById(R.id.rvDevices);
        ll = findViewById(R.id.ll);
        btnDone = findViewById(R.id.btnDone);
    }

    @Override
    protected void manipulateViews() {
        // The error text stays hidden until the validator fills it for an empty phone number.
        txtPhoneNumberError.setVisibility(View.GONE);
        imgBack.setOnClickListener(this);
        btnGenerateCode.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        // If no button in the group is checked, the id is -1 and findViewById returns null for it.
        int selectedId = rdGrpValidity.getCheckedRadioButtonId();
        rdBtnChecked = findViewById(selectedId);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvDevices.setLayoutManager(linearLayoutManager);
        // Set before callWebService, because both that method and getCallBack switch on this
        // value.
        serviceIndex = LIST_DEVICES;
        webServiceHelper = new WebServiceHelper();
        callWebService();
        // Both panels stay hidden until the device-list response decides which one to show.
        ll.setVisibility(View.GONE);
        tbGenerateCode.setVisibility(View.GONE);
        selectedDevices = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;

            case R.id.btnDone:
                // Copies the id of every checked device. For example, three devices with only the
                // second checked add one CouponDevices entry.
                for (int i = 0; i < deviceCustomerIdResponses.size(); i++) {
                    if (deviceCustomerIdResponses.get(i).isCheck()) {
                        selectedDevices.add(new CouponDevices(deviceCustomerIdResponses.get(i).getDeviceId()));
                    }
                    // Logs each device's check state under the tag "CheckBox" plus its index, e.g.
                    // "CheckBox1".
                    Log.i("CheckBox" + i, "" + deviceCustomerIdResponses.get(i).isCheck());
                }
                // With at least one device chosen, the picker is swapped for the form; otherwise
                // an alert appears and the picker stays.
                if (selectedDevices.size() > 0) {
                    tbGenerateCode.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                } else {
                    new CustomDialog(context, getString(R.string.alert), "Select at least one device", null, getString(R.string.ok)).show();
                }

                break;

            case R.id.btnGenerateCode:
                // Switches the shared selector so callWebService takes the coupon path.
                serviceIndex = GENERATE_COUPON;
                // use the validity the user currently has selected
                rdBtnChecked = findViewById(rdGrpValidity.getCheckedRadioButtonId());
                // The request is built before validation and sent only if isValid stays true. The
                // phone is the picker's code with a leading plus, followed by the typed number
                // after Helper.removeZero. Both the text and the tag of the checked validity
                // button are sent.
                childUserRequest = new ChildUserRequest(Globals.customerID, rdBtnChecked.getText().toString(), ccp.getSelectedCountryCodeWithPlus() + Helper.removeZero(edPhoneNumber.getText().toString()), rdBtnChecked.getTag().toString(), selectedDevices);
                // Resets both halves of the phone field to the normal drawables so any error
                // highlight from an earlier attempt is cleared.
                edPhoneNumber.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_right));
                ccp.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left));
                InputValidator inputValidator = new InputValidator();
                boolean isValid = true;
                // When the validator reports the number empty, both halves get the error drawables
                // and isValid blocks the request.
                if (inputValidator.isNullOrEmptyEditText(edPhoneNumber, res.getString(R.string.please_provide_phone_number), txtPhoneNumberError)) {
                    isValid = false;
                    edPhoneNumber.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_right_error));
                    ccp.setBackground(getResources().getDrawable(R.drawable.edit_text_drawable_rounded_left_error));

                }

                if (isValid) {
                    callWebService();
                }
                break;

        }
    }

    @Override
    public void callWebService() {
        ProgressDialog progressDialog;
        String msg = "";
        // Without a network, a dialog is shown and the method returns before any progress dialog
        // is created, so nothing is left to dismiss.
        if (!Helper.isNetworkConnected(context)) {
            new CustomDialog(context, getString(R.string.networkError), getString(R.string.noInternetConnection), null, getString(R.string.okInternetDialog)).show();
            return;
        }

        // Both known indices use the loading text. Any other value leaves the message empty.
        if (serviceIndex == LIST_DEVICES || serviceIndex == GENERATE_COUPON) {
            msg = getResources().getString(R.string.loading);
        }

        // The progress dialog is handed to the callback, which dismisses it after a response or a
        // failure.
        progressDialog = Helper.progressDialog(context, msg);
        progressDialog.show();

        switch (serviceIndex) {
            case LIST_DEVICES:
                // The cast matches only because getCallBack switches on the same serviceIndex and
                // returns the list-typed callback here.
                webServiceHelper.devicesCustomerId(Globals.customerID, (Callback<ArrayResponse<DeviceCustomerIdResponse>>) getCallBack(progressDialog));
                break;

            case GENERATE_COUPON:
                webServiceHelper.generateCoupon(childUserRequest, (Callback<ObjectResponse<CouponDevices>>) getCallBack(progressDialog));
                break;

        }
    }

    @Override
    public Callback<?> getCallBack(final ProgressDialog progressDialog) {
        // Builds a callback whose generic type fits the request chosen by serviceIndex. Unknown
        // values fall through to null.
        switch (serviceIndex) {
            case LIST_DEVICES:
                return new Callback<ArrayResponse<DeviceCustomerIdResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayResponse<DeviceCustomerIdResponse>> call, Response<ArrayResponse<DeviceCustomerIdResponse>> response) {
                        // A successful HTTP status goes to handleSuccessResponse; any other status
                        // passes its code and message to handleFailure. The dialog is dismissed
                        // after either path.
                        if (response.isSuccessful())
                            handleSuccessResponse(response);
                        else
                            handleFailure(response.code(), response.message());
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ArrayResponse<DeviceCustomerIdResponse>> call, Throwable t) {
                        // Transport errors have no HTTP code, so 0 is passed together with the
                        // throwable's text, which is also logged.
                        handleFailure(0, t.toString());
                        Log.e(TAG, t.toString());
                        progressDialog.dismiss();
                    }
                };

            case GENERATE_COUPON:
                return new Callback<ObjectResponse<CouponDevices>>() {
                    @Override
                    public void onResponse(Call<ObjectResponse<CouponDevices>> call, Response<ObjectResponse<CouponDevices>> response) {
                        // Same pattern as the list callback, typed for the single-object coupon
                        // response.
                        if (response.isSuccessful())
                            handleSuccessResponse(response);
                        else
                            handleFailure(response.code(), response.message());
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ObjectResponse<CouponDevices>> call, Throwable t) {
                        handleFailure(0, t.toString());
                        Log.e(TAG, t.toString());
                        progressDialog.dismiss();
                    }
                };

        }
        return null;
    }

    @Override
    public void handleSuccessResponse(Response<?> response) {
        switch (serviceIndex) {
            case LIST_DEVICES:
                // In both branches, a response id of 0 in the body marks success, and any other id
                // shows the server's description.
                final ArrayResponse<DeviceCustomerIdResponse> arrayResponse = (ArrayResponse<DeviceCustomerIdResponse>) response.body();
                // A new list is created on every response, so results from an earlier call are
                // replaced, not merged.
                deviceCustomerIdResponses = new ArrayList<>();
                if (arrayResponse.getResponse().getResponseId() == 0) {
                    deviceCustomerIdResponses.addAll(arrayResponse.getResult());
                    // With more than one device the picker is shown. With exactly one, the picker
                    // is skipped and that device is added to selectedDevices directly.
                    if (deviceCustomerIdResponses.size() > 1) {
                        tbGenerateCode.setVisibility(View.GONE);
                        ll.setVisibility(View.VISIBLE);
                        // The adapter gets the same list object that the done button later reads
                        // the check flags from.
                        rvDevices.setAdapter(new DevicesCouponListAdapter(this, deviceCustomerIdResponses, R.layout.list_coupon_devices));
                    } else if (deviceCustomerIdResponses.size() == 1) {
                        tbGenerateCode.setVisibility(View.VISIBLE);
                        ll.setVisibility(View.GONE);
                        selectedDevices.add(new CouponDevices(deviceCustomerIdResponses.get(0).getDeviceId()));
                    }
                } else {
                    new CustomDialog(context, getString(R.string.alert), arrayResponse.getResponse().getResponseDesc(), null, getString(R.string.ok)).show();
                }

                break;

            case GENERATE_COUPON:
                final ObjectResponse<CouponDevices> objectResponse = (ObjectResponse<CouponDevices>) response.body();
                if (objectResponse.getResponse().getResponseId() == 0) {
                    // The dialog's ok button carries the share label and its cancel button the
                    // cancel label. Both are rewired just below.
                    CustomDialog customDialog = new CustomDialog(context, getString(R.string.alert), "Coupon has been successfully generated.", getString(R.string.cancel), getString(R.string.share));
                    customDialog.show();
                    // Share sends the result's message as plain text through ACTION_SEND, then
                    // sets result 2 and finishes.
                    customDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, objectResponse.getResult().getMessage());
                            sendIntent.setType("text/plain");
                            startActivity(sendIntent);
                            setResult(2);
                            finish();
                        }
                    });
                    // Cancel also sets result 2 and finishes, so the caller gets the same result
                    // whether or not the coupon was shared.
                    customDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setResult(2);
                            finish();
                        }
                    });

                } else {
                    new CustomDialog(context, getString(R.string.alert), objectResponse.getResponse().getResponseDesc(), null, getString(R.string.ok)).show();
                }
                break;

        }
    }

    @Override
    public void handleFailure(int statusCode, String message) {
        // Passes the status code (0 for transport errors) and message to the helper, together with
        // this screen's context.
        webServiceHelper.handleFailure(context, statusCode, message);
    }
}
