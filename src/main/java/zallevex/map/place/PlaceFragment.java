/*
 * Fills a detail screen for one place with its name, description, address, web page, phone, ride
 * and opening text, a header pager of up to three pictures, a services grid and a navigation
 * button. The address, web, phone and ride rows become clickable only when their value is
 * non-null. A click then fires a view or dial intent, and a toast is shown if no app handles it.
 * The Description and Services buttons switch which of the two panels is visible. Navigation makes
 * this place the sole destination when MainActivity has coordinates, and otherwise it shows a
 * location dialog.
 */
package zallevex.map.place;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import zallevex.map.MainActivity;
import zallevex.map.MyApplication;
import zallevex.map.R;
import zallevex.map.utils.PicturePagerAdapter;
import zallevex.map.utils.ServicesAdapter;

/**
 * Detail screen for one Place. setPlace must be called before onCreateView; a fragment rebuilt
 * without it keeps its empty views.
 */
public class PlaceFragment extends Fragment {
	private TextView tel;
	private TextView placeName;
	private TextView placeDescription;
	private TextView address;
	private Button description;
	private Button services;
	private TextView webpage;
	private TextView opening;
	
	private TextView ride;
	private GridView servicesLayout;

	private ImageView collar;
	private ImageView navigationButton;

	private Place place;
	private ViewPager headerPager;
	private int currentPage = 0;

	private PicturePagerAdapter headerPagerAdapter;
	private CircleIndicator headerPagerIndicator;
	private View descriptionLayout;

