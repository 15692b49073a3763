package inc.codelabs.clpushnotifications.webservices;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * It's the push module's Retrofit client (Gson) for the push server. The module keeps its own
 * setting, apart from the app's: BASE_URL defaults to this machine, can be given to a run as
 * -Dpribetor.push.url=... and can be changed by the app or a test before the first call.
 */
public class ApiClient {

    /**
     * It's the push server's base URL; it must end with "/".
     */
    public static String BASE_URL = System.getProperty("pribetor.push.url", "http://localhost:8080/push/");

    private static Retrofit retrofit = null;

    /**
     * It's the client for BASE_URL, built on the first call and built again when BASE_URL has
     * changed since.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
