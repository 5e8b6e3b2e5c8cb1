/*
 * Drives a compass screen. Accelerometer and magnetometer readings are averaged into a heading
 * that turns the custom Compass view. Each location fix computes the bearing and distance from the
 * user to every port, place and experience, and to the flagged destination waypoint, then passes
 * them to the view. MainActivity owns the coordinates, waypoint list, unit choice and destination
 * objects: this fragment reads them and writes back any object found flagged as destination.
 * Holder callbacks refresh the lists or weather and replay the last known location. setTextFields
 * turns the current speed and destination distance into km/h or knots plus an arrival estimate.
 */
package zallevex.map.compass;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zallevex.map.CallbackFragment;
import zallevex.map.MainActivity;
import zallevex.map.MapObject;
import zallevex.map.R;
import zallevex.map.experience.Experience;
import zallevex.map.experience.ExperienceHolder;
import zallevex.map.place.Place;
import zallevex.map.place.PlaceHolder;
import zallevex.map.port.Port;
import zallevex.map.port.PortHolder;
import zallevex.map.utils.AverageAngle;
import zallevex.map.waypoint.Waypoint;
import zallevex.map.weather.WeatherHolder;
import zallevex.map.weather.WeatherObject;
import zallevex.map.weather.WeatherWind;

/**
 * Receives raw sensor events, host callbacks such as new locations, loaded lists, weather and unit
 * changes, and taps on the compass's icon groups.
 */
public class CompassFragment extends Fragment implements SensorEventListener, CallbackFragment, Compass.CompassClickListener {


