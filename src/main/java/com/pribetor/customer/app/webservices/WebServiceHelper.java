/*
 * Each public method packs its arguments into a request on the api proxy, enqueues it and returns
 * at once. The reply or failure later reaches the given callback through the executor set in
 * create. A helper reads its base URL only once, in its constructor, so a later change to
 * Constants.BASE_URL or Constants.BILLING_BASE_URL reaches only helpers built afterwards. The two
 * phone verification methods instead read Constants.OTP_BASE_URL on every call. body() builds the
 * ordered maps that the shared Gson instance turns into JSON, and handleFailure is the shared way
 * to report a failed call.
 */
package com.pribetor.customer.app.webservices;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pribetor.customer.app.R;
import com.pribetor.customer.app.dialogs.CustomDialog;
import com.pribetor.customer.app.models.ArrayResponse;
import com.pribetor.customer.app.models.ChildUserRequest;
import com.pribetor.customer.app.models.CommonResponse;
import com.pribetor.customer.app.models.ContactExistance;
import com.pribetor.customer.app.models.CouponDetail;
import com.pribetor.customer.app.models.CouponDevices;
import com.pribetor.customer.app.models.CouponsList;
import com.pribetor.customer.app.models.CreateAnAccountResponse;
import com.pribetor.customer.app.models.InvoiceDetail;
import com.pribetor.customer.app.models.ObjectResponse;
import com.pribetor.customer.app.models.RequestOTPResponse;
import com.pribetor.customer.app.models.ServiceDetail;
import com.pribetor.customer.app.models.SignInResponse;
import com.pribetor.customer.app.utils.Constants;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's calls to its servers, one method a call: each enqueues one request and hands the reply
 * to the callback it is given, on the main thread (set here, as Retrofit does so by itself only on a
 * device, not under Robolectric). new WebServiceHelper() talks to the app's server
 * (Constants.BASE_URL); new WebServiceHelper(url) to the billing-and-service server at url, null
 * meaning Constants.BILLING_BASE_URL. The phone verification calls go to Constants.OTP_BASE_URL.
 * The methods that HomeActivity calls take the raw Callback, since it passes a Callback<*>.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class WebServiceHelper {

    private static final String TAG = "WebServiceHelper";

    /**
     * The models' Date fields travel in this form.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    // One OkHttpClient is shared by every proxy built here, so the requests to all three servers
    // use the same connection pool and dispatcher threads.
    private static final OkHttpClient CLIENT = new OkHttpClient();

    // Every method except the two phone verification ones sends through this proxy, so all of them
    // reach the server chosen in the constructor.
    private final PribeTorApi api;

    public WebServiceHelper() {
        api = create(Constants.BASE_URL);
    }

    public WebServiceHelper(String billingBaseUrl) {
        api = create(billingBaseUrl != null ? billingBaseUrl : Constants.BILLING_BASE_URL);
    }

    private static PribeTorApi create(String baseUrl) {
        // Each callback is posted as a message to the main looper, so it runs only when that
        // looper next processes its queue, never on the OkHttp thread that read the reply.
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .callbackExecutor(mainThread::post)
                .build()
                .create(PribeTorApi.class);
    }

    // Keys and values alternate, e.g. body("a", 1, "b", true) gives {a=1, b=true}; the count must
    // be even and each key a String, or the loop throws on the missing value or on the cast.
    // LinkedHashMap keeps the insertion order, and a repeated key keeps its first position but
    // takes the last value.
    private static Map<String, Object> body(Object... keysAndValues) {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }

    // Raw Call and Callback let the typed and untyped public methods share one path; enqueue
    // returns at once and never runs the callback itself.
    private static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }

    // region Accounts
    public void signIn(String phone, String password, Callback<ObjectResponse<SignInResponse>> callback) {
        // A null argument stays in the map, but this Gson is built without serializeNulls, so that
        // field is dropped from the JSON.
        enqueue(api.signIn(body("primary_number", phone, "password", password)), callback);
    }

    public void createAnAccount(String firstName, String lastName, String phone, String password, String email,
                                String countryCodeWithPlus, String countryNameCode,
                                Callback<ObjectResponse<CreateAnAccountResponse>> callback) {
        enqueue(api.createAnAccount(body("first_name", firstName, "last_name", lastName, "primary_number", phone,
                "password", password, "email", email, "country_code", countryCodeWithPlus,
                "country_name_code", countryNameCode)), callback);
    }

    public void recoveryPassword(String phone, Callback<ObjectResponse<Object>> callback) {
        enqueue(api.recoveryPassword(body("primary_number", phone)), callback);
    }

    public void resetPassword(String customerId, String currentPassword, String newPassword, Callback<ObjectResponse<Object>> callback) {
        enqueue(api.resetPassword(body("customer_id", customerId, "current_password", currentPassword,
                "new_password", newPassword)), callback);
    }

    public void verifyToPribeTor(String customerId, Callback<CommonResponse> callback) {
        enqueue(api.verifyToPribeTor(body("customer_id", customerId)), callback);
    }

    public void userAccountStatus(String customerId, Callback callback) {
        enqueue(api.userAccountStatus(customerId), callback);
    }
    // endregion

    // region Phone verification
    public void resendOrRequestOTP(String mobile, String via, Callback<RequestOTPResponse> callback) {
        // Builds a new proxy on each call, from Constants.OTP_BASE_URL as it is at that moment, so
        // this helper's own base URL plays no part.
        enqueue(create(Constants.OTP_BASE_URL).resendOrRequestOTP(body("mobile", mobile, "via", via)), callback);
    }

    public void verifyOTP(int countryCode, String mobile, String code, Callback<RequestOTPResponse> callback) {
        enqueue(create(Constants.OTP_BASE_URL).verifyOTP(body("country_code", countryCode, "mobile", mobile,
                "code", code)), callback);
    }
    // endregion

    // region Devices and dashboard
    public void devicesCustomerId(String customerId, Callback callback) {
        enqueue(api.devicesCustomerId(customerId), callback);
    }

    /**
     * date is "MM/dd/yyyy".
     */
    public void dashboardDeviceData(String deviceId, String date, Callback callback) {
        enqueue(api.dashboardDeviceData(deviceId, date), callback);
    }

    public void updateDeviceSetting(String customerId, String deviceName, boolean isDefault, String deviceId,
                                    Callback<ObjectResponse<Object>> callback) {
        // The JSON key order (customer_id, device_id, device_name, default) differs from the
        // parameter order, and isDefault is written as JSON true or false.
        enqueue(api.updateDeviceSetting(body("customer_id", customerId, "device_id", deviceId,
                "device_name", deviceName, "default", isDefault)), callback);
    }
    // endregion

    // region Coupons and contacts
    public void verifyCoupon(String couponNo, Callback<ObjectResponse> callback) {
        enqueue(api.verifyCoupon(couponNo), callback);
    }

    public void getCouponsByCustomerID(String customerId, Callback<ObjectResponse<CouponsList<CouponDetail<CouponDevices>>>> callback) {
        enqueue(api.getCouponsByCustomerID(customerId), callback);
    }

    public void deactivateCoupon(String couponNo, Callback<ObjectResponse> callback) {
        enqueue(api.deactivateCoupon(body("coupon_no", couponNo)), callback);
    }

    public void generateCoupon(ChildUserRequest<CouponDevices> request, Callback<ObjectResponse<CouponDevices>> callback) {
        enqueue(api.generateCoupon(request), callback);
    }

    public void getDevicesListAgainstCoupon(String couponNo, Callback callback) {
        enqueue(api.getDevicesListAgainstCoupon(couponNo), callback);
    }

    public void verifyContacts(List<ContactExistance> contacts, Callback<ArrayResponse<ContactExistance>> callback) {
        enqueue(api.verifyContacts(contacts), callback);
    }
    // endregion

    // region Billing and services
    public void getInvoiceList(String customerId, Callback callback) {
        // This method and the other billing calls reach the billing server only on a helper built
        // with the one-argument constructor; on a default helper they go to Constants.BASE_URL.
        enqueue(api.getInvoiceList(customerId), callback);
    }

    public void getInvoiceDetail(String invoiceNo, Callback<ObjectResponse<InvoiceDetail>> callback) {
        enqueue(api.getInvoiceDetail(invoiceNo), callback);
    }

    public void getServiceList(String customerId, Callback<ArrayResponse<ServiceDetail>> callback) {
        enqueue(api.getServiceList(customerId), callback);
    }

    public void getServiceDetail(String workOrderId, Callback<ObjectResponse<ServiceDetail>> callback) {
        enqueue(api.getServiceDetail(workOrderId), callback);
    }
    // endregion

    /**
     * Tells the user that a call failed: code 0 means no HTTP reply arrived (no server, no network,
     * or a reply that could not be read), any other code is the server's HTTP status.
     */
    public void handleFailure(Context context, int code, String message) {
        // The failure is logged before the finishing check, so it is recorded even when no dialog
        // follows.
        Log.e(TAG, code + " " + message);
        // No dialog is shown over an activity that is finishing; any other context, including a
        // non-activity one, goes on to the dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // For example, code 500 with message "Internal Server Error" gives "(500 Internal Server
        // Error)", code 404 with a null or empty message gives "(404)", and code 0 ignores the
        // message.
        String text = code == 0
                ? "The server could not be reached. Please check your connection and try again."
                : "The server answered with an error (" + code + (message == null || message.isEmpty() ? "" : " " + message)
                + "). Please try again later.";
        // The title follows the same split as the text: the network error string for code 0, the
        // alert string for any other code.
        new CustomDialog(context, context.getString(code == 0 ? R.string.networkError : R.string.alert), text,
                null, context.getString(R.string.ok)).show();
    }
}
