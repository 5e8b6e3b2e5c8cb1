/*
 * Feeds a list of experiences to list rows, each showing the name, the distance in kilometres and
 * the experience icon. A row view passed back in by Android is reused instead of being inflated
 * again.
 */
package zallevex.map.experience;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zallevex.map.R;

public class ExperienceAdapter extends BaseAdapter{


	private ArrayList<Experience> experiences = new ArrayList<Experience>();

	public ExperienceAdapter(Context context) {
	}

	/**
	 * Only the reference is swapped and no change notification is sent, so rows reflect the new
	 * list once the adapter is refreshed.
	 */
	public void addExperienceList(ArrayList<Experience> experiences){
		this.experiences = experiences;
	}

	@Override
	public int getCount() {
		return experiences.size();
	}

	@Override
	public Object getItem(int position) {
		return experiences.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {

		Experience e = experiences.get(position);


		if (rowView == null){
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.multipurpose_row, null);
		}

		TextView title = (TextView) rowView.findViewById(R.id.name);
		TextView distance = (TextView) rowView.findViewById(R.id.subtitle);
		ImageView icon = (ImageView) rowView.findViewById(R.id.image);
		
		title.setText(e.getName());
		// The cast applies to getDistance() before the division, so the distance is truncated to a
		// whole number and then divided by 1000.0; 1234.7 shows as "1.234 km".
		distance.setText((int)e.getDistance()/1000.0 + " km");
		icon.setImageResource(R.drawable.ikon_elmeny);
		return rowView;
	}
}
