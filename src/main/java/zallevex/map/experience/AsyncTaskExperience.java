/*
 * Downloads the experience list from the backend on a background thread when the stored version is
 * stale, and hands the outcome to ExperienceHolder and the listener on the UI thread.
 * doInBackground compares the server version given to the constructor with values in the "ixrarix"
 * preferences. onPostExecute loads either the downloaded list or the cached one.
 */
package zallevex.map.experience;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;

import hu.ixrarix.backend.myApi.MyApi;

import java.io.IOException;
import java.util.List;

import zallevex.map.MyApplication;

public class AsyncTaskExperience extends AsyncTask<String, Void, List<hu.ixrarix.backend.myApi.model.Experience>> {

	private final LoadExperiencesCompleteListener listener;
	private final int expVersionOnServer;

	public AsyncTaskExperience(LoadExperiencesCompleteListener listener, int expVersion) {
		this.listener = listener;
		this.expVersionOnServer=expVersion;
	}

	@Override
	protected List<hu.ixrarix.backend.myApi.model.Experience> doInBackground(String... urls) {
		List<hu.ixrarix.backend.myApi.model.Experience> list = null;
		SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("ixrarix", Context.MODE_PRIVATE);
		// A fetch happens when the server version exceeds the stored "expversion" or the stored
		// "lastExpUpdateInVersion" is below 20; for example, server 5 against stored 4 fetches,
		// while stored 5 with marker 20 skips and returns null.
		boolean updateExp = (expVersionOnServer > sp.getInt("expversion", 0) || sp.getInt("lastExpUpdateInVersion", 0)<20);
		if(updateExp){
			if(MyApplication.myApiService == null) {  // Only do this once
				MyApi.Builder builder = new MyApi.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
					.setRootUrl(MyApplication.API_BASE_URL);
				MyApplication.myApiService = builder.build();
			}


			try {
				list = MyApplication.myApiService.getExperienceList().execute().getData();
				// Both values are written only after execute returns, so an IOException leaves
				// them unchanged and the next run tries again.
				sp.edit().putInt("expversion", expVersionOnServer).commit();
				sp.edit().putInt("lastExpUpdateInVersion", 20).commit();

			} catch (IOException e) {
			}

		}
		return list;
	}

	@Override
	protected void onPostExecute(List<hu.ixrarix.backend.myApi.model.Experience> downloadResult) {
		if(listener != null){
			// Fall back to the cached list when nothing was downloaded
			if(downloadResult != null){

				ExperienceHolder.loadExperiencesFromBackend(downloadResult);
				listener.onTaskCompleteExperiences();

			} else{
				ExperienceHolder.loadExperiencesFromDisk();
				listener.onTaskCompleteExperiences();
			}
	}}

	public interface LoadExperiencesCompleteListener {

		void onTaskCompleteExperiences();
		void onError();
	}


}
