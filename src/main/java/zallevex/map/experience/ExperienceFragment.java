/*
 * Builds the detail screen for one experience, which must be supplied through setExperience before
 * the view is created. onCreateView binds the views, fills them from the experience, wires intents
 * for the map, web, phone and ride rows, and switches between three tabs: description, services
 * and prices. Pictures load asynchronously into a header pager. The services grid is built from a
 * flag string, and the navigation button marks this experience as the single destination through
 * MainActivity and ExperienceHolder.
 */
package zallevex.map.experience;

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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import zallevex.map.utils.ExpandableHeightGridView;
import zallevex.map.utils.PicturePagerAdapter;
import zallevex.map.utils.ServicesAdapter;

public class ExperienceFragment extends Fragment{

	/**
	 * Read only in onCreateView and its listeners, so a later setExperience call does not refresh
	 * views already built.
	 */
	private Experience experience;

	private Button description;
	private Button services;
	private Button prices;

	private View servicesLayout;
	private View descriptionLayout;
	private WebView pricesLayout;

	private RelativeLayout webview;
	private RelativeLayout telview;
	private RelativeLayout rideview;
	private RelativeLayout addressview;


	private TextView placeName;
	private TextView placeDescription;
	private TextView webpage;
	private TextView tel;
	private TextView address;
	private TextView opening;
	private TextView ride;
	private TextView extraServices;

	private LinearLayout extraServicesHolder;

	private ExpandableHeightGridView servicesHolder;
	private PicturePagerAdapter headerPagerAdapter;
	private ViewPager headerPager;
	private ImageView navigationButton;

