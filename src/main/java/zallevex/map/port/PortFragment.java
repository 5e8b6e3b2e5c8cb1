/*
 * Shows the details of the port passed in through setPort: name, port master, the two place
 * counts, web page, depth, phone numbers and a header image. Three buttons switch between the
 * description, services and gastronomy panels. The first tap on gastronomy fills its list from
 * PlaceHolder with the places within 7000 m of the port, sorted by name. The navigation button
 * makes this port the only destination and opens the compass screen through MainActivity, or
 * explains that a location is needed. If no port is set, the views stay empty and only the tab and
 * navigation buttons get listeners.
 */
package zallevex.map.port;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;

import zallevex.map.MainActivity;
import zallevex.map.MyApplication;
import zallevex.map.R;
import zallevex.map.place.Place;
import zallevex.map.place.PlaceHolder;
import zallevex.map.place.PlaceLightAdapter;
import zallevex.map.utils.NameComparator;
import zallevex.map.utils.ServicesAdapter;

public class PortFragment extends Fragment {
	private TextView portName;
	private TextView portMaster;
	private TextView places;
	private TextView placesGuests;
	private TextView webpage;
	private TextView depth;
	private TextView tel;
	private ImageView headerImage;
	private ImageView navigationButton;
	private Button description;
	private Button gastronomy;
	private Button services;
	private View descriptionLayout;
	private RelativeLayout webview;
	private RelativeLayout telview;
	private GridView servicesLayout;
	private ListView gastronomyList;
	
	/**
	 * Set once the gastronomy list has been filled, so later taps do not append the same places
	 * again.
	 */
	private boolean	gastronomyLoaded;
	
	private PlaceLightAdapter adapter;
	private Port port;
	/**
	 * Backs the gastronomy list; tap positions index into it.
	 */
	private ArrayList<Place> placeList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each new view starts with an empty gastronomy list, so the flag is cleared with it.
		gastronomyLoaded = false;
		
		View v =  inflater.inflate(R.layout.portlayout, container, false);

		//init universal image loader
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Header images are cached on disk, so reopening a port need not download the image again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.build();
		
		
		portName 	= (TextView)	v.findViewById(R.id.portName);
		portMaster 	= (TextView) 	v.findViewById(R.id.portMaster);
		places 		= (TextView) 	v.findViewById(R.id.places);
		placesGuests = (TextView) v.findViewById(R.id.guestPlaces);
		webpage 	= (TextView) 	v.findViewById(R.id.webpage);
		depth 		= (TextView) 	v.findViewById(R.id.depth);
		tel 		= (TextView) 	v.findViewById(R.id.telephone);
		headerImage = (ImageView) 	v.findViewById(R.id.headerImage);
		description = (Button) v.findViewById(R.id.descriptionButton);
		gastronomy = (Button) v.findViewById(R.id.gastronomyButton);
		services = (Button) v.findViewById(R.id.servicesButton);
		navigationButton = (ImageView) v.findViewById(R.id.navigationView);
		servicesLayout 	= (GridView) v.findViewById(R.id.servicesview);
		descriptionLayout = v.findViewById(R.id.descriptionView);
		gastronomyList = (ListView) 	v.findViewById(R.id.gastronomyView);
		webview = (RelativeLayout)	v.findViewById(R.id.webview);
		telview = (RelativeLayout)	v.findViewById(R.id.telview);
		
		// The description tab starts styled as the selected one.
		description.setBackgroundColor(Color.TRANSPARENT);
		