    Compass myCompass;
    private Sensor sensorAccelerometer;
    private Sensor sensorMagneticField;
    /**
     * Latest reading of each sensor, overwritten in place; every rotation-matrix call combines
     * whichever pair is currently stored.
     */
    private float[] valuesAccelerometer;
    private float[] valuesMagneticField;
    /**
     * Rotation matrix R and inclination matrix I, each a 3x3 matrix in 9 floats, filled by
     * getRotationMatrix; matrixValues receives azimuth, pitch and roll in radians, of which only
     * index 0 is used.
     */
    private float[] matrixR;
    private float[] matrixI;
    private float[] matrixValues;
    /**
     * Smooths azimuth readings in radians; recreated with each view so old headings do not carry
     * over.
     */
    private AverageAngle averageAngle;
    /**
     * Averaged azimuth, in radians, that was last drawn; redraws happen only when the new average
     * differs from it by the threshold.
     */
    private double lastAverage;
    private List<Waypoint> waypoints;
    private ArrayList<Port> ports;
    private ArrayList<Place> places;
    private ArrayList<Experience> experiences;
    /**
     * True shows km/h and km, false shows knots and nautical miles; overwritten from the activity
     * in onCreateView and by onMetricsChanged.
     */
    private boolean isinSI = true;
    private TextView speedText;
    private TextView distanceText;
    private TextView timeText;
    private TextView destinationText;
    /**
     * Current speed in km/h, derived from the fix's m/s value.
     */
    private double speed;
    private LinearLayout weatherLayout;
    private LinearLayout loadingLayout;
    private ImageView weatherImage;
    private TextView weatherText;
    private TextView windText;
    private TextView waterText;
    private TextView stormText;
    private ImageView loadingImage;
    private TextView loadingText;
    /**
     * Most recent fix, replayed into onNewLocation whenever a list is reloaded.
     */
    private Location lastLocation;
    private ImageView settingButton;
    private TextView windDirectionText;
    /**
     * Set by onWeatherError and cleared once weather is shown, so onResume can restore the error
     * state in the loading area.
     */
    private boolean weatherfailed = false;
    TextView tvHide;
    TextView readingAzimuth;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compasslayout, container, false);


        // Fresh smoothing state per view; with lastAverage at 0 the first heading that differs
        // from 0 by the threshold is drawn.
        averageAngle = new AverageAngle(10);
        lastAverage = 0;
        isinSI = ((MainActivity) getActivity()).getIsinSI();
        speed = 0;

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "BebasNeue_Bold.otf");
        readingAzimuth = (TextView) view.findViewById(R.id.azimuth);
        readingAzimuth.setTypeface(myTypeface);

        weatherText = (TextView) view.findViewById(R.id.weatherText);
        weatherImage = (ImageView) view.findViewById(R.id.weatherImage);
        windText = (TextView) view.findViewById(R.id.windText);
        windDirectionText = (TextView) view.findViewById(R.id.winddirectiontext);
        waterText = (TextView) view.findViewById(R.id.waterText);
        stormText = (TextView) view.findViewById(R.id.stormText);


        speedText = (TextView) view.findViewById(R.id.speedText);
        timeText = (TextView) view.findViewById(R.id.timeText);
        distanceText = (TextView) view.findViewById(R.id.distanceText);

        destinationText = (TextView) view.findViewById(R.id.destinationText);
        weatherLayout = (LinearLayout) view.findViewById(R.id.weatherLayout);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);

        loadingImage = (ImageView) view.findViewById(R.id.loadingIcon);
        loadingText = (TextView) view.findViewById(R.id.loadingText);
        // The loading icon spins with a 3500 ms animation until weather arrives or onWeatherError
        // replaces it.
        Animation animRot = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_picture);
        animRot.setDuration(3500);
        loadingImage.startAnimation(animRot);

        tvHide = (TextView) view.findViewById(R.id.tvhide);

        myCompass = (Compass) view.findViewById(R.id.mycompass);
        // Taps on the compass's icon groups come back through onPortClicked, onPlaceClicked and
        // onExperienceClicked.
        myCompass.setClickListener(this);

        myCompass.setPortBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ikon_kikoto));
        myCompass.setRestaurantBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ikon_etterem));
        myCompass.setWineryBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ikon_boraszat));
        myCompass.setConfectioneryBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ikon_fagyizo_kavezo));
        myCompass.setExperienceBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ikon_elmeny));
        // Port and waypoint destinations use the same marker image.
        myCompass.setDestinationPortBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ikon_selected_destination_2));
        myCompass.setDestinationWaypointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ikon_selected_destination_2));


        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMagneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Three axis values per sensor; the matrices need 9 floats each.
        valuesAccelerometer = new float[3];
        valuesMagneticField = new float[3];
        matrixR = new float[9];
        matrixI = new float[9];
        matrixValues = new float[3];

        // The on*Loaded callbacks later swap these references for the holders' current lists and
        // recompute.
        ports = PortHolder.getList();
        places = PlaceHolder.getList();
        experiences = ExperienceHolder.getList();
        waypoints = ((MainActivity) getActivity()).getAllWaypoints();
        lastLocation = ((MainActivity) getActivity()).getCoordinates();

        settingButton = (ImageView) view.findViewById(R.id.settingbutton);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).loadMapFragment();
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float height, width;
        // Worked example at 1080x1920 px and density 3: 165 dp is 495 px, so height becomes 1425,
        // which exceeds the width. Half of 1425 minus 1080 is 172.5, and subtracting 17 dp (51 px)
        // gives a bottom margin of 121 px. When the reduced height is not larger than the width,
        // the margin is fixed at -14 dp, or -42 px at that density.
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        // 165 dp is converted to pixels for this display.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 165, metrics);
        height -= dp;
        float yvalue;
        if (height > width) {
            dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, metrics);
            height -= width;
            height /= 2;
            yvalue = height - dp;
        } else {
            yvalue = -1 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, metrics);
        }


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) settingButton.getLayoutParams();
        // The margin is written into the button's existing params object; the cast to int
        // truncates.
        params.setMargins(0, 0, 0, (int) yvalue);

        // Default prompt; setTextFields replaces it with the destination name and a delete prompt
        // once a destination exists.
        destinationText.setText(getString(R.string.addDestination));
        destinationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDestination();
            }
        });

        // Fills the bearings and text fields right away from the activity's cached fix; without
        // one they wait for the first onNewLocation.
        if (lastLocation != null) {
            onNewLocation(lastLocation);
        }
        // Weather may already be cached in WeatherHolder, in which case it shows without waiting
        // for onWeatherLoaded.
        setWeatherTexts();

        weatherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).loadWeatherFragment();
            }
        });

        return view;
    }

    /**
     * A destination can only be chosen with a known position; the dialog's OK opens the map
     * fragment, otherwise the location-needed dialog is shown.
     */
    private void addDestination() {
        if (((MainActivity) getActivity()).getCoordinates() != null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.addDestinationTitle)
                    .setMessage(R.string.addDestinationMessage).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ((MainActivity) getActivity()).loadMapFragment();
                        }
                    });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        } else {
            locationRestriction();
        }
    }

    /**
     * The destination flag on the object must be cleared as well as the activity reference,
     * because setDegrees re-selects any object still flagged on the next fix. Any exception stops
     * the remaining steps and is ignored. setTextFields also calls this when neither destination
     * is set, resetting the texts.
     */
    @Override
    public void deleteDestination() {
        try {
            MainActivity activity = (MainActivity) getActivity();
            if (activity.getDestinationPort() != null) {
                activity.getDestinationPort().setDestination(false);
                activity.setDestinationPort(null);
            }
            if (activity.getDestinationWaypoint() != null) {
                activity.getDestinationWaypoint().setDestination(false);
                activity.setDestinationWaypoint(null);
            }
            myCompass.setNoDestination();
            destinationText.setText(getString(R.string.addDestination));
            destinationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDestination();
                }
            });
            distanceText.setText("-");
            timeText.setText("-");
        } catch (Exception e) {
        }
    }

    /**
     * Shows weather only when the holder has a last position and a closest wind; otherwise the
     * loading layout stays visible.
     */
    private void setWeatherTexts() {
        WeatherWind wind = WeatherHolder.getClosestWind();
        if (WeatherHolder.getLastLatLng() != null && wind != null) {
            loadingLayout.setVisibility(View.GONE);
            weatherLayout.setVisibility(View.VISIBLE);
            weatherfailed = false;
            WeatherObject weatherObject = WeatherHolder.getClosestWeather();
            // The int cast truncates toward zero, so 21.8 shows as 21 and -0.5 as 0.
            weatherText.setText((int) weatherObject.main.temp + " " + getString(R.string.degrees)+"C");
            // The last character of the weather code is dropped before choosing the image.
            weatherImage.setImageResource(WeatherHolder.chooseWeatherBitmap(weatherObject.main.weathercode.substring(0, weatherObject.main.weathercode.length()-1)));
            windText.setText(wind.speed);
            waterText.setText((int) weatherObject.main.watertemp + " " + getString(R.string.degrees)+"C");
            stormText.setText(getString(WeatherHolder.chooseStormText(WeatherHolder.getClosestStormForecast())));

            int degree = 0;

            try {
                // The last two characters are dropped before parsing. If parsing fails, or the
                // direction is missing or too short, degree stays 0 and the text reads north.
                degree = Integer.parseInt(wind.deg.substring(0, wind.deg.length() - 2));
            } catch (Exception e) {
            }

            String windDirection = "";

            // The sectors are 45 degrees wide and centred on each compass point; 135 falls in
            // 112.5 to 157.5 and reads SE, 350 reaches the final branch and reads N. A value of
            // 360 or more matches no branch, so the text is left empty.
            if (degree < 22.5) windDirection = getString(R.string.N);
            else if (degree < 67.5) windDirection = getString(R.string.NE);
            else if (degree < 112.5) windDirection = getString(R.string.E);
            else if (degree < 157.5) windDirection = getString(R.string.SE);
            else if (degree < 202.5) windDirection = getString(R.string.S);
            else if (degree < 247.5) windDirection = getString(R.string.SW);
            else if (degree < 292.5) windDirection = getString(R.string.W);
            else if (degree < 337.5) windDirection = getString(R.string.NW);
            else if (degree < 360) windDirection = getString(R.string.N);

            windDirectionText.setText(windDirection);
        }
    }

    /**
     * Delete removes the destination from both the activity and the compass, then closes the
     * dialog; No only closes it.
     */
    private void askToDeleteDestination() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.destination));
        alert.setMessage(getActivity().getString(R.string.deleteDestinationQuestion)).setCancelable(true)
                .setPositiveButton(getActivity().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteDestination();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert_ = alert.create();
        alert_.show();

    }

    /**
     * Shown when a destination is requested before any position is known.
     */
    private void locationRestriction() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.location));
        alert.setMessage(getActivity().getString(R.string.locationNeeded)).setCancelable(true)
                .setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert_ = alert.create();
        alert_.show();

    }

    private void setTextFields() {
        if (isinSI) {
            // Truncates to two decimals: 12.3456 km/h becomes 1234, then 12.34. In knots, 18.52
            // km/h divided by 1.852 gives 10.0 kn.
            double kmh = ((int) (speed * 100)) / (double) 100;
            speedText.setText(kmh + " km/h");
        } else {
            double knot = ((int) ((speed / 1.852) * 100)) / (double) 100;
            speedText.setText(knot + " kn");
        }
        MainActivity activity = ((MainActivity) getActivity());
        // A destination port takes priority over a destination waypoint; tapping the shown name
        // asks whether to delete it.
        if (activity.getDestinationPort() != null) {
            destinationText.setText(activity.getDestinationPort().getName());

            destinationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askToDeleteDestination();
                }
            });
            if (isinSI) {
                // Distance is in metres and truncated: 15800 m shows as 15 km, or 15.8 / 1.852 =
                // 8.53, shown as 8 nmi.
                distanceText.setText((int) (activity.getDestinationPort().getDistance() / 1000f) + " km");
            } else {
                distanceText.setText((int) (activity.getDestinationPort().getDistance() / 1000f / 1.852) + " nmi");
            }
            // At zero speed no estimate is possible, so a dash is shown instead of dividing by
            // zero.
            if (speed != 0) {
                // Metres divided by km/h, then by 1000, gives hours. For example, 30000 m at 15
                // km/h is 2 h, shown as "~2 h". 0.5 h shows as "~30 min" and 60 h as "~2 d".
                // Exactly 24 stays "~24 h" and exactly 1 shows "~60 min".
                double time = (activity.getDestinationPort().getDistance() / speed) / 1000;
                if (time > 24) {
                    timeText.setText("~" + (int) (time / 24) + " d");
                } else {
                    if (time > 1) timeText.setText("~" + (int) (time) + " h");
                    else timeText.setText("~" + (int) (time * 60) + " min");
                }
            } else {
                timeText.setText("-");
            }

        } else {
            if (activity.getDestinationWaypoint() != null) {
                // Waypoints are labelled by their position in the queue rather than by a name.
                destinationText.setText(getString(R.string.waypoints) + " " + activity.getDestinationWaypoint().getPosInQueue());
                destinationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        askToDeleteDestination();
                    }
                });
                if (isinSI) {
                    distanceText.setText((int) (activity.getDestinationWaypoint().getDistance() / 1000f) + " km");
                } else {
                    distanceText.setText((int) (activity.getDestinationWaypoint().getDistance() / 1000f / 1.852) + " nmi");
                }
                if (speed != 0) {
                    double time = (activity.getDestinationWaypoint().getDistance() / speed) / 1000;
                    if (time > 24) {
                        timeText.setText("~" + (int) (time / 24) + " d");
                    } else {
                        if (time > 1) timeText.setText("~" + (int) (time) + " h");
                        else timeText.setText("~" + (int) (time * 60) + " min");
                    }
                } else {
                    timeText.setText("-");
                }

            } else {
                // Neither kind of destination is set, so the destination, distance and time fields
                // go back to their defaults.
                deleteDestination();
            }
        }
    }


    @Override
    public void onResume() {
        // Register this class as a listener for the accelerometer and
        // magnetic field sensors
        sensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        // The magnetometer is sampled at the faster UI rate, the accelerometer at the normal rate.
        sensorManager.registerListener(this, sensorMagneticField, SensorManager.SENSOR_DELAY_UI);
        // Reapplies the error icon and text over the spinning icon that onCreateView starts
        // whenever the view is rebuilt.
        if (weatherfailed) {
            loadingImage.setImageResource(R.drawable.ikon_nincsenekadatok);
            loadingImage.setAnimation(null);
            loadingText.setText(getString(R.string.weathernotavailable));
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Unregister the listener
        sensorManager.unregisterListener(this, sensorAccelerometer);
        sensorManager.unregisterListener(this, sensorMagneticField);
        super.onPause();
    }


    SensorManager sensorManager;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each event refreshes only its own sensor's stored values; the matrix below is still
        // rebuilt from both stored arrays on every event.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                for (int i = 0; i < 3; i++) {
                    valuesAccelerometer[i] = event.values[i];
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                for (int i = 0; i < 3; i++) {
                    valuesMagneticField[i] = event.values[i];
                }
                break;
        }

        boolean success = SensorManager.getRotationMatrix(
                matrixR, matrixI, valuesAccelerometer, valuesMagneticField);

        // When getRotationMatrix cannot build a matrix from the stored values it returns false,
        // and nothing is updated.
        if (success) {
            // matrixValues[0] is the azimuth in radians, from -π to π, with 0 at magnetic north.
            SensorManager.getOrientation(matrixR, matrixValues);

            averageAngle.putValue(matrixValues[0]);


            // only refresh when the averaged azimuth moved by roughly 0.1 degree (in radians)
            if((lastAverage - averageAngle.getAverage()) >= 0.0017444444444444445 || (lastAverage - averageAngle.getAverage()) <= -0.0017444444444444445){
                double azimuth = Math.toDegrees(averageAngle.getAverage());

                // Shifts the -180..180 range into 0..360, so -90 becomes 270.
                if(azimuth<0){
                    azimuth+=360;
                }
                // Truncates to one decimal, so 123.47 shows as 123.4.
                double shownAzimuth = ((int) (azimuth * 10)) / (double) 10;
                readingAzimuth.setText(shownAzimuth + getString(R.string.degrees));
                // The view receives the averaged azimuth in radians, not the shifted degree value.
                myCompass.update((float) averageAngle.getAverage());
                // Updated only on redraw, so slow drift adds up until it crosses the threshold.
                lastAverage = averageAngle.getAverage();
            }
        }
    }

    @Override
    public void onNewLocation(Location current) {
        // Order matters here. The degree helpers store any flagged destination in the activity, so
        // the destination checks below see the object found in this pass. setTextFields runs last
        // because it reads the distances just computed.
        lastLocation = current;
        loadingText.setText(getString(R.string.dataisloading));
        setDegreesForWaypoints(current);
        if (((MainActivity) getActivity()).getDestinationWaypoint() != null) {
            myCompass.setDestinationWaypoint(((MainActivity) getActivity()).getDestinationWaypoint());
        }
        setDegrees(current, ports);
        myCompass.setPortList(ports);

        setDegrees(current, places);
        myCompass.setPlaceList(places);

        setDegrees(current, experiences);
        myCompass.setExperienceList(experiences);


        if (((MainActivity) getActivity()).getDestinationPort() != null) {
            myCompass.setDestinationPort(((MainActivity) getActivity()).getDestinationPort());
        }

        // Location speed is in m/s; multiplying by 3.6 gives km/h, so 5 m/s becomes 18 km/h.
        speed = current.getSpeed() * 3.6;
        setTextFields();
    }

    /**
     * Only waypoints flagged as destination get a bearing and distance, and each one found becomes
     * the activity's destination waypoint, so with several flagged the last one wins.
     */
    private void setDegreesForWaypoints(Location current) {
        for (Waypoint mapObject : waypoints) {
            if (mapObject.isDestination()) {
                ((MainActivity) getActivity()).setDestinationWaypoint(mapObject);
                // atan2 takes the longitude difference first, so 0° is north and a target due east
                // gives 90°. A degree of longitude is cos(latitude) times as long as one of
                // latitude, so the difference is scaled by it. Negative results are shifted into
                // 0..360 to match the azimuth range.
                double degrees = Math.toDegrees(Math.atan2((mapObject.getLocation().longitude - current.getLongitude()) * Math.cos(Math.toRadians(current.getLatitude())),
                        mapObject.getLocation().latitude - current.getLatitude()));
                if (degrees < 0) {
                    degrees += 360;
                }
                mapObject.setDegrees(degrees);

                // A copy of the current fix with only the coordinates replaced; distanceTo returns
                // metres along the WGS84 ellipsoid.
                Location destination = new Location(current);
                double latitude = mapObject.getLocation().latitude;
                double longitude = mapObject.getLocation().longitude;
                destination.setLatitude(latitude);
                destination.setLongitude(longitude);
                float distance = current.distanceTo(destination);
                mapObject.setDistance(distance);
            }
        }
    }

    /**
     * Every object in the list gets a bearing and distance. Flagged objects from ports, places or
     * experiences all become the activity's destination port, and the last one in call order wins.
     * Example: at latitude 60, a target 1° of longitude east gives atan2(0.5, 0) = 90°, and a
     * target 1° of latitude south gives atan2(0, -1) = 180°.
     */
    private void setDegrees(Location current, ArrayList<? extends MapObject> mapObjects) {
        for (MapObject mapObject : mapObjects) {
            if (mapObject.isDestination()) {
                ((MainActivity) getActivity()).setDestinationPort(mapObject);
            }
            double degrees = Math.toDegrees(Math.atan2((mapObject.getLocation().longitude - current.getLongitude()) * Math.cos(Math.toRadians(current.getLatitude())),
                    mapObject.getLocation().latitude - current.getLatitude()));
            if (degrees < 0) {
                degrees += 360;
            }
            mapObject.setDegrees(degrees);

            Location destination = new Location(current);
            double latitude = mapObject.getLocation().latitude;
            double longitude = mapObject.getLocation().longitude;
            destination.setLatitude(latitude);
            destination.setLongitude(longitude);
            float distance = current.distanceTo(destination);
            mapObject.setDistance(distance);
        }
    }

    /**
     * Only the texts change units; bearings and distances are kept as they are.
     */
    @Override
    public void onMetricsChanged(boolean isinSI) {
        this.isinSI = isinSI;
        setTextFields();
    }

    /**
     * Each loaded-list callback replaces the reference and replays the last fix so the compass
     * gets new bearings; without a fix the list waits for the next location.
     */
    @Override
    public void onPortsLoaded() {
        ports = PortHolder.getList();
        if (lastLocation != null) {
            onNewLocation(lastLocation);
        }
    }

    @Override
    public void onPlacesLoaded() {
        places = PlaceHolder.getList();
        if (lastLocation != null) {
            onNewLocation(lastLocation);
        }
    }

    @Override
    public void onExperiencesLoaded() {
        experiences = ExperienceHolder.getList();
        if (lastLocation != null) {
            onNewLocation(lastLocation);
        }
    }

    /**
     * Weather shows only if the holder now has both a position and a wind; otherwise the loading
     * area stays.
     */
    @Override
    public void onWeatherLoaded() {
        setWeatherTexts();
    }

    /**
     * Stops the spinner and shows the no-data icon. getString needs an attached fragment; if it
     * throws, the loading text is left unchanged.
     */
    @Override
    public void onWeatherError() {
        weatherfailed = true;
        loadingImage.setImageResource(R.drawable.ikon_nincsenekadatok);
        loadingImage.setAnimation(null);
        try {
            loadingText.setText(getString(R.string.weathernotavailable));
        } catch (Exception e) {
        }
    }

    @Override
    public void onStatus(String status) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Each icon-group tap on the compass opens the matching list screen through the activity.
     */
    @Override
    public void onPortClicked() {
        ((MainActivity)getActivity()).showPortListFragment();
    }

    @Override
    public void onPlaceClicked() {
        ((MainActivity) getActivity()).showPlaceListFragment();
    }

    @Override
    public void onExperienceClicked() {
        ((MainActivity)getActivity()).showExperienceListFragment();
    }
}
