/*
 * Shows a two-page weather screen: forecast texts for today, tomorrow and three storm zones, and a
 * wind list per town. onResume starts the weather task when WeatherHolder has no stored position,
 * and otherwise only the wind task. The weather task's completion starts the wind task. The wind
 * task's completion stores the list, sets windLoaded and reveals the pages. A rotating loading
 * icon covers the screen until then, and every error callback swaps it for a no-data icon and
 * message. Forecast and storm values are read back from WeatherHolder rather than from the tasks.
 */
package zallevex.map.weather;

import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import zallevex.map.CallbackFragment;
import zallevex.map.MyApplication;
import zallevex.map.R;

public class WeatherFragment extends Fragment implements CallbackFragment, AsyncTaskGetWeather.GetWeatherCompleteListener, AsyncTaskGetWind.GetWindCompleteListener  {

    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private TextView loadingText;

    private TextView stormWestText;
    private TextView stormMidText;
    private TextView stormEastText;


    private TextView todayWeatherText;
    private TextView todayWindText;
    private TextView todayRainText;
    private TextView todayWaterText;
    private TextView tomorrowWeatherText;
    private TextView tomorrowWindText;
    private TextView tomorrowRainText;
    private TextView tomorrowWaterText;

    private ImageView todayWeatherImage;
    private ImageView tomorrowWeatherImage;

    private ViewPager viewpager;
    private TabLayout tabs;

    /**
     * The list the pager shows as its second page; a header row is added in onCreateView.
     */
    private ListView windLayout;

    /**
     * Set only from the wind task's result; it is null until then, and setWindTexts skips it while
     * null.
     */
    private ArrayList<WeatherWind> windlist;

    private AsyncTaskGetWeather localAsyncTaskGetWeather;

