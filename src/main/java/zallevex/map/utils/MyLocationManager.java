/*
 * A single shared object that takes GPS and network fixes and passes on only those that beat the
 * current best, to one bound listener. The first bindLocationListener starts both providers with a
 * 10 s minimum interval and a 10 m minimum distance. Later binds only swap the listener and replay
 * the best fix so far. stopLocationMonitoring removes updates and clears started, so the next bind
 * restarts them. Provider state changes are passed on as short status strings.
 */
package zallevex.map.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import zallevex.map.MyApplication;

public class MyLocationManager implements LocationListener {

	public interface MyLocationListener {
		void onNewLocation(Location value);
		void onStatus(String status);
	}

	/**
	 * 120,000 ms, in the same millisecond units as Location.getTime.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	private static MyLocationManager instance = null;
	/**
	 * Only one listener is held; binding another replaces it.
	 */
	private MyLocationListener myLocationListener;
	private Location currentBest;
	private LocationManager locationManager;
	private boolean started = false;

	protected MyLocationManager(){
	}

	public static MyLocationManager getInstance() {
		if (instance == null) instance = new MyLocationManager();
		return instance;
	}

	public void bindLocationListener(MyLocationListener listener) {
		myLocationListener = listener;
		if (!started) {
			started = true;
			startLocationMonitoring(MyApplication.getAppContext(), 10000,10000,10);
		}
		// The replay gives a newly bound screen a position without waiting for the next update.
		if (currentBest != null) myLocationListener.onNewLocation(currentBest);
	}

	@Override
	public void onLocationChanged(Location location) {
		// With no listener bound, fixes are ignored and currentBest is not updated.
		if (myLocationListener != null && isBetterLocation(location, currentBest)) {
			currentBest = location;
			myLocationListener.onNewLocation(location);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (myLocationListener != null) myLocationListener.onStatus("Disabled: " + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (myLocationListener != null) myLocationListener.onStatus("Enabled: " + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		if (myLocationListener != null) myLocationListener.onStatus("StatusChanged: " + provider + " status: " + status);
	}

	private void startLocationMonitoring(Context context, long minTimeGPS, long minTimeNetwork, long minChange) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				minTimeGPS, minChange, this);
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, minTimeNetwork, minChange, this);
	}

	public void stopLocationMonitoring() {
		started = false;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	/**
	 * Time is checked first, then accuracy, then provider. Any first fix is accepted.
	 */
	protected boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (currentBestLocation == null) {
			return true;
		}

		// Example: a fix 150,000 ms newer than the best is accepted whatever its accuracy, and one
		// 150,000 ms older is rejected.
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		boolean isNewer = timeDelta > 0;
		if (isSignificantlyNewer) return true;
		if (isSignificantlyOlder) return false;

		// Accuracy is a radius in metres, so smaller is better. The int cast truncates, so 12.7
		// against 12.2 gives 0 and counts as equal.
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		boolean isFromSameProvider = isSameProvider(location.getProvider(),
				currentBestLocation.getProvider());
		if (isMoreAccurate) return true;
		if (isNewer && !isLessAccurate) return true;
		// Example: a newer fix at 50 m against a best of 20 m gives a delta of 30 and is accepted
		// only from the same provider. A delta of 250 is rejected.
		if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) return true;

		return false;
	}

	/** Checks whether two providers are the same */
	private boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
}
