/*
 * Binds a list of Place objects to rows of the placelight_row layout, showing each place's name
 * and an icon picked by its type. When a recycled row is given, getView reuses it; otherwise it
 * inflates a new one.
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

public class PlaceLightAdapter extends BaseAdapter {
	private ArrayList<Place> places  = new ArrayList<Place>();
	
	
	/**
	 * The context is not kept; rows get their inflater from the parent's context.
	 */
	public PlaceLightAdapter(Context context)
	{
	}
	
	public void addPlaceList(ArrayList<Place> places)
	{
		// Keeps the caller's list itself, not a copy, so later changes to that list show up in the
		// rows.
		this.places	= places;
	}
	
	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int pos) {
		return places.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The row position doubles as the item id.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		Place entry = places.get(pos);
		
		  if (convertView == null) {
			  LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);            
		      convertView = inflater.inflate(R.layout.placelight_row, null);
		  }
		  
		  TextView name	= (TextView) convertView.findViewById(R.id.name);
		  
		  ImageView image	= (ImageView) convertView.findViewById(R.id.image);
		  
		  name.setText(entry.getName());
		  
		  // Type 1 and type 2 get their own icons; every other type, zero included, gets the
		  // default icon.
		  switch (entry.getType()) {
		  case 1 : 
			  image.setImageResource(R.drawable.ikon_boraszat);
			  break;
		  case 2 : 
			  image.setImageResource(R.drawable.ikon_fagyizo_kavezo);
			  break;
		  default:
			  image.setImageResource(R.drawable.ikon_etterem);
		  }
		  

		  return convertView;
	}

}
