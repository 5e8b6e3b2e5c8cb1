/*
 * Turns a list of NavItem objects into drawer rows. getCount and getItem read the list directly,
 * each row's id is its position, and getView fills a drawer_item row with the item's title and
 * icon.
 */
package zallevex.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Drawer rows, each showing a NavItem's icon and title.
 */
public class DrawerListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list is kept by reference, so the adapter shows whatever that list holds when
     * it is asked.
     */
    private final ArrayList<NavItem> navItems;

    public DrawerListAdapter(Context context, ArrayList<NavItem> navItems) {
        this.context = context;
        this.navItems = navItems;
    }

    @Override
    public int getCount() {
        return navItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row passed in as convertView is reused, and a new row is inflated only when
        // there is none. Passing false for attach leaves it to the parent to add the row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.drawer_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.title)).setText(navItems.get(position).mTitle);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(navItems.get(position).mIcon);
        return view;
    }
}
