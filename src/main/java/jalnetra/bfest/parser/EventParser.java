package jalnetra.bfest.parser;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class EventParser {
    private static final String MAIN_URL = "https://api.festival.example/C_Api/";
    public static final String TAG = "TAG";


    /**
     * Sends idBulan by POST to getEvent, under the URL that the system property "bfest.api.url"
     * holds (MAIN_URL when unset), and returns the parsed array. It returns null on a network
     * or JSON failure, so callers must null-check.
     */
    public static JSONArray getEvent(String idBulan) {
        try {

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS).build();

            RequestBody requestBody = new FormBody.Builder()
                    .add("idBulan", idBulan)
                    .build();

            Request request = new Request.Builder()
                    .url(System.getProperty("bfest.api.url", MAIN_URL) + "getEvent")
                    .post(requestBody)
                    .build();

            // execute() blocks, so this must run off the Android main thread.
            Response response = client.newCall(request).execute();

            // The HTTP status is not checked, so any body is parsed. A body that is not a JSON
            // array ends in JSONException and null.
            return new JSONArray(response.body().string());
        } catch (IOException | JSONException e) {
            Log.e(TAG, "" + e.getLocalizedMessage());

            return null;
        }
    }


}
