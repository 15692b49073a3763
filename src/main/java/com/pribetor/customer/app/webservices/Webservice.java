package com.pribetor.customer.app.webservices;

import android.app.ProgressDialog;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * What a screen that calls a server implements: it sends its request, builds the callback that
 * gets the reply (implementors narrow the return type), and handles a reply or a failure.
 */
public interface Webservice {

    void callWebService();

    Callback<?> getCallBack(ProgressDialog progressDialog);

    void handleSuccessResponse(Response<?> response);

    /**
     * code is the HTTP status, or 0 when no HTTP reply arrived.
     */
    void handleFailure(int code, String message);
}
