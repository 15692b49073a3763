/*
 * Declares the Retrofit endpoint that posts a registration model as a JSON body to the relative
 * path insert_device and returns a call yielding ObjectResponse.
 */
package inc.codelabs.clpushnotifications.webservices;

import inc.codelabs.clpushnotifications.models.ObjectResponse;
import inc.codelabs.clpushnotifications.models.UserRegisterModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiInterface {

    @Headers({ "Content-Type: application/json" })
    @POST("insert_device")
    Call<ObjectResponse> userRegister(@Body UserRegisterModel requestModel);

}
