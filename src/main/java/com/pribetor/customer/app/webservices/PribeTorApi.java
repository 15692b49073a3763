package com.pribetor.customer.app.webservices;

import com.pribetor.customer.app.models.AccountSuspendedResponse;
import com.pribetor.customer.app.models.ArrayResponse;
import com.pribetor.customer.app.models.ChildUserRequest;
import com.pribetor.customer.app.models.CommonResponse;
import com.pribetor.customer.app.models.ContactExistance;
import com.pribetor.customer.app.models.CouponDetail;
import com.pribetor.customer.app.models.CouponDevices;
import com.pribetor.customer.app.models.CouponResponse;
import com.pribetor.customer.app.models.CouponsList;
import com.pribetor.customer.app.models.CreateAnAccountResponse;
import com.pribetor.customer.app.models.DashboardResponse;
import com.pribetor.customer.app.models.DeviceCustomerIdResponse;
import com.pribetor.customer.app.models.InvoiceDetail;
import com.pribetor.customer.app.models.ObjectResponse;
import com.pribetor.customer.app.models.RequestOTPResponse;
import com.pribetor.customer.app.models.ServiceDetail;
import com.pribetor.customer.app.models.SignInResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The servers' paths, relative to their base URLs: the app's server (Constants.BASE_URL), the
 * billing-and-service server (BILLING_BASE_URL) and the phone verification service
 * (OTP_BASE_URL). Reads are GETs with query parameters, writes are POSTs with a JSON body.
 */
interface PribeTorApi {

    // The app's server: accounts.
    @POST("sign_in")
    Call<ObjectResponse<SignInResponse>> signIn(@Body Map<String, Object> body);

    /**
     * Gson writes each Map body as one JSON object, one field per entry, and the keys and their
     * order come from the callers of WebServiceHelper.body.
     */
    @POST("create_account")
    Call<ObjectResponse<CreateAnAccountResponse>> createAnAccount(@Body Map<String, Object> body);

    @POST("recover_password")
    Call<ObjectResponse<Object>> recoveryPassword(@Body Map<String, Object> body);

    @POST("reset_password")
    Call<ObjectResponse<Object>> resetPassword(@Body Map<String, Object> body);

    @POST("verify_customer")
    Call<CommonResponse> verifyToPribeTor(@Body Map<String, Object> body);

    @GET("account_status")
    Call<ObjectResponse<AccountSuspendedResponse>> userAccountStatus(@Query("customer_id") String customerId);

    // The app's server: devices and dashboard.
    @GET("devices")
    Call<ArrayResponse<DeviceCustomerIdResponse>> devicesCustomerId(@Query("customer_id") String customerId);

    /**
     * Both values go in the query string, and Retrofit URL-encodes them there.
     */
    @GET("dashboard")
    Call<ObjectResponse<DashboardResponse>> dashboardDeviceData(@Query("device_id") String deviceId, @Query("date") String date);

    @POST("update_device")
    Call<ObjectResponse<Object>> updateDeviceSetting(@Body Map<String, Object> body);

    // The app's server: coupons and contacts.
    @GET("verify_coupon")
    Call<ObjectResponse> verifyCoupon(@Query("coupon_no") String couponNo);

    @GET("coupons")
    Call<ObjectResponse<CouponsList<CouponDetail<CouponDevices>>>> getCouponsByCustomerID(@Query("customer_id") String customerId);

    /**
     * Here and in verifyCoupon, ObjectResponse is raw, so the converter gets no type argument and
     * the payload is read without a declared model type.
     */
    @POST("deactivate_coupon")
    Call<ObjectResponse> deactivateCoupon(@Body Map<String, Object> body);

    /**
     * The body is a model object rather than a map: Gson writes its fields as the JSON object, and
     * the reply's payload is read as CouponDevices.
     */
    @POST("generate_coupon")
    Call<ObjectResponse<CouponDevices>> generateCoupon(@Body ChildUserRequest<CouponDevices> request);

    @GET("coupon_devices")
    Call<ObjectResponse<CouponResponse>> getDevicesListAgainstCoupon(@Query("coupon_no") String couponNo);

    /**
     * A List body goes out as a JSON array of the contacts, and the reply is read as an array of
     * the same type.
     */
    @POST("verify_contacts")
    Call<ArrayResponse<ContactExistance>> verifyContacts(@Body List<ContactExistance> contacts);

    // The billing-and-service server.
    @GET("invoices")
    Call<ArrayResponse<InvoiceDetail>> getInvoiceList(@Query("customer_id") String customerId);

    @GET("invoice")
    Call<ObjectResponse<InvoiceDetail>> getInvoiceDetail(@Query("invoice_no") String invoiceNo);

    @GET("services")
    Call<ArrayResponse<ServiceDetail>> getServiceList(@Query("customer_id") String customerId);

    @GET("service")
    Call<ObjectResponse<ServiceDetail>> getServiceDetail(@Query("work_order_id") String workOrderId);

    // The phone verification service.
    @POST("request")
    Call<RequestOTPResponse> resendOrRequestOTP(@Body Map<String, Object> body);

    /**
     * Both verification calls, like verify_customer, are read straight into their own response
     * type, not wrapped in ObjectResponse or ArrayResponse as the other replies are.
     */
    @POST("verify")
    Call<RequestOTPResponse> verifyOTP(@Body Map<String, Object> body);
}
