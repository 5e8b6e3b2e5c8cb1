package zallevex.map.place;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import zallevex.map.MapObject;
import zallevex.map.MyApplication;
import zallevex.map.R;

public class Place extends MapObject {
	/**
	 * Category code: 1 and 2 select specific icons here and specific flags in PlaceFragment, and
	 * anything else falls to the default.
	 */
	private int type;
	private String description;
	private String tel;
	private String address;
	private String webpage;
	private String picUrl;
	private String picUrl2;
	private String picUrl3;
	/**
	 * A string of '0'/'1' flags that PlaceFragment reads by index to build the services grid.
	 */
	private String services;
	private String ride;
	private String opening;
	private String payment;

	public Place(String name, String picUrl, String picUrl2, String picUrl3, int latitude, int longitude, int category, String webpage, String description,
			String telephone, String address, String services, String ride, String timetable, String payment) {
		super(name, latitude, longitude);
		this.type = category;
		// MapObject's constructor chose the bitmaps before type was set.
		initBitmap();
		this.description = description;

		this.webpage = webpage;
		this.tel = telephone;
		this.address = address;
		
		if (picUrl.startsWith("http://") || picUrl.startsWith("https://"))
			this.picUrl = picUrl;
		else
			this.picUrl = "http://" + picUrl;
		
		if (picUrl2 == null || picUrl2.startsWith("http://") || picUrl2.startsWith("https://"))
			this.picUrl2 = picUrl2;
		else
			this.picUrl2 = "http://" + picUrl2;
		
		if (picUrl3 == null || picUrl3.startsWith("http://") || picUrl3.startsWith("https://"))
			this.picUrl3 = picUrl3;
		else
			this.picUrl3 = "http://" + picUrl3;
		
		this.services = services;
		this.ride = ride;
		this.opening = timetable;
		this.payment = payment;

	}

	

	public int getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getUrl() {
		// A webpage of "-" means there is none, so it is reported as null and PlaceFragment then
		// leaves the web row unclickable.
		if (webpage.equals("-"))
			return null;
		else
			return webpage;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getServices() {
		return services;
	}

	public String getRide() {
		return ride;
	}
	
	public String getOpening() {
		return this.opening;
	}
	
	public String getPayment() {
		return this.payment;
	}

	@Override
	public void initBitmap() {
		Bitmap bitmap;
		// set icon by place type
		switch (type) {
		case 1:
			bitmap = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.ikon_boraszat);
			break;
		case 2:
			bitmap = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.ikon_fagyizo_kavezo);
			break;
		default:
			bitmap = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.ikon_etterem);
			break;
		}

		// redim icons
		// 27 dp in pixels, e.g. 54 px square at density 2.0.
		int mMapIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, MyApplication.getAppContext().getResources()
				.getDisplayMetrics());
		// Unfiltered scaling to the same square size is used for both the type icon and the
		// destination icon.
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, mMapIconSize, mMapIconSize, false);

		// The destination icon is the same for every type.
		scaledBitmapDestination = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.ikon_selected_destination_2), mMapIconSize,
				mMapIconSize, false);

	}
	
	public String getPicUrl2() {
		return this.picUrl2;
	}
	
	public String getPicUrl3() {
		return this.picUrl3;
	}

}