    /**
     * Becomes true after a wind result and is never reset in this class, so later resumes and
     * weather callbacks redraw without downloading wind again.
     */
    private boolean windLoaded;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.weatherlayout, container, false);
            viewpager = (ViewPager)v.findViewById(R.id.viewpager);
            tabs = (TabLayout)v.findViewById(R.id.tabs);
            windLayout = (ListView)v.findViewById(R.id.windView);
        // An inflate or add failure is ignored, and the list then has no header.
        try{
            windLayout.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.windlistheader, null));
        }
        catch(Exception e)
        {

        }

        stormEastText = (TextView)v.findViewById(R.id.stormEastText);
        stormMidText = (TextView)v.findViewById(R.id.stormMidText);
        stormWestText = (TextView)v.findViewById(R.id.stormWestText);

        todayWeatherText = (TextView)v.findViewById(R.id.todayWeatherText);
        todayWindText = (TextView)v.findViewById(R.id.todayWindText);
        todayRainText = (TextView)v.findViewById(R.id.todayRainText);
        todayWaterText = (TextView)v.findViewById(R.id.todayWaterText);
        tomorrowWeatherText = (TextView)v.findViewById(R.id.tomorrowWeatherText);
        tomorrowWindText = (TextView)v.findViewById(R.id.tomorrowWindText);
        tomorrowRainText = (TextView)v.findViewById(R.id.tomorrowRainText);
        tomorrowWaterText = (TextView)v.findViewById(R.id.tomorrowWaterText);

        todayWeatherImage = (ImageView)v.findViewById(R.id.todayWeatherImage);
        tomorrowWeatherImage = (ImageView)v.findViewById(R.id.tomorrowWeatherImage);
        
        loadingLayout = (LinearLayout)v.findViewById(R.id.loadingLayout);
        loadingImage = (ImageView)v.findViewById(R.id.loadingIcon);
        loadingText = (TextView)v.findViewById(R.id.loadingText);

        // Spins the loading icon until an error callback clears the animation or the loading
        // layout is hidden.
        final Animation animationRotateCenter =
                AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_picture);
        animationRotateCenter.setDuration(3500L);
        loadingImage.startAnimation(animationRotateCenter);

        // Pages are not created here: instantiateItem returns the two views already inside the
        // layout, found by id, and isViewFromObject compares by identity.
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                int resid = 0;
                switch(position)
                {
                    case 0: resid = R.id.forecastView;
                        break;
                    case 1: resid = R.id.windView;
                        break;
                }

                return container.findViewById(resid);
            }

            @Override
            public boolean isViewFromObject(View v, Object o) {
                return v==o;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch(position)
                {
                    case 0: return getString(R.string.forecast);
                    case 1: return getString(R.string.wind);
                    default: return "";
                }
            }
        });

        tabs.setupWithViewPager(viewpager);
        // The pager and tabs stay hidden until both downloads finish, so the loading layout shows
        // alone.
        viewpager.setVisibility(View.GONE);
        tabs.setVisibility(View.GONE);

            // Get tracker.
            Tracker t = MyApplication.tracker;
            // Set screen name.
            t.setScreenName("weather screen");

            // Send a visit event.
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("visit")
                    .setAction("visit")
                    .build());
        
            return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // With no stored position, the weather task runs with no argument, so it picks no town and
        // fetches no wind for a point.
        if(WeatherHolder.getLastLatLng() == null)
        {
            new AsyncTaskGetWeather(getActivity(), this, getString(R.string.please_wait)).execute();
        }
        else
        {
            // With a stored position, the weather already in WeatherHolder is used and only the
            // wind is fetched, until a wind result has arrived.
            if(!windLoaded)
            {
                new AsyncTaskGetWind(this).execute();
            }
            else
            {
                setWeatherTexts();
                setWindTexts();
                loadingLayout.setVisibility(View.GONE);
                viewpager.setVisibility(View.VISIBLE);
                tabs.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Numbers are cast to int, which truncates toward zero: a minimum of 12.8 shows as 12 and -1.5
     * as -1. Storm texts are set only when exactly three levels are stored, mapped in order to the
     * west, middle and east texts.
     */
    private void setWeatherTexts()
    {
        if(WeatherHolder.getClosestWeather() != null) {
            WeatherMain today = WeatherHolder.getClosestWeather().today;

            todayWeatherText.setText(((int) today.temp_min) + " / " + ((int) today.temp_max) + " " + getString(R.string.degrees) + "C");
            todayWindText.setText(((int) today.windspeed) + " km/h");
            todayRainText.setText(((int) today.rain) + " mm");
            todayWaterText.setText(((int) today.watertemp) + " " + getString(R.string.degrees) + "C");
            todayWeatherImage.setImageResource(WeatherHolder.chooseWeatherBitmap(today.weathercode));

            WeatherMain tomorrow = WeatherHolder.getClosestWeather().tomorrow;
            tomorrowWeatherText.setText(((int) tomorrow.temp_min) + " / " + ((int) tomorrow.temp_max) + " " + getString(R.string.degrees) + "C");
            tomorrowWindText.setText(((int) tomorrow.windspeed) + " km/h");
            tomorrowRainText.setText(((int) tomorrow.rain) + " mm");
            tomorrowWaterText.setText(((int) tomorrow.watertemp) + " " + getString(R.string.degrees) + "C");
            tomorrowWeatherImage.setImageResource(WeatherHolder.chooseWeatherBitmap(tomorrow.weathercode));
        }

        if(WeatherHolder.getStormForecast() != null)
        {
            ArrayList<Integer> storms = WeatherHolder.getStormForecast();
            if(storms.size() == 3)
            {
                stormWestText.setText(getString(WeatherHolder.chooseStormText(storms.get(0))));
                stormMidText.setText(getString(WeatherHolder.chooseStormText(storms.get(1))));
                stormEastText.setText(getString(WeatherHolder.chooseStormText(storms.get(2))));
            }
        }
    }

    /**
     * This and the following CallbackFragment methods need no action on this screen and are left
     * empty.
     */
    @Override
    public void onNewLocation(Location location) {

    }

    @Override
    public void onStatus(String status) {

    }

    @Override
    public void onPlacesLoaded() {

    }

    @Override
    public void onExperiencesLoaded() {

    }

    @Override
    public void onPortsLoaded() {

    }

    @Override
    public void onMetricsChanged(boolean changed) {

    }

    @Override
    public void deleteDestination() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Same branching as onWeatherTaskComplete, but it draws without the try that guards a detached
     * fragment.
     */
    @Override
    public void onWeatherLoaded() {
        if(!windLoaded)
        {
            new AsyncTaskGetWind(this).execute();
        }
        else
        {
            setWeatherTexts();
            setWindTexts();
            loadingLayout.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both weather error callbacks behave alike and ignore any message text; the no-data icon
     * replaces the spinner and the animation is dropped.
     */
    @Override
    public void onWeatherError() {
        loadingImage.setImageResource(R.drawable.ikon_nincsenekadatok);
        loadingImage.setAnimation(null);
        try {
            loadingText.setText(getString(R.string.weathernotavailable));
        }
        catch(Exception e)
        {

        }
    }

    @Override
    public void onWeatherError(String text)
    {
        loadingImage.setImageResource(R.drawable.ikon_nincsenekadatok);
        loadingImage.setAnimation(null);
        try {
            loadingText.setText(getString(R.string.weathernotavailable));
        }
        catch(Exception e)
        {

        }
    }

    /**
     * First step after the weather task: the wind list is fetched next unless one was already
     * received, in which case the stored data is drawn at once.
     */
    @Override
    public void onWeatherTaskComplete()
    {
        if(!windLoaded)
        {
            new AsyncTaskGetWind(this).execute();
        }
        else
        {
            showLoadedWeather();
        }
    }

    /**
     * Builds a new adapter on each call, so a redraw replaces the list's adapter instead of adding
     * to the old one.
     */
    private void setWindTexts()
    {
        if(windlist != null)
        {
            WindAdapter adapter = new WindAdapter(getActivity());
            adapter.addWindList(windlist);
            windLayout.setAdapter(adapter);
        }
    }

    /**
     * Leaves windLoaded false, so the next resume or weather completion tries the wind download
     * again.
     */
    @Override
    public void onWindError(String error)
    {
        loadingImage.setImageResource(R.drawable.ikon_nincsenekadatok);
        loadingImage.setAnimation(null);
        try {
            loadingText.setText(getString(R.string.weathernotavailable));
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Stores the list and marks wind as loaded before drawing, so later resumes reuse it.
     */
    @Override
    public void onWindTaskComplete(ArrayList<WeatherWind> windlist)
    {
        this.windlist = windlist;
        windLoaded = true;
        showLoadedWeather();
    }

    /**
     * Draws the stored weather and wind, for the task callbacks. getString throws once the
     * fragment is detached; the catch covers a callback that arrives late.
     */
    private void showLoadedWeather()
    {
        try {
            setWeatherTexts();
            setWindTexts();
            loadingLayout.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.VISIBLE);
        }
        catch(Exception e)
        {

        }
    }

}
