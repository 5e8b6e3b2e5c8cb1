/*
 * Shows the stored waypoints as a list. One button adds a waypoint through a dialog, another
 * cycles the coordinate format, and a long-press menu deletes a waypoint. The waypoint objects are
 * created and deleted by the hosting MainActivity, and the fragment mirrors each change in its
 * WaypointAdapter and refreshes the list. The coordFormat field decides the list display, the
 * dialog's visible fields and how they are parsed; it is loaded in onCreate and saved in onPause.
 */
package zallevex.map.waypoint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import zallevex.map.MainActivity;
import zallevex.map.R;

@SuppressWarnings("unused")
public class WaypointListFragment extends ListFragment {
    /**
     * Opened in onCreate and used again in onPause, so onPause relies on onCreate having run.
     */
    private SharedPreferences sp;
    /**
     * 0 for decimal degrees, 1 for degrees and minutes, 2 for degrees, minutes and seconds,
     * matching WaypointAdapter's format values.
     */
    private int coordFormat = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sp = getActivity().getSharedPreferences("ixrarix", Context.MODE_PRIVATE);
        // The format survives restarts in the "ixrarix" preferences, and onPause writes it
        // back.
        if (sp.contains("coordFormat")) {
            coordFormat = sp.getInt("coordFormat", 0);
        }

