/*
 * setContext must run first: it creates the empty list and opens the preferences, and both load
 * methods throw if it has not run. loadExperiencesFromBackend converts backend models into
 * Experience objects and saves them as JSON under "experiencelist". loadExperiencesFromDisk reads
 * that JSON back and redoes the per-object setup that deserialisation skips.
 */
package zallevex.map.experience;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Static in-memory list of experiences, also cached as JSON in the "ixrarix" preferences.
 */
public class ExperienceHolder {

	private static ArrayList<Experience> experiencelist;
	private static Context context;
	private static SharedPreferences sp;
	
	public static void setContext(final Context applicationContext){
		context = applicationContext;
		// Calling setContext again throws away any list already loaded.
		experiencelist = new ArrayList<Experience>();
		sp = applicationContext.getSharedPreferences("ixrarix", Context.MODE_PRIVATE);
	}
	
	public static void loadExperiencesFromBackend(List<hu.ixrarix.backend.myApi.model.Experience> experienceList) throws RuntimeException{
		
		if(context == null){
			throw new RuntimeException("Context was not set");
		}
		// The existing list object is emptied in place, so a reference taken earlier from getList
		// sees the new contents.
		clearList();
		for(hu.ixrarix.backend.myApi.model.Experience ei: experienceList){
			experiencelist.add(new Experience(ei.getName(), 
					ei.getPicURL(), ei.getPicURL2(), ei.getPicURL3(), ei.getPriceImageUrl(),
					ei.getLatitude(), ei.getLongitude(), 
					ei.getWebpage(), ei.getDescription(), 
					ei.getTel(), ei.getAddress(),
					ei.getServices(), ei.getRide(), ei.getOpening(), ei.getPayment(),
					ei.getExtraServices()));
		}
		
		String json = new Gson().toJson(experiencelist);
		// The cache is overwritten on every backend load, so the disk copy always matches the last
		// successful download.
		sp.edit().putString("experiencelist", json).commit();
		
	}
	
	public static void loadExperiencesFromDisk() throws RuntimeException{
		
		if(context == null){
			throw new RuntimeException("Context was not set");
		}
		
		String json = sp.getString("experiencelist", "");
		// A missing cache reads as "", and in that case the list in memory is left as it was.
		if(!json.equals("")){
			Type collectionType = new TypeToken<ArrayList<Experience>>(){}.getType();
			// Unlike the backend path, this replaces the list reference, so references taken
			// earlier from getList keep the old list.
			experiencelist = new Gson().fromJson(json, collectionType);
			for(Experience e : experiencelist){
				// Gson builds objects without calling the constructor, so icons are created here.
				// A location that is null or exactly 0,0 is passed to resetLocation.
				e.initBitmap();
				if(e.getLocation() == null || (e.getLocation().latitude == 0 && e.getLocation().longitude == 0)){
					e.resetLocation();
				}
			}
		}
	}
	
	public static ArrayList<Experience> getList() {
		return experiencelist;
	}
	
	public static void clearList() {
		experiencelist.clear();
	}
}
