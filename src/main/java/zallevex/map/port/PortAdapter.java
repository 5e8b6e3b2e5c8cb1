/*
 * Binds a list of Port objects to rows of the multipurpose_row layout, each showing the port icon,
 * its name and its distance in kilometres. Recycled rows are reused; otherwise a new row is
 * inflated.
 */
package zallevex.map.port;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zallevex.map.R;

public class PortAdapter extends BaseAdapter {
	private ArrayList<Port> ports  = new ArrayList<Port>();
	
	
	public PortAdapter(Context context)
	{
	}
	
	public void addPortList(ArrayList<Port> ports)
	{
		// Keeps the caller's list itself, not a copy.
		this.ports	= ports;
	}
	
	@Override
	public int getCount() {
		return ports.size();
	}

	@Override
	public Object getItem(int pos) {
		return ports.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		Port entry = ports.get(pos);
		
		  if (convertView == null) {
			  LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);            
		      convertView = inflater.inflate(R.layout.multipurpose_row , null);
		  }
		  
		  TextView name	= (TextView) convertView.findViewById(R.id.name);
		  TextView subtitle	= (TextView) convertView.findViewById(R.id.subtitle);
		  
		  ImageView image	= (ImageView) convertView.findViewById(R.id.image);
		  
		  name.setText(entry.getName());
		  // The int cast truncates the distance to whole meters before dividing. So 1234.7 becomes
		  // 1234 and shows "1.234 km", and 5000 shows "5.0 km".
		  subtitle.setText(((int) entry.getDistance() / 1000.0) + " km");
		  image.setImageResource(R.drawable.ikon_kikoto);

		  return convertView;
	}

}
