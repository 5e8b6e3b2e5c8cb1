/*
 * Holds one experience shown on the map, adding text details, contact data and up to three picture
 * links to MapObject. The constructor normalises picture links, getUrl maps the placeholder "-" to
 * null, and initBitmap prepares the two marker icons.
 */
package zallevex.map.experience;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import zallevex.map.MapObject;
import zallevex.map.MyApplication;
import zallevex.map.R;

public class Experience extends MapObject {

	private String description;
	private String webpage;
	private String picUrl;
	private String address;
	private String tel;
	private String priceImageUrl;
	private String services;
	private String opening;
	private String ride;
	private String payment;
	private String picUrl2;
	private String picUrl3;
	private String extraServices;

	public Experience(String name, String url, String url2, String url3, String priceUrl, int latitude, int longtitude, String webpage, String description, String tel, String address, String services, String ride, String opening, String payment, String extra) {
		super(name, latitude, longtitude);  
		this.description = description;
		this.webpage = webpage;
		this.tel = tel;
		this.address = address;
		if(url != null && !url.startsWith("http://") && !url.startsWith("https://")){
			this.picUrl = "http://"+ url;
		} else this.picUrl = url;
		if(url2 != null && !url2.startsWith("http://") && !url2.startsWith("https://")){
			this.picUrl2 = "http://"+ url2;
		} else this.picUrl2 = url2;
		if(url3 != null && !url3.startsWith("http://") && !url3.startsWith("https://")){
			this.picUrl3 = "http://"+ url3;
		} else this.picUrl3 = url3;
		this.priceImageUrl = priceUrl;
		this.services = services;
		this.ride = ride;
		this.opening = opening;
		this.payment = payment;
		this.extraServices = extra;
	}
	public String getDescription(){
		return description;
	}
	public String getTel(){
		return tel;
	}
	public String getAddress(){
		return address;
	}
	/**
	 * The value "-" means there is no web page, and it is reported as null, which the fragment
	 * treats as absent; webpage must be non-null here, since equals is called on it.
	 */
	public String getUrl() {
		if(webpage.equals("-")){
			return null;
		}
		return webpage;
	}
	public String getPicUrl(){
		return picUrl;
	}

	public String getServices() {
		return services;
	}
	public String getRide() {
		return ride;
	}
	public String getOpening() {
		return opening;
	}
	public String getPayment() {
		return payment;
	}
	@Override
	public void initBitmap() {		
		final Bitmap b = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.ikon_elmeny);
		// Converts 27 dp to pixels for the screen density, e.g. 54 px at density 2.0, and uses it
		// as width and height for both icons.
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, MyApplication.getAppContext().getResources().getDisplayMetrics());
		scaledBitmap = Bitmap.createScaledBitmap(b, h, h, false);
		final Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.ikon_selected_destination_2);
		scaledBitmapDestination = Bitmap.createScaledBitmap(bitmap, h, h, false);
	}
	public String getPicUrl2() {
		return picUrl2;
	}
	public String getPicUrl3() {
		return picUrl3;
	}
	public String getPriceImageUrl() {
		return priceImageUrl;
	}
	public String getExtraServices() {
		return extraServices;
	}
}