		if (port != null)
		{
			portName.setText(port.getName());
			portMaster.setText(port.getPortMaster());
			// Appending "" turns the count into text; setText given a bare int would read it as a
			// resource id.
			places.setText(port.getPlaces() + "");
			placesGuests.setText(port.getPlacesguest() + "");
			// With no URL, the web row keeps its layout text and gets no click handler.
			if (port.getUrl() != null)
			{
				webpage.setText(port.getUrl());
				webview.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent;
						// If no app can open the URL, a toast is shown instead.
						try {
						    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(port.getUrl()));
						    startActivity(intent);
						} catch(ActivityNotFoundException ex){
						    Toast.makeText(
						    		getActivity(),	getString(R.string.noapplicationforaction), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			depth.setText(port.getDepth());
			tel.setText("");
			// tel1 is followed by a newline, so with both numbers set they show on two lines; with
			// only tel2 set, it shows alone.
			if (port.getTel1() != null)
				tel.append(port.getTel1() + "\n");
			if (port.getTel2() != null)
				tel.append(port.getTel2());
			
			telview.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// With both numbers, a dialog offers one button per number. With one
						// number, the dialer opens straight away. With neither, a tap does
						// nothing. ACTION_DIAL opens the dialer with the number filled in and does
						// not place the call.
						if (port.getTel1() != null &&
								port.getTel2() != null)
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setView(R.layout.phonedialog);
							AlertDialog dialog = builder.create();    
							dialog.show();
							
							((TextView) dialog.findViewById(R.id.title)).setText(getString(R.string.call));
							Button n1	=	(Button) dialog.findViewById(R.id.number1);
							n1.setText(port.getTel1());
							Button n2	=	(Button) dialog.findViewById(R.id.number2);
							n2.setText(port.getTel2());
							n1.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Uri number = Uri.parse("tel:" + port.getTel1());
								    Intent i = new Intent(Intent.ACTION_DIAL, number);
								    startActivity(i);
								}
							});
							n2.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Uri number = Uri.parse("tel:" + port.getTel2());
								    Intent i = new Intent(Intent.ACTION_DIAL, number);
								    startActivity(i);
								}
							});
						}
						else if (port.getTel1() != null)
						{	
							Uri number = Uri.parse("tel:" + port.getTel1());
						    Intent i = new Intent(Intent.ACTION_DIAL, number);
						    startActivity(i);
						}
						else if (port.getTel2() != null)
						{
							Uri number = Uri.parse("tel:" + port.getTel2());
						    Intent i = new Intent(Intent.ACTION_DIAL, number);
						    startActivity(i);
						}
					} catch(ActivityNotFoundException ex){
					    Toast.makeText(
					    		getActivity(),	getString(R.string.noapplicationforaction), Toast.LENGTH_LONG).show();
					}
				}
			});
			
			ArrayList<String> extra = new ArrayList<String>();
			// Each character of the services string is a flag. A '1' at positions 0 to 6 adds that
			// position's fixed entry for ServicesAdapter; any other character, or any later
			// position, adds nothing. For example, "1010000" adds the entries for positions 0 and
			// 2.
			for (int i = 0; i < port.getServices().length(); i++)
			{
				if (port.getServices().charAt(i) == '1')
				{
					switch(i)
					{
					case 0: extra.add("2131165401;2131558550"); break;
					case 1: extra.add("2131165393;2131558565"); break;
					case 2: extra.add("2131165315;2131558535"); break;
					case 3: extra.add("2131165357;2131558525"); break;
					case 4: extra.add("2131165302;2131558449"); break;
					case 5: extra.add("2131165277;2131558488"); break;
					case 6: extra.add("2131165310;2131558495"); break;
					}
				}
			}
			servicesLayout.setAdapter(new ServicesAdapter(getActivity(), extra));
			
			
			// The adapter gets placeList only on the first gastronomy tap, so the list starts
			// empty.
			placeList = new ArrayList<Place>();
			adapter = new PlaceLightAdapter(getActivity());
			gastronomyList.setAdapter(adapter);
			gastronomyList.setOnItemClickListener(new OnItemClickListener() {
		
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					((MainActivity) getActivity()).showPlaceFragment(placeList.get(pos));
				}
			});
			
			//Google Analytics stuff
			Tracker t	=	MyApplication.tracker;
			t.setScreenName("port screen");
			t.send(new HitBuilders.EventBuilder()
		      .setCategory("visit")
		      .setAction("visit")
		      .setLabel(port.getName())
		      .build());
		}
		
		
		// Each tab button shows its own panel and hides the other two. It styles itself as
		// selected with white text on a transparent background, and gives the other two the shared
		// unselected colours.
		description.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				description.setTextColor(Color.WHITE);
				description.setBackgroundColor(Color.TRANSPARENT);
				gastronomy.setTextColor(0xff3993b5);
				gastronomy.setBackgroundColor(0xff103758);
				services.setTextColor(0xff3993b5);
				services.setBackgroundColor(0xff103758);
				descriptionLayout.setVisibility(View.VISIBLE);
				servicesLayout.setVisibility(View.GONE);
				gastronomyList.setVisibility(View.GONE);
			}
		});
		
		gastronomy.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				gastronomy.setTextColor(Color.WHITE);
				gastronomy.setBackgroundColor(Color.TRANSPARENT);
				description.setTextColor(0xff3993b5);
				description.setBackgroundColor(0xff103758);
				services.setTextColor(0xff3993b5);
				services.setBackgroundColor(0xff103758);
				descriptionLayout.setVisibility(View.GONE);
				servicesLayout.setVisibility(View.GONE);
				gastronomyList.setVisibility(View.VISIBLE);
				
				// A fragment rebuilt by the system has no port and no list to fill.
				if (gastronomyLoaded == false && port != null)
				{
					// Every place in PlaceHolder is checked, and only those under the distance
					// limit are kept.
					for (Place p: PlaceHolder.getList())
					{
						// Degree differences become meters at 60 * 1852 = 111120 m per degree of
						// latitude, and that times cos(latitude) per degree of longitude. For
						// example, 0.05 degrees of latitude gives 5556 m, which is under the 7000 m
						// limit, so that place is listed.
						double xOffset_m	= (port.getLocation().longitude - p.getLocation().longitude) * 60 * 1852 * Math.cos(Math.toRadians(port.getLocation().latitude));
						double yOffset_m	= (port.getLocation().latitude - p.getLocation().latitude) * 60 * 1852;
						double distance		= Math.sqrt(xOffset_m * xOffset_m + yOffset_m * yOffset_m);
						if (distance < 7000)
							placeList.add(p);
					}
					// Sorting by name, not by distance, sets the order shown in the gastronomy
					// tab.
					Collections.sort(placeList, new NameComparator());
					adapter.addPlaceList(placeList);
					gastronomyLoaded	= true;
				}
			}
		});
		
		services.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				services.setTextColor(Color.WHITE);
				services.setBackgroundColor(Color.TRANSPARENT);
				gastronomy.setTextColor(0xff3993b5);
				gastronomy.setBackgroundColor(0xff103758);
				description.setTextColor(0xff3993b5);
				description.setBackgroundColor(0xff103758);
				descriptionLayout.setVisibility(View.GONE);
				servicesLayout.setVisibility(View.VISIBLE);
				gastronomyList.setVisibility(View.GONE);
			}
		});
		
		navigationButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no port, the button does nothing.
				if (port != null)
				{
					Location mCurrentLocation	= ((MainActivity) getActivity()).getCoordinates();
					
					//if we have location on the phone	
					if (mCurrentLocation != null)
					{
						// Clearing the current destination and every port first leaves only
						// one destination set.
						((MainActivity)getActivity()).clearDestination();
						for (Port p: PortHolder.getList())
							p.setDestination(false);
						
						port.setDestination(true);
						
						Toast.makeText(getActivity(), getActivity().getString(R.string.destinationSet), Toast.LENGTH_LONG).show();
						((MainActivity)getActivity()).loadCompassFragment();
					}
					else
					{
						// Without a location fix no destination is set, and only the dialog is
						// shown.
						locationRestriction();
					}
				}
			}
		});
		
		
		// The header image loads asynchronously and is set when loading completes. A failed load,
		// or an exception while starting it, leaves the header as the layout drew it.
		if (port != null && port.getPicUrl() != null)
			try {
				imageLoader.loadImage(port.getPicUrl(), options,
				        new SimpleImageLoadingListener() {
				    @Override
				    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				    	headerImage.setImageBitmap(loadedImage);
				    }
				});
			} catch (Exception e) {
			}
		
		return v;
	}
	
	/**
	 * Must be called before the view is created, because onCreateView fills the views from this
	 * port.
	 */
	public void setPort(Port port)
	{
		this.port	= port;
	}
	
	private void locationRestriction()
	{
		// Shows a cancelable dialog saying a location is needed; its OK button only closes it.
		AlertDialog.Builder	alertBuilder	=	new AlertDialog.Builder(getActivity());
		
		alertBuilder.setTitle(getString(R.string.location));
		
		AlertDialog.Builder builder = alertBuilder.setMessage(getActivity().getString(R.string.locationNeeded)).setCancelable(
				true).setPositiveButton(getActivity().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
