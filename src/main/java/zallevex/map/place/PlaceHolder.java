/*
 * Static store of the current Place list, backed by a JSON copy in the "ixrarix" preferences under
 * "placelist". setContext must run first: it opens the preferences and resets the list to empty.
 * loadPlacesFromBackend converts server places and saves them as JSON. loadPlacesFromDisk replaces
 * the list from that JSON and rebuilds the icons and missing locations.
 */
package zallevex.map.place;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PlaceHolder {
	private static Context context;
	private static ArrayList<Place> placelist;
	private static SharedPreferences sp;

	public static void setContext(Context con) {
		context = con;
		placelist = new ArrayList<Place>();
		sp = context.getSharedPreferences("ixrarix", Context.MODE_PRIVATE);
	}

	// loads places from server and saves them to preferences
	public static void loadPlacesFromBackend(List<hu.ixrarix.backend.myApi.model.Place> placelistServer) throws RuntimeException {
		// This throws if setContext has not been called, since the list and preferences would not
		// exist yet.
		if (context == null)
			throw new RuntimeException("Context was not set");
		// Clearing in place keeps the same list object, so references already taken from getList
		// see the new places.
		clearList();

		for (hu.ixrarix.backend.myApi.model.Place tmp : placelistServer) {
			placelist.add(new Place(tmp.getName(), tmp.getPicURL(), tmp.getPicURL2(), tmp.getPicURL3(), tmp.getLatitude(), tmp.getLongitude(),
					tmp.getCategory(), tmp.getWebpage(), tmp.getDescription(), tmp.getTel(), tmp.getAddress(), tmp.getServices(), tmp.getRide(),
					tmp.getOpening(), tmp.getPayment()));
		}

		Gson gson = new Gson();
		String placelistjson = gson.toJson(placelist);
		sp.edit().putString("placelist", placelistjson).commit();
	}

	// loads places from preferences
	public static void loadPlacesFromDisk() throws RuntimeException {
		if (context == null)
			throw new RuntimeException("Context was not set");
		String placelistjson = sp.getString("placelist", "");

		// A missing or empty saved list leaves the current list unchanged.
		if (!placelistjson.equals("")) {
			Gson gson = new Gson();
			placelist = gson.fromJson(placelistjson, new TypeToken<ArrayList<Place>>() {
			}.getType());
			for (Place p : placelist) {
				p.initBitmap();
				// Places saved with no location, or at exactly 0,0, get resetLocation.
				if (p.getLocation() == null || (p.getLocation().latitude == 0 && p.getLocation().longitude == 0))
					p.resetLocation();
			}
		}
	}

	public static ArrayList<Place> getList() {
		// This returns the live list and not a copy, so changes made by callers affect every user.
		return placelist;
	}

	public static void clearList() {
		placelist.clear();
	}
}
