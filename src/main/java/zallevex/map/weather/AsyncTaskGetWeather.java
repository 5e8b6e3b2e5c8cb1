/*
 * Fetches the forecast for one position in the background and stores the result in WeatherHolder
 * for the UI. doInBackground first picks the nearest listed town. It then parses the forecast XML
 * with SAX into a WeatherObject, scrapes storm levels from a page of images, maps the position to
 * one of three zones, and finally scrapes wind cells for the town. The parsed object, zone level,
 * wind and timestamp go to WeatherHolder in a single call at the end. onPostExecute then reports
 * on the UI thread through the listener, choosing the error callback whenever error was set.
 */
package zallevex.map.weather;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import zallevex.map.MyApplication;

public class AsyncTaskGetWeather extends AsyncTask<LatLng, Void, Void>
{
    /**
     * Called from onPostExecute on the UI thread; one of the two fires after each completed run.
     */
    public interface GetWeatherCompleteListener
    {
        public abstract void onWeatherTaskComplete();
        public abstract void onWeatherError(String error);
    }

    private GetWeatherCompleteListener listener;
    /**
     * Built fresh at the start of each doInBackground; the SAX handler writes into it and it is
     * then passed to WeatherHolder.
     */
    private WeatherObject weatherobj;
    /**
     * Stays null when no position is given; otherwise it is created before the wind page is read,
     * so its fields remain null if the page lacks six cells.
     */
    private WeatherWind wind;
    /**
     * Level for the zone holding the position, or 0 when no position was given or storm scraping
     * failed.
     */
    private int stormForecast;
    private Context context = null;

    /**
     * Non-null means failure, and onPostExecute then calls onWeatherError instead of
     * onWeatherTaskComplete. It is set from the forecast or wind exception message; storm failures
     * never set it.
     */
    private String error = null;

    /**
     * Fixed table of towns whose names are appended to the wind URL; order matters, because ties
     * in getClosestCity go to the earlier entry.
     */
    private final ArrayList<City> cities;

    /**
     * Pairs the name used in the wind URL with the position used for the distance comparison.
     */
    private class City
    {
        LatLng latlong;
        String name;
        City(String name, LatLng latlong)
        {
            this.latlong = latlong;
            this.name = name;
        }
    }

    /**
     * Only context and listener are kept; the town table is rebuilt for each task instance.
     */
    public AsyncTaskGetWeather(Context c, GetWeatherCompleteListener listener, String text)
    {
        context = c;
        this.listener = listener;
        cities  = new ArrayList<>();
        cities.add(new City("balatonaliga", new LatLng(46.986389, 18.166667)));
        cities.add(new City("balatonalmadi", new LatLng (47.019444 , 18.012222)));
        cities.add(new City("balatonmariafurdo", new LatLng ( 46.710556 , 17.383333)));
        cities.add(new City("balatonoszod", new LatLng ( 46.819559 , 17.786989 )));
        cities.add(new City("keszthely", new LatLng(46.762500 , 17.265000)));
        cities.add(new City("orvenyes", new LatLng ( 46.908423 , 17.822891)));
        cities.add(new City("siofok", new LatLng(46.913056 , 18.041389)));
        cities.add(new City("szigliget", new LatLng(46.782500 , 17.445278)));
        cities.add(new City("zanka", new LatLng(46.870833 , 17.707222)));
    }

    /**
     * Reads the whole stream line by line, adding a newline back after each line, then parses the
     * text as one JSON object; read and parse exceptions reach the caller unchanged.
     */
    private JSONObject getJSONfromURL(URL url) throws Exception
    {
        InputStream is;
        String result = "";
        JSONObject json;
        try
        {
            is = url.openStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            result = sb.toString();
        }
        catch(Exception e)
        {
            throw e;
        }
        try {
            json = new JSONObject(result);

        } catch (JSONException e) {
            throw e;
        }
        return json;
    }

    /**
     * Returns the town with the smallest squared difference in degrees, treating latitude and
     * longitude alike. For (46.9, 17.7), zanka gives 0.0292² + 0.0072² ≈ 0.00090, below every
     * other entry, so zanka wins. The comparison is strict, so on a tie the earlier town is kept.
     */
    private City getClosestCity(LatLng latlang)
    {
        if(cities != null)
        {
            // Far above any possible squared degree difference, so the first entry always replaces
            // it.
            double dist2 = 999999999;
            int index = 1;
            for (int i=0; i<cities.size(); i++) {
                double diffx = latlang.latitude - cities.get(i).latlong.latitude;
                double diffy = latlang.longitude - cities.get(i).latlong.longitude;
                double q = (diffx * diffx) + (diffy * diffy);
                if (q < dist2) {
                    dist2 = q;
                    index = i;
                }
            }
            return cities.get(index);
        }
        return null;
    }

