/*
 * Sends a device registration model to the server asynchronously and reports the outcome only
 * through log messages under one tag. One Retrofit service, built when the class loads, backs
 * every call. The callback keeps three cases apart: the request failing outright, the server
 * answering with an HTTP error status, and the server answering with its own result code.
 */
package inc.codelabs.clpushnotifications.utils;

import android.util.Log;

import inc.codelabs.clpushnotifications.models.ObjectResponse;
import inc.codelabs.clpushnotifications.models.UserRegisterModel;
import inc.codelabs.clpushnotifications.webservices.ApiClient;
import inc.codelabs.clpushnotifications.webservices.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WebServiceHelper {

    private static final ApiInterface apiService =
            ApiClient.getClient().create(ApiInterface.class);

    private static final String TAG = "CLPushNotificationsLog";


    public static void userRegister(UserRegisterModel model) {
        try {
            Call<ObjectResponse> registerResponseCall = apiService.userRegister(model);
            // enqueue returns at once and the callback runs later, so userRegister gives its
            // caller no result.
            registerResponseCall.enqueue(new Callback<ObjectResponse>() {
                @Override
                public void onResponse(Call<ObjectResponse> call, Response<ObjectResponse> response) {
                    if (response.isSuccessful()) {
                        ObjectResponse reg = response.body();
                        // A result code of 0 counts as success and is logged at info level; any
                        // other code is logged as an error with the server's message.
                        if (reg.getResponse().getResponseCode() == 0) {
                            Log.i(TAG, reg.getResponse().getResponseMessage());
                        } else {
                            Log.e(TAG, reg.getResponse().getResponseMessage());
                        }
                    } else {
                        // A non-2xx status is logged as code plus message, for example "500
                        // Internal Server Error".
                        Log.e(TAG, response.code() + " " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<ObjectResponse> call, Throwable t) {
                    Log.e(TAG, "Ops something wrong", t);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueueing the call land here; exceptions
            // inside the callback happen later and are not caught.
            Log.e(TAG, "Ops something wrong", e);
        }
    }
}
