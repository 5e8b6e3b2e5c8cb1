/*
 * A grid adapter that shows one icon-and-label cell for each service string in the form
 * "image;label". The first field must be a decimal drawable resource id. The second field is
 * either a string resource id or literal text. Every cell reports itself as disabled, so the grid
 * is display-only.
 */
package zallevex.map.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zallevex.map.R;

public class ServicesAdapter extends BaseAdapter {

    private Context context;
    private final ArrayList<String> serviceValues;

    public ServicesAdapter(Context context, ArrayList<String> serviceValues) {
        this.context = context;
        this.serviceValues = serviceValues;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Combined with isEnabled returning false, this makes no cell clickable or selectable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each entry needs at least two fields; for example, "12;Wifi" splits into the image id 12
        // and the label "Wifi".
        String[] texts = serviceValues.get(position).split(";");

        // A new cell is inflated on every call with no parent, and convertView is not used.
        View gridView = inflater.inflate(R.layout.service, null);

        // set value into textview: a string resource id or the text itself
        TextView textView = (TextView) gridView
                .findViewById(R.id.grid_item_label);
        try {
            // A numeric second field is looked up as a string resource; if parseInt fails, the
            // field is shown as it is.
            textView.setText(context.getString(Integer.parseInt(texts[1])));
        } catch (NumberFormatException nfe) {
            textView.setText(texts[1]);
        }

        // set image from the resource id in the first field
        ImageView imageView = (ImageView) gridView
                .findViewById(R.id.grid_item_image);
        // The image field is not guarded, so a non-numeric value throws NumberFormatException out
        // of getView.
        imageView.setImageResource(Integer.parseInt(texts[0]));

        return gridView;
    }

    @Override
    public int getCount() {
        return serviceValues.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is provided; getItem returns null and getItemId returns 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