	private RelativeLayout webview;
	private RelativeLayout telview;
	private RelativeLayout rideview;
	private RelativeLayout addressview;
	private RelativeLayout openingview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.placelayout, container, false);

		ImageLoader imageLoader = ImageLoader.getInstance();
		// Header pictures are cached on disk, so a revisited place does not download them again.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

		headerPager = (ViewPager) view.findViewById(R.id.myviewpager);
		// The adapter starts empty, and pictures are added one by one as their downloads finish.
		headerPagerAdapter = new PicturePagerAdapter();
		headerPager.setAdapter(headerPagerAdapter);
		headerPagerIndicator = (CircleIndicator) view.findViewById(R.id.myviewpagerindicator);

		this.placeName = (TextView) view.findViewById(R.id.placeName);
		this.placeDescription = (TextView) view.findViewById(R.id.placeDescription);
		this.webpage = (TextView) view.findViewById(R.id.webpage);
		this.address = (TextView) view.findViewById(R.id.address);
		this.tel = (TextView) view.findViewById(R.id.telephone);
		this.opening = (TextView) view.findViewById(R.id.opening);
		this.ride = (TextView) view.findViewById(R.id.ride);
		this.description = (Button) view.findViewById(R.id.descriptionButton);
		this.services = (Button) view.findViewById(R.id.servicesButton);
		this.collar = (ImageView) view.findViewById(R.id.collarView);
		this.servicesLayout = (GridView) view.findViewById(R.id.servicesview);
		this.descriptionLayout = view.findViewById(R.id.descriptionview);
		this.webview = (RelativeLayout) view.findViewById(R.id.webview);
		this.telview = (RelativeLayout) view.findViewById(R.id.telview);
		this.rideview = (RelativeLayout) view.findViewById(R.id.rideview);
		this.addressview = (RelativeLayout) view.findViewById(R.id.addressview);
		this.openingview = (RelativeLayout) view.findViewById(R.id.openingview);
		navigationButton = (ImageView) view.findViewById(R.id.navigationView);

		// The description tab starts with the selected look, matching the listener below that
		// marks it active.
		description.setBackgroundColor(Color.TRANSPARENT);

		// Without a place, the text views stay blank and only the tab listeners are attached
		// below.
		if (place != null) {
			placeName.setText(place.getName());
			placeDescription.setText(place.getDescription());
			if (place.getAddress() != null) {
				address.setText(place.getAddress());
				addressview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// This builds a geo query pinned to the place's coordinates with its
							// name as label, for example "geo:0,0?q=47.5,19.0(Name)".
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
									Uri.parse("geo:0,0?q=" + place.getLocation().latitude + "," + place.getLocation().longitude + "(" + place.getName() + ")"));
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getActivity(), getString(R.string.noapplicationforaction), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			if (place.getUrl() != null) {
				webpage.setText(place.getUrl());
				webview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// getUrl has already turned "-" into null, so only a real address
							// reaches here.
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(place.getUrl()));
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getActivity(), getString(R.string.noapplicationforaction), Toast.LENGTH_LONG).show();
						}

					}
				});
			}
			if (place.getTel() != null) {
				tel.setText(place.getTel());
				telview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// ACTION_DIAL opens the dialer with the number filled in and does not
							// place the call.
							Uri number = Uri.parse("tel:" + place.getTel());
							Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
							startActivity(callIntent);
							// The call event is sent only after startActivity returns without
							// throwing.
							Tracker t = MyApplication.tracker;
							t.setScreenName("port screen");
							t.send(new HitBuilders.EventBuilder().setCategory("call").setAction("call").setLabel(place.getName()).build());
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getActivity(), getString(R.string.noapplicationforaction), Toast.LENGTH_LONG).show();
						}

					}
				});
			}
			// The opening text is set whatever its value, and it has no click action.
			opening.setText(place.getOpening());
			if (place.getRide() != null) {
				ride.setText(place.getRide());
				rideview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// The ride value is treated as a phone number and dialled the same way
							// as the telephone.
							Uri number = Uri.parse("tel:" + place.getRide());
							Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
							startActivity(callIntent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getActivity(), getString(R.string.noapplicationforaction), Toast.LENGTH_LONG).show();
						}
					}
				});
			}

			// The flag image follows the same 1, 2 and default split as the map icons.
			switch (place.getType()) {
			case 1:
				collar.setImageResource(R.drawable.zaszlo_boraszat);
				break;
			case 2:
				collar.setImageResource(R.drawable.zaszlo_cukraszda);
				break;
			default:
				collar.setImageResource(R.drawable.zaszlo_etterem);
				break;
			}
			// A visit event labelled with the place name is sent each time this view is created.
			Tracker t = MyApplication.tracker;
			t.setScreenName("place screen");
			t.send(new HitBuilders.EventBuilder().setCategory("visit").setAction("visit").setLabel(place.getName()).build());
		}

		description.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The active tab gets white text on a transparent background, and the other tab
				// gets fixed text and background colours.
				description.setTextColor(Color.WHITE);
				description.setBackgroundColor(Color.TRANSPARENT);
				services.setTextColor(0xff3993b5);
				services.setBackgroundColor(0xff103758);
				descriptionLayout.setVisibility(View.VISIBLE);
				servicesLayout.setVisibility(View.GONE);
			}
		});

		services.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				services.setTextColor(Color.WHITE);
				services.setBackgroundColor(Color.TRANSPARENT);
				description.setTextColor(0xff3993b5);
				description.setBackgroundColor(0xff103758);
				descriptionLayout.setVisibility(View.GONE);
				servicesLayout.setVisibility(View.VISIBLE);
			}
		});

		// Everything below reads from place, so without one the view is returned here.
		if (place == null) {
			return view;
		}

		if (place.getPicUrl() != null) {
			
			try {
			// Each picture is appended when its own download completes, so the pager order follows
			// completion order, not URL order.
			imageLoader.loadImage(place.getPicUrl(), options, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					headerPagerAdapter.addView(loadedImage);
					// The indicator is attached only when more than one picture can arrive.
					if (place.getPicUrl2() != null || place.getPicUrl3() != null)
						headerPagerIndicator.setViewPager(headerPager);
					headerPagerAdapter.notifyDataSetChanged();
				}
			});
			
			// The third picture is requested only when a second one exists.
			if (place.getPicUrl2() != null) {
				imageLoader.loadImage(place.getPicUrl2(), options, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						headerPagerAdapter.addView(loadedImage);
						headerPagerIndicator.setViewPager(headerPager);
						headerPagerAdapter.notifyDataSetChanged();
					}
				});
				
				if (place.getPicUrl3() != null) {
					imageLoader.loadImage(place.getPicUrl3(), options, new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							headerPagerAdapter.addView(loadedImage);
							headerPagerIndicator.setViewPager(headerPager);
							headerPagerAdapter.notifyDataSetChanged();
						}
					});
				}
			}
			
			}
			
			catch (Exception e) {}
		}
		// each entry is "drawable resource id;string resource id or text"
		ArrayList<String> servicesArray = new ArrayList<String>();
		// Each '1' at index 0 to 6 of the services string adds one grid entry, and later indices
		// are ignored. Example: "1010000" adds the entries for indices 0 and 2.
		for (int i = 0; i < place.getServices().length(); i++) {
			if (place.getServices().charAt(i) == '1') {
				switch (i) {
				case 0:
					servicesArray.add("2131165388;2131558555");
					break;
				case 1:
					servicesArray.add("2131165359;2131558499");
					break;
				case 2:
					servicesArray.add("2131165357;2131558525");
					break;
				case 3:
					servicesArray.add("2131165362;2131558483");
					break;
				case 4:
					servicesArray.add("2131165274;2131558437");
					break;
				case 5:
					servicesArray.add("2131165388;2131558524");
					break;
				case 6:
					servicesArray.add("2131165315;2131558535");
					break;
				default:
					break;
				}
			}
		}
		// The payment entry carries the raw payment text after the semicolon instead of a string
		// resource id.
		if (place.getPayment() != null) servicesArray.add("2131165281;" + place.getPayment());
		servicesLayout.setAdapter(new ServicesAdapter(getActivity(), servicesArray));

		// navigation functionality
		navigationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (place != null) {
					// Null coordinates mean there is no current location, so a destination cannot
					// be navigated to.
					if (((MainActivity) getActivity()).getCoordinates() != null) {
						// Clears the current destination and every place first, so exactly
						// one destination is set.
						((MainActivity) getActivity()).clearDestination();
						for (Place other : PlaceHolder.getList())
							other.setDestination(false);
						place.setDestination(true);

						Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.destinationSet), Toast.LENGTH_LONG);
						toast.show();

						((MainActivity) getActivity()).loadCompassFragment();
					} else {
						locationRestriction();
					}
				}
			}
		});
		return view;
	}

	private void locationRestriction() {
		// A cancelable dialog explains that a location is needed, and its single OK button just
		// dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.location));
		builder.setMessage(getActivity().getString(R.string.locationNeeded)).setCancelable(true)
				.setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Must be called before onCreateView, because the views are filled only while the view is
	 * being created.
	 */
	public void setPlace(Place place) {
		this.place = place;
	}

}
