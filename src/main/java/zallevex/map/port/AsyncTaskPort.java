/*
 * Fetches the port list from the backend API on a background thread, unless shared preferences
 * show the stored data is current, then fills PortHolder on the UI thread. A successful fetch goes
 * to PortHolder.loadPortsFromBackend. A skipped or failed fetch falls back to
 * PortHolder.loadPortsFromDisk. In both cases the listener then gets onTaskCompletePorts.
 */
package zallevex.map.port;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;

import hu.ixrarix.backend.myApi.MyApi;
import hu.ixrarix.backend.myApi.model.PortBean;

import java.io.IOException;
import java.util.List;

import zallevex.map.MyApplication;

public class AsyncTaskPort extends AsyncTask<String, Void, List<hu.ixrarix.backend.myApi.model.Port>> {

	 /**
	  * When this is null, onPostExecute loads nothing at all.
	  */
	 private final LoadPortsCompleteListener listener;
	 private final int portVersionOnServer;

	 public interface LoadPortsCompleteListener{
	    public abstract void onTaskCompletePorts();
	    public abstract void onError();
	 }
	
	 public AsyncTaskPort(LoadPortsCompleteListener listener, int portVersionOnServer) {
	     this.listener 				=  listener;
	     this.portVersionOnServer	=	portVersionOnServer;
	 }
	
	@Override
	protected List<hu.ixrarix.backend.myApi.model.Port> doInBackground(String... params) {
		
		SharedPreferences prefs	=	MyApplication.getAppContext().getSharedPreferences(
				  "ixrarix", Context.MODE_PRIVATE);
		
		// The fetch is skipped only when the stored version is at least the server's and the
		// stored marker is at least 20. For example, server version 5 with stored version 5 and
		// marker 20 skips. Stored version 4, or a marker still at its default 0, fetches.
		if (portVersionOnServer <= prefs.getInt("portversion",  0) &&
				prefs.getInt("lastPortUpdateInVersion",  0) >= 20)
			return null;
		
		 // The built client is kept in a static field, so later tasks and other callers reuse it.
		 if(MyApplication.myApiService == null) {  // Only do this once
		  MyApi.Builder builder = new MyApi.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
		  .setRootUrl(MyApplication.API_BASE_URL);
		
		  MyApplication.myApiService = builder.build();
		 }
		try {
			PortBean messageRecord = MyApplication.myApiService.getPortList().execute();
			
			List<hu.ixrarix.backend.myApi.model.Port> l	=	messageRecord.getData();
    		
    		// The version and the update marker are stored only after a successful fetch, so a
    		// failed fetch is retried on the next run.
    		prefs.edit().putInt("portversion", portVersionOnServer).commit();
    		prefs.edit().putInt("lastPortUpdateInVersion", 20).commit();
			
			return l;
		} catch (IOException e) {
			// An I/O failure returns null, which onPostExecute treats like a skip and answers by
			// loading from disk; other exceptions are not caught here.
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(List<hu.ixrarix.backend.myApi.model.Port> result) {
		// onPostExecute runs on the UI thread, after doInBackground has returned.
		if (listener != null)
		{
			if (result != null)
			{
				PortHolder.loadPortsFromBackend(result);
				listener.onTaskCompletePorts();
			}
			else
			{
				PortHolder.loadPortsFromDisk();
				listener.onTaskCompletePorts();
			}
		}
	}

}