    /**
     * Picks one of three zones using fixed longitude cuts; for points further south, a latitude
     * test moves each cut east. It returns the level stored at that zone's index. For example,
     * (46.70, 17.51) is past 17.49 but south of 46.75 and west of 17.53, so it gets index 0.
     * (46.90, 17.60) falls to index 1, and (46.95, 18.0) reaches index 2. A null list gives 3, and
     * a list too short for the chosen index throws.
     */
    private int getClosestStormForecast(LatLng latlng, ArrayList<Integer> storms)
    {
        if(storms != null) {

            double minLatWest = 46.75;
            double minLat = 46.886;
            double minLong1 = 17.49;
            double minLong2 = 17.53;
            double minLong3 = 17.88;
            double minLong4 = 17.89;

            if (latlng.longitude < minLong1 || (latlng.latitude < minLatWest && latlng.longitude < minLong2)) {
                return storms.get(0);
            }
            else if (latlng.longitude < minLong3 || (latlng.latitude < minLat && latlng.longitude < minLong4)) {
                return storms.get(1);
            }
            else {
                return storms.get(2);
            }
        }
        else return 3;

    }



    /**
     * Runs off the UI thread. A forecast failure ends the run at once with nothing stored. A storm
     * failure falls back to zeros without setting error. A wind failure sets error and returns
     * before the final WeatherHolder call.
     */
    @Override
    protected Void doInBackground(LatLng... params)
    {
        // Stays null when execute() is given no position, which also skips the wind fetch below.
        City city = null;

        if(params.length > 0)
        {
            city = getClosestCity(params[0]);
        }

        // The three readings objects exist before parsing so the handler can assign into them
        // directly; a field whose element never appears keeps its default zero or null.
        weatherobj = new WeatherObject();
        try {
            weatherobj.main = new WeatherMain();
            weatherobj.today = new WeatherMain();
            weatherobj.tomorrow = new WeatherMain();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();

            // Acts only on start tags, matched on qName ignoring case. A missing nap attribute, or
            // a missing or non-numeric value passed to parseDouble, throws; that aborts the parse
            // and ends the task through the outer catch.
            DefaultHandler handler = new DefaultHandler() {

                // External entities are never loaded from the feed.
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }

                public void startElement(String uri, String localName,
                                         String qName, Attributes attribute)
                        throws SAXException {

                    // Current conditions: only main's temperature and code are read from this
                    // element.
                    if (qName.equalsIgnoreCase("koponyeg:jelenido")) {
                        String ht = attribute.getValue("homerseklet");
                        weatherobj.main.temp =  Double.parseDouble(ht);
                        String id = attribute.getValue("idokep_code");
                        weatherobj.main.weathercode = id;
                    }

                    // Forecast rows are told apart by the nap attribute, and rows with any other
                    // value are ignored. When several rows share a value, the last one read wins.
                    if (qName.equalsIgnoreCase("koponyeg:elorejelzes"))
                    {
                        String napkulonbseg = attribute.getValue("nap");
                        if(napkulonbseg.equals("ma")) {
                            // main takes its water temperature from today's row, since the
                            // current-conditions branch reads none.
                            String vizho = attribute.getValue("vizhomerseklet");
                            weatherobj.main.watertemp = Double.parseDouble(vizho);
                            weatherobj.today.watertemp = Double.parseDouble(vizho);
                            String min = attribute.getValue("min");
                            weatherobj.today.temp_min =  Double.parseDouble(min);
                            String max = attribute.getValue("max");
                            weatherobj.today.temp_max = Double.parseDouble(max);
                            String szel = attribute.getValue("szelsebesseg");
                            weatherobj.today.windspeed = Double.parseDouble(szel);
                            String csapadek = attribute.getValue("csapadek");
                            weatherobj.today.rain = Double.parseDouble(csapadek);
                            String idokod = attribute.getValue("idokod");
                            weatherobj.today.weathercode = idokod;
                        }
                        if(napkulonbseg.equals("holnap"))
                        {
                            String vizho = attribute.getValue("vizhomerseklet");
                            weatherobj.tomorrow.watertemp =  Double.parseDouble(vizho);
                            String min = attribute.getValue("min");
                            weatherobj.tomorrow.temp_min =  Double.parseDouble(min);
                            String max = attribute.getValue("max");
                            weatherobj.tomorrow.temp_max =  Double.parseDouble(max);
                            String szel = attribute.getValue("szelsebesseg");
                            weatherobj.tomorrow.windspeed =  Double.parseDouble(szel);
                            String csapadek = attribute.getValue("csapadek");
                            weatherobj.tomorrow.rain =  Double.parseDouble(csapadek);
                            String idokod = attribute.getValue("idokod");
                            weatherobj.tomorrow.weathercode = idokod;
                        }

                    }

                }


            };

            URL url = new URL(MyApplication.KOPONYEG_URL);

            // Opens the feed and parses it synchronously; any network or parse exception lands in
            // the catch below.
            saxParser.parse(url.openStream(), handler);

        }
        catch (Exception e)
        {
            // Returning here skips the storm, wind and WeatherHolder steps, so this run stores
            // nothing.
            error = e.getMessage();
            return null;
        }

