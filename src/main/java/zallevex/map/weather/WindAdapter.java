/*
 * Shows a list of WeatherWind records as rows with the city, the trimmed speed and gust text, and
 * a compass direction built from the degree text. addWindList swaps in the caller's list, and
 * getView reads from it whenever the list view asks for a row.
 */
package zallevex.map.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import zallevex.map.R;

public class WindAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until addWindList supplies the caller's list, which is kept
     * as is rather than copied.
     */
    private ArrayList<WeatherWind> windlist = new ArrayList<>();
    private final Context context;

    public WindAdapter(Context context) {
        this.context = context;
    }

    public void addWindList(ArrayList<WeatherWind> winds) {
        this.windlist = winds;
    }

    @Override
    public int getCount() {
        return windlist.size();
    }

    @Override
    public Object getItem(int position) {
        return windlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        WeatherWind windrow = windlist.get(position);

        // A layout is inflated only when no recycled row is passed in, so every field below is
        // reset on each call; otherwise a reused row would keep the previous item's text.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.windlist_row, null);
        }

        TextView cityname = (TextView) view.findViewById(R.id.cityname);
        TextView direction = (TextView) view.findViewById(R.id.direction);
        TextView speed = (TextView) view.findViewById(R.id.speed);
        TextView gusts = (TextView) view.findViewById(R.id.gusts);

        cityname.setText(windrow.city);
        // Each value loses its last five characters. Text shorter than five characters, or
        // missing, throws, and then both speed and gusts show "0", even if speed was already set.
        try {
            speed.setText(windrow.speed.substring(0, windrow.speed.length() - 5));
            gusts.setText(windrow.gust.substring(0, windrow.gust.length() - 5));
        } catch (Exception e) {
            speed.setText("0");
            gusts.setText("0");
        }
        int deg = 0;
        try {
            // Drops the last two characters before parsing. Text that does not parse, is missing
            // or is too short leaves 0, which shows as north.
            deg = Integer.parseInt(windrow.deg.substring(0, windrow.deg.length() - 2));
        } catch (Exception e) {
            // unparsable or missing degrees fall back to 0
        }
        // Maps degrees to eight 45-degree sectors centred on the compass points. For example, 100
        // is at least 67.5 and below 112.5, so it gives E. Negative values give N, and 360 or more
        // leaves the text empty.
        String windDirection = "";
        if (deg < 22.5) {
            windDirection = context.getString(R.string.N);
        } else if (deg < 67.5) {
            windDirection = context.getString(R.string.NE);
        } else if (deg < 112.5) {
            windDirection = context.getString(R.string.E);
        } else if (deg < 157.5) {
            windDirection = context.getString(R.string.SE);
        } else if (deg < 202.5) {
            windDirection = context.getString(R.string.S);
        } else if (deg < 247.5) {
            windDirection = context.getString(R.string.SW);
        } else if (deg < 292.5) {
            windDirection = context.getString(R.string.W);
        } else if (deg < 337.5) {
            windDirection = context.getString(R.string.NW);
        } else if (deg < 360) {
            windDirection = context.getString(R.string.N);
        }

        direction.setText(windDirection);

        return view;
    }
}