        // The host must be a MainActivity. Waypoints are copied one by one into the adapter's own
        // list, so later adds and deletes must update both the activity and the adapter.
        List<Waypoint> waypointList = ((MainActivity) getActivity()).getAllWaypoints();
        WaypointAdapter adapter = new WaypointAdapter(getActivity());
        adapter.setFormat(coordFormat);
        for (int i = 0; i < waypointList.size(); i++) {
            Waypoint waypoint = waypointList.get(i);
            adapter.addWaypoint(waypoint);
        }
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.waypointlistlayout, container, false);

        // The add button opens a new dialog on each click; the format button's label is set from
        // the loaded format before its first click.
        ImageButton b = (ImageButton) view.findViewById(R.id.addbutton);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddWaypointDialog();
            }
        });
        final Button metricsButton = (Button) view.findViewById(R.id.metricsbutton);
        switch (coordFormat) {
            case 0:
                metricsButton.setText("\u00b0");
                break;
            case 1:
                metricsButton.setText("\u00b0/'");
                break;
            case 2:
                metricsButton.setText("\u00b0/'/''");
                break;
        }
        metricsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click moves 0 to 1 to 2 and back to 0, with the label showing which parts
                // are used; any other value is left unchanged. The adapter then gets the format
                // and rebuilds every row through notifyDataSetInvalidated.
                switch (coordFormat) {
                    case 0:
                        coordFormat++;
                        metricsButton.setText("\u00b0/'");
                        break;

                    case 1:
                        coordFormat++;
                        metricsButton.setText("\u00b0/'/''");
                        break;

                    case 2:
                        coordFormat = 0;
                        metricsButton.setText("\u00b0");
                        break;
                }
                ((WaypointAdapter) getListAdapter()).setFormat(coordFormat);
                ((WaypointAdapter) getListAdapter()).notifyDataSetInvalidated();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Long presses on list rows open the menu built in onCreateContextMenu; the list view
        // exists only once the view is created.
        registerForContextMenu(getListView());
    }

    /**
     * Builds the dialog from a fresh layout each time and shows only the fields the current format
     * needs. On Ok it parses them into decimal degrees and asks MainActivity to create the
     * waypoint.
     */
    private void showAddWaypointDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.waypoint_dialog, null);

        final EditText edit_name = (EditText) v.findViewById(R.id.editName);
        final EditText edit_lat1 = (EditText) v.findViewById(R.id.editLat1);
        final EditText edit_lon1 = (EditText) v.findViewById(R.id.editLon1);
        final EditText edit_lat2 = (EditText) v.findViewById(R.id.editLat2);
        final EditText edit_lon2 = (EditText) v.findViewById(R.id.editLon2);
        final EditText edit_lat3 = (EditText) v.findViewById(R.id.editLat3);
        final EditText edit_lon3 = (EditText) v.findViewById(R.id.editLon3);
        final TextView posText = (TextView) v.findViewById(R.id.posText);

        final TextView latForm2 = (TextView) v.findViewById(R.id.latForm2);
        final TextView latForm3 = (TextView) v.findViewById(R.id.latForm3);
        final TextView lonForm2 = (TextView) v.findViewById(R.id.lonForm2);
        final TextView lonForm3 = (TextView) v.findViewById(R.id.lonForm3);

        // Format 0 keeps only the first latitude and longitude fields, format 1 also keeps the
        // minute fields, and format 2 keeps all six.
        if (coordFormat == 0) {
            edit_lat2.setVisibility(View.GONE);
            edit_lat3.setVisibility(View.GONE);
            edit_lon2.setVisibility(View.GONE);
            edit_lon3.setVisibility(View.GONE);
            latForm2.setVisibility(View.GONE);
            latForm3.setVisibility(View.GONE);
            lonForm2.setVisibility(View.GONE);
            lonForm3.setVisibility(View.GONE);
        }

        if (coordFormat == 1) {
            edit_lat3.setVisibility(View.GONE);
            edit_lon3.setVisibility(View.GONE);

            latForm3.setVisibility(View.GONE);
            lonForm3.setVisibility(View.GONE);
        }

        Button forwardBtn = (Button) v.findViewById(R.id.posPos);
        forwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stepper's text is parsed as an integer on each click and stays within 0 to
                // 9; presses beyond either end leave it unchanged.
                int position = Integer.parseInt(posText.getText().toString());
                if (position < 9)
                    position++;
                posText.setText("" + position);
            }
        });

        Button backBtn = (Button) v.findViewById(R.id.negPos);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(posText.getText().toString());
                if (position > 0)
                    position--;
                posText.setText("" + position);
            }
        });

        // The dialog can be cancelled; Cancel and the back key both close it without adding
        // anything.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.add_waypoint))
                .setView(v)
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @SuppressWarnings("SuspiciousNameCombination")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        double lat = 0.0;
                        double lon = 0.0;
                        try {
                            // Each case reads the degree fields, then adds minutes and seconds as
                            // fractions of a degree with the sign of the degrees.
                            switch (coordFormat) {
                                case 0:
                                    // An empty field counts as 0. Any other text that is not a number
                                    // throws NumberFormatException from parseDouble, caught below.
                                    lat = edit_lat1.getText().toString().equals("") ? 0.0 : Double.parseDouble(edit_lat1.getText().toString());
                                    lon = edit_lon1.getText().toString().equals("") ? 0.0 : Double.parseDouble(edit_lon1.getText().toString());
                                    break;

                                case 1:
                                    lat = edit_lat1.getText().toString().equals("") ? 0.0 : Double.parseDouble(edit_lat1.getText().toString());
                                    lon = edit_lon1.getText().toString().equals("") ? 0.0 : Double.parseDouble(edit_lon1.getText().toString());
                                    double latMin = edit_lat2.getText().toString().equals("") ? 0 : Double.parseDouble(edit_lat2.getText().toString());
                                    double lonMin = edit_lon2.getText().toString().equals("") ? 0 : Double.parseDouble(edit_lon2.getText().toString());
                                    // Minutes are added as fractions of a degree, so 47 and 30 give
                                    // 47.5. They take the sign of the degrees, so -47 and 30 give -47.5.
                                    lat = lat + Math.copySign(latMin / 60, lat);
                                    lon = lon + Math.copySign(lonMin / 60, lon);
                                    break;

                                case 2:
                                    lat = edit_lat1.getText().toString().equals("") ? 0.0 : Double.parseDouble(edit_lat1.getText().toString());
                                    lon = edit_lon1.getText().toString().equals("") ? 0.0 : Double.parseDouble(edit_lon1.getText().toString());
                                    // latMin and lonMin are the variables declared in case 1,
                                    // since all cases of a switch share one scope; they are
                                    // assigned here before use, and wrapping case 1 in braces
                                    // would hide them from this case.
                                    latMin = edit_lat2.getText().toString().equals("") ? 0 : Double.parseDouble(edit_lat2.getText().toString());
                                    lonMin = edit_lon2.getText().toString().equals("") ? 0 : Double.parseDouble(edit_lon2.getText().toString());
                                    double latSec = edit_lat3.getText().toString().equals("") ? 0 : Double.parseDouble(edit_lat3.getText().toString());
                                    double lonSec = edit_lon3.getText().toString().equals("") ? 0 : Double.parseDouble(edit_lon3.getText().toString());
                                    // Seconds are 1/3600 of a degree: 10, 7 and 30 give 10 + 7/60
                                    // + 30/3600 = 10.125. An empty degree field gives positive 0,
                                    // but typing -0 makes parseDouble return -0.0, so 0, 30, 0
                                    // gives 0.5 and -0, 30, 0 gives -0.5.
                                    lat = lat + Math.copySign(latMin / 60 + latSec / 3600, lat);
                                    lon = lon + Math.copySign(lonMin / 60 + lonSec / 3600, lon);
                                    break;
                            }
                        } catch (NumberFormatException e) {
                            // An unfinished number, such as a lone sign or decimal point, adds no
                            // waypoint.
                            return;
                        }

                        // LatLng clamps latitude to -90 to 90 and wraps longitude into -180 to
                        // 180, so out-of-range input is changed rather than rejected.
                        LatLng location = new LatLng(lat, lon);
                        // The queue position comes from the stepper's text; an empty text counts
                        // as 0.
                        int position = posText.getText().equals("") ? 0 : Integer.parseInt(posText.getText().toString());

                        // MainActivity creates and returns the stored waypoint. The adapter gets
                        // that same object, so deleteRow can find it by identity later.
                        Waypoint waypoint = ((MainActivity) getActivity()).createWaypoint(edit_name.getText().toString(), location, position);
                        ((WaypointAdapter) getListAdapter()).addWaypoint(waypoint);
                        ((WaypointAdapter) getListAdapter()).notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the list view gets this menu. The header shows the pressed waypoint's name, and
        // item ids 0 and 1 are the delete and cancel entries that onContextItemSelected checks.
        if (v.equals(getListView())) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            menu.setHeaderTitle(((Waypoint) getListAdapter().getItem(info.position)).getName());

            String[] menuItems = {getString(R.string.delete), getString(R.string.cancel)};
            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();

        // Only id 0, delete, acts: the waypoint is removed through MainActivity and then from the
        // adapter's copy. Cancel, id 1, only closes the menu. Every selection returns true,
        // marking it handled here.
        if (menuItemIndex == 0) {
            Waypoint w = (Waypoint) getListAdapter().getItem(info.position);
            ((MainActivity) getActivity()).deleteWaypoint(w);

            ((WaypointAdapter) getListAdapter()).deleteRow(w);
            ((WaypointAdapter) getListAdapter()).notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void onPause() {
        // commit writes the format synchronously before the fragment pauses, so the next onCreate
        // reads it back.
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putInt("coordFormat", coordFormat);
        spEditor.commit();
        super.onPause();
    }
}
