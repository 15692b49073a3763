/*
 * Activity that, when its views are set up, fires four WebServiceHelper requests with fixed
 * arguments. For each one it logs only whether the HTTP call succeeded or the failure message. It
 * reuses the splash layout and shows no results, and manipulateViews does nothing.
 */
package com.pribetor.customer.app;

import android.util.Log;

import com.pribetor.customer.app.models.ArrayResponse;
import com.pribetor.customer.app.models.ChildUserRequest;
import com.pribetor.customer.app.models.ContactExistance;
import com.pribetor.customer.app.models.CouponDetail;
import com.pribetor.customer.app.models.CouponDevices;
import com.pribetor.customer.app.models.CouponResponse;
import com.pribetor.customer.app.models.CouponsList;
import com.pribetor.customer.app.models.ObjectResponse;
import com.pribetor.customer.app.webservices.WebServiceHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestService extends BaseActivity {
    WebServiceHelper webServiceHelper;
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        // Created here because every call below needs it and initViews is this screen's only setup
        // hook with code.
        webServiceHelper = new WebServiceHelper();
        // Response bodies are never read here or in the calls below; each log line holds just
        // isSuccessful or the throwable's message, with an empty tag.
        webServiceHelper.getDevicesListAgainstCoupon("GM2EEO", new Callback<ObjectResponse<CouponResponse>>() {
            @Override
            public void onResponse(Call<ObjectResponse<CouponResponse>> call, Response<ObjectResponse<CouponResponse>> response) {
                Log.i("", "" + response.isSuccessful());
            }

            @Override
            public void onFailure(Call<ObjectResponse<CouponResponse>> call, Throwable t) {
                Log.i("", "" + t.getMessage());

            }
        });

        webServiceHelper.getCouponsByCustomerID("CUS-AAA0002", new Callback<ObjectResponse<CouponsList<CouponDetail<CouponDevices>>>>() {
            @Override
            public void onResponse(Call<ObjectResponse<CouponsList<CouponDetail<CouponDevices>>>> call, Response<ObjectResponse<CouponsList<CouponDetail<CouponDevices>>>> response) {
                Log.i("", "" + response.isSuccessful());

            }

            @Override
            public void onFailure(Call<ObjectResponse<CouponsList<CouponDetail<CouponDevices>>>> call, Throwable t) {
                Log.i("", "" + t.getMessage());
            }
        });

        // The list mixes three number shapes: eight digits, a leading zero and a plus prefix.
        ArrayList<ContactExistance> contacts = new ArrayList<>();
        contacts.add(new ContactExistance("11111222"));
        contacts.add(new ContactExistance("03000000001"));
        contacts.add(new ContactExistance("+923000000002"));
        webServiceHelper.verifyContacts(contacts, new Callback<ArrayResponse<ContactExistance>>() {
            @Override
            public void onResponse(Call<ArrayResponse<ContactExistance>> call, Response<ArrayResponse<ContactExistance>> response) {
                Log.i("", "" + response.isSuccessful());
            }

            @Override
            public void onFailure(Call<ArrayResponse<ContactExistance>> call, Throwable t) {
                Log.i("", "" + t.getMessage());

            }
        });

        // These two CouponDevices entries form the device list passed as the last argument of the
        // ChildUserRequest.
        ArrayList<CouponDevices> couponDevices = new ArrayList<>();
        couponDevices.add(new CouponDevices("11111222"));
        couponDevices.add(new CouponDevices("11111223"));

        // Uses the same customer id as the getCouponsByCustomerID call above, paired with the two
        // devices.
        ChildUserRequest<CouponDevices> childUserRequest = new ChildUserRequest<>("CUS-AAA0002", "month", "+923000000001", "1", couponDevices);
        webServiceHelper.generateCoupon(childUserRequest,
                new Callback<ObjectResponse<CouponDevices>>() {
                    @Override
                    public void onResponse(Call<ObjectResponse<CouponDevices>> call, Response<ObjectResponse<CouponDevices>> response) {
                        Log.i("", "" + response.isSuccessful());
                    }

                    @Override
                    public void onFailure(Call<ObjectResponse<CouponDevices>> call, Throwable t) {
                        Log.i("", "" + t.getMessage());

                    }
                });
    }

    /**
     * Left empty; all of this screen's work happens in initViews.
     */
    @Override
    protected void manipulateViews() {

    }
}
