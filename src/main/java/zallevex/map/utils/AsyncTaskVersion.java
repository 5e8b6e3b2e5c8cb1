/*
 * Fetches the backend's database version numbers off the UI thread, optionally after a login
 * check, and passes them to a listener. The three-argument constructor turns on the login step. In
 * that step checkPassword must succeed, and the email is saved under "user", before
 * getDatabaseVersion is called. onPostExecute treats a null result as failure and passes the
 * listener whatever error text was set.
 */
package zallevex.map.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;

import hu.ixrarix.backend.myApi.MyApi;
import hu.ixrarix.backend.myApi.model.DatabaseVersion;

import java.io.IOException;

import zallevex.map.MyApplication;
import zallevex.map.R;

public class AsyncTaskVersion extends AsyncTask<String, Void, DatabaseVersion> {
    private final LoadVersionCompleteListener listener;
    private SharedPreferences sp;
    private String email;
    private String password;
    private String error;
    /**
     * This stays false with the one-argument constructor, which also leaves sp null; sp is used
     * only on the login path.
     */
    private boolean login;

    public interface LoadVersionCompleteListener {
        void onTaskComplete(int appVersion, int portVersion, int placeVersion, int eventVersion, int experienceversion);
        void onError(String error);
    }

    public AsyncTaskVersion(LoadVersionCompleteListener listener){
        this.listener = listener;
    }

    public AsyncTaskVersion(LoadVersionCompleteListener listener, String email, String password){
        this.listener = listener;
        login = true;
        this.email = email;
        this.password = password;
        sp = MyApplication.getAppContext().getSharedPreferences("ixrarix", Context.MODE_PRIVATE);
    }

    protected DatabaseVersion doInBackground(String... vals) {

        // Reset so that only this run can set a message.
        error = "";

        if (MyApplication.myApiService == null) {  // Only do this once
            MyApi.Builder builder = new MyApi.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new AndroidJsonFactory(), null)
                    .setRootUrl(MyApplication.API_BASE_URL);

            MyApplication.myApiService = builder.build();
        }

        try {
            if (login) {
                if (!MyApplication.myApiService.checkPassword(email,password).execute().getSuccess()) {
                    error = MyApplication.getAppContext().getString(R.string.invaliduser);
                    // Returning here skips the version fetch, so onPostExecute reports the
                    // invalid-user message.
                    return null;
                } else {
                    sp.edit().putString("user",email).commit();
                }
            }
            return MyApplication.myApiService.getDatabaseVersion().execute();
        } catch (IOException e) {
            // error is still the empty string from the reset, so onError receives "" for a network
            // failure.
            return null;
        }

    }

    protected void onPostExecute(DatabaseVersion version) {
        if (listener != null) {
            if (version != null) {
                // The values are passed in the order app, ports, places, events, experience,
                // matching the listener's parameters.
                listener.onTaskComplete(version.getAppVersion(),version.getPortsVersion(),version.getPlacesVersion(),version.getEventsVersion(),version.getExperienceVersion());
            } else {
                listener.onError(error);
            }
        }
    }
}
