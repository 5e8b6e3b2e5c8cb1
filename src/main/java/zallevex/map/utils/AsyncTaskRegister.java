/*
 * Registers an email and password with the backend off the UI thread and reports the result to a
 * listener on the UI thread. doInBackground builds the shared MyApi client on first use and calls
 * registerUser. On success it stores the email under "user" in the preferences. onPostExecute then
 * chooses the listener method by whether error stayed empty.
 */
package zallevex.map.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;

import hu.ixrarix.backend.myApi.MyApi;

import java.io.IOException;

import zallevex.map.MyApplication;
import zallevex.map.R;

public class AsyncTaskRegister extends AsyncTask<String, Void, Void> {
    private final RegistrationCompleteListener listener;
    private SharedPreferences sp;
    private String email;
    private String password;
    /**
     * An empty string means success. doInBackground sets it before onPostExecute reads it.
     */
    private String error;

    public interface RegistrationCompleteListener {
        void onRegistrationTaskComplete();
        void onRegistrationError(String error);
    }

    public AsyncTaskRegister(RegistrationCompleteListener listener, String email, String password){
        this.listener = listener;
        this.email = email;
        this.password = password;
        sp = MyApplication.getAppContext().getSharedPreferences("ixrarix", Context.MODE_PRIVATE);
    }

    protected Void doInBackground(String... vals) {

        // The reset ensures any non-empty value comes from this run.
        error = "";

        // The client is kept on MyApplication so every task reuses it; it is built with no request
        // initializer.
        if (MyApplication.myApiService == null) {  // Only do this once
            MyApi.Builder builder = new MyApi.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new AndroidJsonFactory(), null)
                    .setRootUrl(MyApplication.API_BASE_URL);

            MyApplication.myApiService = builder.build();
        }

        try {
            // getSuccess false means the backend refused the registration, which is reported with
            // the "username in use" text.
            if (!MyApplication.myApiService.registerUser(email,password).execute().getSuccess()) {
                error = MyApplication.getAppContext().getString(R.string.username_in_use);
            } else {
                // The email is saved only after the backend accepts the registration.
                sp.edit().putString("user",email).commit();
            }
        } catch (IOException e) {
            // A failed request is reported as an error, never as a registration.
            error = e.toString();
            return null;
        }
        return null;

    }

    protected void onPostExecute(Void result) {
        // With a null listener the result is simply dropped.
        if (listener != null) {
            if (error.equals("")) {
                listener.onRegistrationTaskComplete();
            } else {
                listener.onRegistrationError(error);
            }
        }
    }
}
