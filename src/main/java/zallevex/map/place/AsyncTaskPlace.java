/*
 * Fetches the place list from the backend on a background thread, but only when the server's place
 * version is newer than the stored one or the stored update marker is below 20. The result goes to
 * PlaceHolder: a non-null list is loaded as fresh data, while null (no fetch needed, or a failed
 * request) makes PlaceHolder reload the saved list from preferences. The listener's
 * onTaskCompletePlaces is called in both cases, and onError is not called anywhere in this class.
 */
package zallevex.map.place;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;

import hu.ixrarix.backend.myApi.MyApi;

import java.io.IOException;
import java.util.List;

import zallevex.map.MyApplication;

public class AsyncTaskPlace extends AsyncTask<String, Void, List<hu.ixrarix.backend.myApi.model.Place>> {
	private final LoadPlacesCompleteListener listener;
	private final int placeVersionOnServer;

	public interface LoadPlacesCompleteListener {
		public void onTaskCompletePlaces();

		public void onError();
	}

	public AsyncTaskPlace(LoadPlacesCompleteListener listener, int placeVersionOnServer) {
		this.listener = listener;
		this.placeVersionOnServer = placeVersionOnServer;
	}

	@Override
	protected List<hu.ixrarix.backend.myApi.model.Place> doInBackground(String... args) {
		SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("ixrarix", Context.MODE_PRIVATE);
		int latestUpdateInVersion = 20;

		// Example: server version 5 with stored 4 triggers a fetch. Equal versions still fetch
		// while lastUpdateInVersion is stored below 20.
		if (placeVersionOnServer > sp.getInt("placeversion", 0) || sp.getInt("lastUpdateInVersion", 0) < latestUpdateInVersion) {

			// The service object is shared through MyApplication, so it is built once and then
			// reused by later tasks.
			if (MyApplication.myApiService == null) { // Only do this once
				MyApi.Builder builder = new MyApi.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
						.setRootUrl(MyApplication.API_BASE_URL);
				MyApplication.myApiService = builder.build();
			}

			try {
				List<hu.ixrarix.backend.myApi.model.Place> placelist = MyApplication.myApiService.getPlaceListV2(3).execute().getData();
				// Both markers are written only after a successful request, so a failed fetch is
				// retried on the next run.
				sp.edit().putInt("placeversion", placeVersionOnServer).commit();
				sp.edit().putInt("lastUpdateInVersion", latestUpdateInVersion).commit();
				return placelist;
			} catch (IOException e) {
				return null;
			}

		}
		return null;
	}

	@Override
	protected void onPostExecute(List<hu.ixrarix.backend.myApi.model.Place> result) {
		// With no listener, PlaceHolder is not touched at all.
		if (listener != null) {
			if (result != null) {
				PlaceHolder.loadPlacesFromBackend(result);
				listener.onTaskCompletePlaces();
			} else {
				PlaceHolder.loadPlacesFromDisk();
				listener.onTaskCompletePlaces();

			}

		}
	}

}
