/*
 * Holds one port's details on top of a MapObject's name and position, and builds its two map
 * marker bitmaps. The constructor makes the picture address start with a scheme. Every other field
 * is stored as given and read back through plain getters.
 */
package zallevex.map.port;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import zallevex.map.MapObject;
import zallevex.map.MyApplication;
import zallevex.map.R;

public class Port extends MapObject{

	private String webpage;
	private String portMaster;
	private String tel1;
	private String tel2;
	private int places;
	private int placesguest;
	private String depth;
	private String picUrl;
	private String prices;
	private String services;
	

public Port (String name, String picUrl, int latitude, int longitude, String webpage, String portMaster, String tel1, String tel2, int places, int placesguest, String depth, String prices, String services)
{
	super(name, latitude, longitude);

	this.webpage	= webpage;
	this.portMaster	= portMaster;
	this.tel1		= tel1;
	this.tel2		= tel2;
	this.places		= places;
	this.placesguest = placesguest;
	this.depth		= depth;
	if (!picUrl.startsWith("http://") && !picUrl.startsWith("https://"))
		this.picUrl		= "http://" + picUrl;
	else
		this.picUrl	= picUrl;
	this.prices		= prices;
	this.services	= services;
	
}

public String getUrl()
{
	return webpage;
}

public String getPortMaster()
{
	return portMaster;
}

public String getTel1()
{
	return tel1;
}

public String getTel2()
{
	return tel2;
}

public int getPlaces()
{
	return places;
}

public int getPlacesguest()
{
	return placesguest;
}

public String getDepth()
{
	return depth;
}

public String getPicUrl()
{
	return picUrl;
}

public String getPrices()
{
	return prices;
}

public String getServices()
{
	return services;
}

@Override
public void initBitmap() {
	// Both icons are scaled to one square of 27 dp converted to pixels. For example, at a display
	// density of 2.0 that is 54 pixels per side. The normal icon fills scaledBitmap and the
	// selected-destination icon fills scaledBitmapDestination.
	Bitmap bf = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.ikon_kikoto);
	 // define the size you want
	int size	=	(int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, MyApplication.getAppContext().getResources().getDisplayMetrics()));
	scaledBitmap = Bitmap.createScaledBitmap(bf, size, size, false);
	
	bf = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.ikon_selected_destination_2);
	scaledBitmapDestination = Bitmap.createScaledBitmap(bf, size, size, false);
}
}