        ArrayList<Integer> stormForecasts = new ArrayList<>();
        try
        {
            // The page is decoded as ISO-8859-1, and every img inside any table is taken in
            // document order.
            org.jsoup.nodes.Document doc = Jsoup.parse(new URL(MyApplication.STORM_URL).openStream(), "ISO-8859-1",
                    MyApplication.STORM_URL);
            Elements elements = doc.select("table").select("img");
            for(Element e : elements) {
                String storm = e.attr("src");
                // Checks run 0, then 1, then 2, so a src holding several of these digits counts as
                // the first match. A src containing both 1 and 2 is recorded as 1. A src with none
                // of them is skipped, so the list length depends on the page.
                if (storm.contains("0")) {
                    stormForecasts.add(0);
                } else if (storm.contains("1")) {
                    stormForecasts.add(1);
                } else if (storm.contains("2")) {
                    stormForecasts.add(2);
                }
            }

            // Without a position, stormForecast stays 0; the scraped levels are saved either way.
            if(params.length > 0)
            {
                // If fewer levels were scraped than the zone index needs, get throws and the catch
                // replaces the list with zeros.
                stormForecast = getClosestStormForecast(params[0], stormForecasts);
            }
            WeatherHolder.setStormForecast(stormForecasts);

        }
        catch(Exception e)
        {
            // Replaces what was read with three zeros so the fragment still finds three levels.
            stormForecasts.clear();
            stormForecasts.add(0);
            stormForecasts.add(0);
            stormForecasts.add(0);
            stormForecast = 0;
            WeatherHolder.setStormForecast(stormForecasts);
        }

        // Runs only when a position was given, since city comes from it.
        if(city != null) {
            try {
                wind = new WeatherWind();
                String url = MyApplication.WIND_BASE_URL + city.name;
                // Selects td cells whose class attribute is exactly that string. Only a page
                // yielding exactly six such cells is used: index 5 becomes the direction and index
                // 3 the speed.
                Elements tds = Jsoup.parse(new URL(url).openStream(), "ISO-8859-1", url)
                        .select("td[class=kozep cella_jobb]");

                if (tds.size() == 6) {
                    wind.deg = tds.get(5).text();
                    wind.speed = tds.get(3).text();

                    wind.latlng = params[0];
                }
            } catch (Exception e) {
                // A failed wind fetch fails the whole run; the forecast is not stored, though the
                // storm levels were already saved above.
                error += e.getMessage();
                return null;
            }
        }

        if(params.length > 0) {
            // One call stores forecast, zone level, wind, position and the current time together.
            WeatherHolder.setClosestWeather(weatherobj, stormForecast, wind, params[0], Calendar.getInstance().getTime());
        }
        else
        {
            // Without a position, the wind and location slots are stored as null.
            WeatherHolder.setClosestWeather(weatherobj, stormForecast, null, null, Calendar.getInstance().getTime());
        }

        return null;
    }

    /**
     * Runs on the UI thread after doInBackground returns.
     */
    @Override
    protected void onPostExecute(Void result)
    {

        if(error != null)
        {
            listener.onWeatherError(error);
        }
        else
        {
            listener.onWeatherTaskComplete();
        }
    }

}
