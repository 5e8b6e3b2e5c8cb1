/*
 * Keeps one static, process-wide list of ports that other code reads through getList. setContext
 * must run first: it creates the empty list and opens the preferences that both loaders use.
 * loadPortsFromBackend refills that same list object from backend model objects and saves it as
 * JSON under "portlist". loadPortsFromDisk later restores it from that JSON without the network.
 * The restore assigns a new list object, so a reference taken earlier from getList no longer sees
 * the current ports.
 */
package zallevex.map.port;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Static store for the port list, saved as JSON in the "ixrarix" preferences under the key
 * "portlist".
 */
public class PortHolder {

    private static SharedPreferences sp;
    private static Context context;
    private static ArrayList<Port> portlist;
    private static String homeport = "";

    /**
     * Each call discards any loaded ports by starting a new empty list, and it binds the
     * preferences file used by both loaders.
     */
    public static void setContext(Context c) {
        context = c;
        portlist = new ArrayList<Port>();
        sp = context.getSharedPreferences("ixrarix", Context.MODE_PRIVATE);
    }

    public static void loadPortsFromBackend(List<hu.ixrarix.backend.myApi.model.Port> portList) throws RuntimeException {
        // A null context means setContext never ran, so sp and portlist are not ready yet.
        if (context == null) throw new RuntimeException("Context was not set");

        clearList();
        for (hu.ixrarix.backend.myApi.model.Port backendport: portList){
            // A port without a position can't be placed, so it is left out.
            if (backendport.getLatitude() == null || backendport.getLongitude() == null) continue;

            portlist.add(new Port(backendport.getName(),
                                   backendport.getPicURL(),
                                   backendport.getLatitude(),
                                   backendport.getLongitude(),
                                   backendport.getWebpage(),
                                   backendport.getPortMaster(),
                                   backendport.getTel(),
                                   backendport.getTel2(),
                                   backendport.getPlaces(),
                                   backendport.getPlacesForGuests(),
                                   backendport.getDepthInside(),
                                   backendport.getPrices(),
                                   backendport.getServices()));

        }

        Gson gson = new Gson();
        String json = gson.toJson(portlist);
        // commit writes synchronously, so the saved JSON matches the rebuilt list when this method
        // returns.
        sp.edit().putString("portlist",json).commit();
    }

    public static void loadPortsFromDisk() throws RuntimeException {

        if (context == null) throw new RuntimeException("Context was not set");

        // The empty default stands for "nothing saved"; in that case the current list is left
        // untouched.
        String json = sp.getString("portlist","");
        if (!json.equals("")) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<Port>>(){}.getType();
            portlist = gson.fromJson(json,type);
            for (Port port: portlist) {
                // initBitmap runs on every restored port before the list is used.
                port.initBitmap();
                // A missing location, or one at exactly 0.0/0.0, is treated as unset and handed to
                // resetLocation.
                if (port.getLocation() == null || (port.getLocation().latitude == 0.0 && port.getLocation().longitude == 0.0)) {
                    port.resetLocation();
                }
            }
        }
    }

    public static ArrayList<Port> getList() {
        // Returns the live shared list, not a copy, so a sort done by a caller reorders it for
        // every reader; it is null before setContext.
        return portlist;
    }

    public static void clearList() {
        portlist.clear();
    }
}
