/*
 * Declares a contract for handling a successful response, handling a failure by error code and
 * message, and supplying a callback.
 */
package inc.codelabs.clpushnotifications.webservices;

import retrofit2.Callback;
import retrofit2.Response;

public interface Webservice {

    void handleSuccessResponse(Response<?> response);

    void handleFailure(int errCode, String message);

    Callback<?> getCallBack();

    static void callWebService() {

    }

}
