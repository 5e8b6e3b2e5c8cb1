/*
 * List adapter that shows each place's name, its distance in km and a type icon in a reused row
 * view. addPlaceList replaces the whole list and keeps the caller's list object, and this adapter
 * never calls notifyDataSetChanged itself, so the caller must trigger the refresh.
 */
package zallevex.map.place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zallevex.map.R;

public class PlaceAdapter extends BaseAdapter {

	private ArrayList<Place> places;

	public PlaceAdapter(Context context) {
		super();
		places = new ArrayList<Place>();
	}

	public void addPlaceList(ArrayList<Place> placelist) {
		places = placelist;
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Place p = places.get(position);
		View retval = convertView;
		// A new row is inflated only when no recycled row is offered.
		if (null == retval) {
			LayoutInflater vi;
			vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			retval = vi.inflate(R.layout.multipurpose_row, null);
		}

		TextView name = (TextView) retval.findViewById(R.id.name);
		TextView subtitle = (TextView) retval.findViewById(R.id.subtitle);
		ImageView picture = (ImageView) retval.findViewById(R.id.image);
		
		name.setText(p.getName());
		// The cast truncates the distance before dividing: 12345.6 becomes 12345 / 1000.0 = 12.345
		// km.
		subtitle.setText((int) p.getDistance() / 1000.0 + " km");
		
		// This uses the same type-to-icon split as Place.initBitmap.
		switch (p.getType()) {
		case 1:
			picture.setImageResource(R.drawable.ikon_boraszat);
			break;
		case 2:
			picture.setImageResource(R.drawable.ikon_fagyizo_kavezo);
			break;
		default:
			picture.setImageResource(R.drawable.ikon_etterem);
			break;
		}

		return retval;

	}

}