	private CircleIndicator headerPagerIndicator;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup rootView,Bundle savedInstanceState) {

		// Inflated without attaching, because the fragment machinery adds the returned view to the
		// container itself.
		final View view = inflater.inflate(R.layout.experiencelayout, rootView, false);

		ImageLoader imageLoader = ImageLoader.getInstance();

		// Downloaded pictures are kept in the loader's disk cache, so reopening the screen can
		// avoid fetching them again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.build();

		headerPager = (ViewPager) view.findViewById(R.id.myviewpager);
		headerPagerAdapter = new PicturePagerAdapter();
		headerPager.setAdapter(headerPagerAdapter);
		headerPagerIndicator = (CircleIndicator) view.findViewById(R.id.myviewpagerindicator);

		placeName = (TextView) view.findViewById(R.id.placeName);
		placeDescription = (TextView) view.findViewById(R.id.placeDescription);
		webpage = (TextView) view.findViewById(R.id.webpage);
		address = (TextView) view.findViewById(R.id.address);
		tel = (TextView) view.findViewById(R.id.telephone);
		opening = (TextView) view.findViewById(R.id.opening);
		ride = (TextView) view.findViewById(R.id.ride);
		description = (Button) view.findViewById(R.id.descriptionButton);
		services = (Button) view.findViewById(R.id.servicesButton);
		prices = (Button) view.findViewById(R.id.pricesButton);
		
		servicesLayout = view.findViewById(R.id.servicesview);
		servicesHolder = (ExpandableHeightGridView) view.findViewById(R.id.servicesholder);
		
		descriptionLayout = view.findViewById(R.id.descriptionview);
		pricesLayout = (WebView) view.findViewById(R.id.pricesview);
		
		webview = (RelativeLayout) view.findViewById(R.id.webview);
		telview = (RelativeLayout) view.findViewById(R.id.telview);
		rideview = (RelativeLayout) view.findViewById(R.id.rideview);
		addressview = (RelativeLayout) view.findViewById(R.id.addressview);
		extraServices  = (TextView) view.findViewById(R.id.extraservices);
		extraServicesHolder = (LinearLayout) view.findViewById(R.id.extraservicesholder);
		
		navigationButton = (ImageView) view.findViewById(R.id.navigationView);

		// The description tab starts with the transparent "selected" background; the tab listeners
		// below keep this look consistent with whichever layout is visible.
		description.setBackgroundColor(Color.TRANSPARENT);


		if(experience != null){
			placeName.setText(experience.getName());
			placeDescription.setText(experience.getDescription());
			// Each contact row gets a click handler only when its value exists, so rows for
			// missing data stay inert.
			if(experience.getAddress() != null){
				address.setText(experience.getAddress());

				// Opens a map app at the experience's coordinates, with the name in parentheses as
				// the label. For example, 47.5, 19.0 and "Dock" give geo:0,0?q=47.5,19.0(Dock).
				addressview.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						try{
							Intent intent = new Intent(
									Intent.ACTION_VIEW, 
									Uri.parse("geo:0,0?q="
											+experience.getLocation().latitude+","
											+ experience.getLocation().longitude
											+"("+experience.getName()+")"));
							startActivity(intent);
						} catch(ActivityNotFoundException e){
							Toast.makeText(getActivity(), getString(R.string.noapplicationforaction), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			// getUrl already turns the "-" placeholder into null, so that placeholder never
			// becomes a clickable link.
			if(experience.getUrl() != null){
				webpage.setText(experience.getUrl());
				webview.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						try{
							Intent intent = new Intent(Intent.ACTION_VIEW, 
									Uri.parse(experience.getUrl()));
							startActivity(intent);
						} catch(ActivityNotFoundException e){
							Toast.makeText(getActivity(), getString(R.string.noapplicationforaction), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			// The call event is sent only after startActivity returns, so a device without a
			// dialer shows the toast and records no call.
			if(experience.getTel() != null){
				tel.setText(experience.getTel());
				telview.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						try{
							Uri number = Uri.parse("tel:" + experience.getTel());
							Intent intent = new Intent(Intent.ACTION_DIAL, number);
							startActivity(intent);

							Tracker tracker = MyApplication.tracker;
							tracker.setScreenName("experience screen");
							tracker.send(new HitBuilders.EventBuilder()
							.setCategory("call")
							.setAction("call")
							.setLabel(experience.getName())
							.build());
						} catch(ActivityNotFoundException e){
							Toast.makeText(getActivity(), getString(R.string.noapplicationforaction), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			opening.setText(experience.getOpening());
			// The ride value is dialled as a phone number, in the same way as the telephone row.
			if(experience.getRide()!= null){
				ride.setText(experience.getRide());
				rideview.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						try {
							Uri number = Uri.parse("tel:" + experience.getRide());
							Intent intent = new Intent(Intent.ACTION_DIAL, number);
							startActivity(intent);
						} catch(ActivityNotFoundException ex){
							Toast.makeText(getActivity(), getString(R.string.noapplicationforaction), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			// The extra services block becomes visible only when text exists; otherwise the
			// visibility set in the layout remains.
			if(experience.getExtraServices() != null){
				extraServices.setText(experience.getExtraServices());
				extraServicesHolder.setVisibility(LinearLayout.VISIBLE);
			}

			// A visit event is sent each time this view is created for an experience, including
			// when the view is recreated.
			Tracker tracker = MyApplication.tracker;
			tracker.setScreenName("experience screen");
			tracker.send(new HitBuilders.EventBuilder()
			.setCategory("visit")
			.setAction("visit")
			.setLabel(experience.getName())
			.build());
			
		}

		// Each tab listener sets its own button to white text on a transparent background, gives
		// the other two the fixed inactive colours, and shows only its matching layout.
		description.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				description.setTextColor(Color.WHITE);
				description.setBackgroundColor(Color.TRANSPARENT);
				services.setTextColor(0xFF3993B5);
				services.setBackgroundColor(0xFF103758);
				prices.setTextColor(0xFF3993B5);
				prices.setBackgroundColor(0xFF103758);
				descriptionLayout.setVisibility(View.VISIBLE);
				servicesLayout.setVisibility(View.GONE);
				pricesLayout.setVisibility(View.GONE);
			}
		});
		services.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				services.setTextColor(Color.WHITE);
				services.setBackgroundColor(Color.TRANSPARENT);
				description.setTextColor(0xFF3993B5);
				description.setBackgroundColor(0xFF103758);
				prices.setTextColor(0xFF3993B5);
				prices.setBackgroundColor(0xFF103758);
				descriptionLayout.setVisibility(View.GONE);
				pricesLayout.setVisibility(View.GONE);
				servicesLayout.setVisibility(View.VISIBLE);
			}
		});
		prices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				prices.setTextColor(Color.WHITE);
				prices.setBackgroundColor(Color.TRANSPARENT);
				services.setTextColor(0xFF3993B5);
				services.setBackgroundColor(0xFF103758);
				description.setTextColor(0xFF3993B5);
				description.setBackgroundColor(0xFF103758);
				descriptionLayout.setVisibility(View.GONE);
				servicesLayout.setVisibility(View.GONE);
				pricesLayout.setVisibility(View.VISIBLE);
			}
		});


		pricesLayout.setBackgroundColor(Color.TRANSPARENT);
		// A fragment rebuilt by the system has no experience; it keeps its empty views.
		if(experience == null){
			return view;
		}
		// The stored price value is rendered as UTF-8 HTML text, not opened as an address, so it
		// is expected to contain markup.
		if(experience.getPriceImageUrl() != null){
			pricesLayout.loadData(experience.getPriceImageUrl(), "text/html; charset=UTF-8", null);
		}

		// The second picture is requested only when a first exists, and the third only when a
		// second exists; each is added to the pager when its own download finishes, so the page
		// order follows completion order.
		if(experience.getPicUrl() != null){
			try{
				imageLoader.loadImage(experience.getPicUrl(), options, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						headerPagerAdapter.addView(loadedImage);
						// The indicator is attached only when more pictures are expected, so a
						// single picture shows no page dots.
						if(experience.getPicUrl2() != null || experience.getPicUrl3() != null){
							headerPagerIndicator.setViewPager(headerPager);
						}
						headerPagerAdapter.notifyDataSetChanged();
					}
				});
				if(experience.getPicUrl2() != null){
					imageLoader.loadImage(experience.getPicUrl2(), options, new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							headerPagerAdapter.addView(loadedImage);
							headerPagerIndicator.setViewPager(headerPager);
							headerPagerAdapter.notifyDataSetChanged();
						}
					});
					if(experience.getPicUrl3() != null){
						imageLoader.loadImage(experience.getPicUrl3(), options, new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								headerPagerAdapter.addView(loadedImage);
								headerPagerIndicator.setViewPager(headerPager);
								headerPagerAdapter.notifyDataSetChanged();
							}
						});
					}
				}
			} catch(Exception e){ }
			
		}
		
		// entries are "<icon resource id>;<title resource id or text>"
		ArrayList<String> titlesAndIcons = new ArrayList<String>();
		
		// Each character position in the services string is a flag, and a '1' at positions 0 to 5
		// adds that position's fixed entry; for example, "101000" adds the entries for positions 0
		// and 2, and positions past 5 are ignored.
		for(int i = 0; i < experience.getServices().length(); i++){
			if(experience.getServices().charAt(i) == '1'){
				switch(i){
				case 0:
					titlesAndIcons.add("2131165388;2131558555");
					break;
				case 1:
					titlesAndIcons.add("2131165357;2131558525");
					break;
				case 2:
					titlesAndIcons.add("2131165362;2131558483");
					break;
				case 3:
					titlesAndIcons.add("2131165274;2131558437");
					break;
				case 4:
					titlesAndIcons.add("2131165388;2131558524");
					break;
				case 5:
					titlesAndIcons.add("2131165315;2131558535");
					break;
				default:
					break;
				}
			}

		}
		//payment icon
		if(experience.getPayment() != null){
			// Payment goes last, with the experience's own text as its title.
			titlesAndIcons.add("2131165281;"+experience.getPayment());
		}
		
		// Expanded mode lets the grid take its full height inside the scrolling page instead of
		// scrolling by itself.
		servicesHolder.setExpanded(true);
		servicesHolder.setAdapter(new ServicesAdapter(getActivity(), titlesAndIcons));
		
		// The host activity is cast to MainActivity, so this fragment works only inside that
		// activity.
		navigationButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(experience != null){
					// Without a current position from MainActivity, no destination is set and a
					// dialog explains that location is needed.
					if(((MainActivity)getActivity()).getCoordinates() != null){
						// Clears the current destination and every experience's destination
						// flag first, so only this experience stays marked.
						((MainActivity)getActivity()).clearDestination();
						for(Experience e: ExperienceHolder.getList()){
							e.setDestination(false);
						}
						experience.setDestination(true);
						Toast.makeText(getActivity(), getActivity().getString(R.string.destinationSet), Toast.LENGTH_LONG).show();
						((MainActivity)getActivity()).loadCompassFragment();
					} else {
						locationRestriction();
					}
				}
			}
		});

		return view;
	}
	
	/**
	 * Shows a cancellable dialog whose only button closes it; nothing else changes.
	 */
	private void locationRestriction(){

		 final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		 builder.setTitle(getString(R.string.location));
			builder.setMessage(getActivity().getString(R.string.locationNeeded))
			.setCancelable(true)
			.setPositiveButton(getActivity().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					dialog.cancel();
				}
			});
			final AlertDialog alert = builder.create();
			alert.show();
	  }

	/**
	 * Must be called before the fragment's view is created, since onCreateView reads the
	 * experience only once.
	 */
	public void setExperience(Experience experience) {
		this.experience = experience;
	}

}
