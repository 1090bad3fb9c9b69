/*
 * Fetches a JSON config off the main thread, then on the main thread copies it into the static
 * flags of Utils and sends the local "doneserver" broadcast whether or not the fetch worked. A
 * failed request, a non-2xx status or an unparsable body yields null, which leaves toShowAds as it
 * was and sets both update flags false.
 */
package garnevan.musicplayerforyoutube;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the config JSON, sets the flags in Utils from it, and sends "doneserver" either way.
 */
public class OkHttpHandlerNew extends AsyncTask<String, Void, JSONObject> {
    /**
     * Static and non-final, so every task shares one client and a test can swap in its own.
     */
    static OkHttpClient client = new OkHttpClient();

    private final Context context;

    public OkHttpHandlerNew(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected JSONObject doInBackground(String... urls) {
        try (Response response = client.newCall(new Request.Builder().url(urls[0]).build()).execute()) {
            // A 500 with a JSON body still gives null.
            if (response.isSuccessful()) {
                return new JSONObject(response.body().string());
            }
        } catch (IOException | JSONException e) {
            // null: the config can't be read
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject config) {
        if (config != null) {
            // An absent key keeps the current value, so ads stay as they were set before.
            Utils.toShowAds = config.optBoolean("showads", Utils.toShowAds);
        }
        Utils.isUpdateavailable = config != null && config.optBoolean("updateavailable");
        Utils.forceupdate = config != null && config.optBoolean("forceupdate");
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("doneserver"));
    }
}
