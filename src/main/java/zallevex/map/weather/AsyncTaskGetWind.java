/*
 * Scrapes wind direction, speed and gust for each town in a fixed table in the background and
 * hands the list to the listener. doInBackground fetches one page per town, in table order.
 * onPostExecute then calls onWindError if any fetch failed, and otherwise onWindTaskComplete with
 * the list.
 */
package zallevex.map.weather;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.net.URL;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import zallevex.map.MyApplication;

public class AsyncTaskGetWind extends AsyncTask<String, Void, Void>
{
    public interface GetWindCompleteListener
    {
        public abstract void onWindTaskComplete(ArrayList<WeatherWind> windlist);
        public abstract void onWindError(String error);
    }

    private GetWindCompleteListener listener;
    private String error = null;
    /**
     * Filled in table order. On a failure it keeps the entries added before it, but the listener
     * then receives only the error.
     */
    private ArrayList<WeatherWind> windlist;

    /**
     * name goes into the page URL; displayname is copied into each result for showing.
     */
    private class City
    {
        LatLng latlong;
        String name;
        String displayname;
        City(String name, String displayname, LatLng latlong)
        {
            this.latlong = latlong;
            this.name = name;
            this.displayname = displayname;
        }
    }

    private final ArrayList<City> cities;

    public AsyncTaskGetWind(GetWindCompleteListener listener)
    {
        this.listener = listener;
        cities  = new ArrayList<>();
        cities.add(new City("balatonaliga", "Balatonaliga", new LatLng(46.986389, 18.166667)));
        cities.add(new City("balatonalmadi", "Balatonalmádi", new LatLng (47.019444 , 18.012222)));
        cities.add(new City("balatonmariafurdo", "Balatonmáriafürdő",new LatLng ( 46.710556 , 17.383333)));
        cities.add(new City("balatonoszod", "Balatonöszöd",new LatLng ( 46.819559 , 17.786989 )));
        cities.add(new City("keszthely", "Keszthely", new LatLng(46.762500 , 17.265000)));
        cities.add(new City("orvenyes", "Örvényes",new LatLng ( 46.908423 , 17.822891)));
        cities.add(new City("siofok", "Siófok", new LatLng(46.913056 , 18.041389)));
        cities.add(new City("szigliget", "Szigliget",new LatLng(46.782500 , 17.445278)));
        cities.add(new City("zanka", "Zánka",new LatLng(46.870833 , 17.707222)));

        windlist = new ArrayList<>();
    }


    @Override
    protected Void doInBackground(String... params)
    {
        try
        {
            // One try covers the whole loop, so the first failing town stops the remaining
            // fetches.
            for (City city : cities)
            {
                WeatherWind wind = new WeatherWind();
                String url = MyApplication.WIND_BASE_URL + city.name;

                Elements tds = Jsoup.parse(new URL(url).openStream(), "ISO-8859-1", url)
                        .select("td[class=kozep cella_jobb]");

                // Pages without exactly six matching cells still add an entry, with all fields
                // null.
                if (tds.size() == 6) {
                    // Cell indices are 5 for direction, 3 for speed and 0 for gust; values stay as
                    // the page text.
                    wind.deg = tds.get(5).text();
                    wind.speed = tds.get(3).text();
                    wind.gust = tds.get(0).text();

                    wind.latlng = city.latlong;
                    wind.city = city.displayname;
                }
                windlist.add(wind);
            }
        }
        catch(Exception e)
        {
            error += e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        if(error != null)
        {
            listener.onWindError(error);
        }
        else
        {
            listener.onWindTaskComplete(windlist);
        }
    }

}
