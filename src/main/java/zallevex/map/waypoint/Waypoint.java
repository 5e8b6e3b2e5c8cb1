/*
 * Holds one map waypoint: its name, queue position, database id, heading in degrees, distance and
 * destination flag. It is built from coordinates given as whole numbers of millionths of a degree.
 * The constructor prepares one MarkerOptions and two icon bitmaps of the same size.
 * getMarkerOptions picks between those icons by the destination flag. Once the map's Marker is
 * handed back through setMarker, setDegrees refreshes that marker's icon. fromCanvas draws a
 * separate labelled bitmap from the plain icon, the queue position and the heading.
 */
package zallevex.map.waypoint;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import zallevex.map.MyApplication;
import zallevex.map.R;

@SuppressWarnings("unused")
public class Waypoint
{
	long id;
	LatLng location;
	String name;
	int posinqueue;
	private double degrees;
	private Bitmap scaledBitmap;
	private MarkerOptions markerOptions;
	private Marker marker;
	private Bitmap scaledBitmapDestination;
	private boolean destination;
	private float distance;

	@SuppressWarnings("deprecation")
	public Waypoint(String name, String lat, String lon, int posinqueue)
	{
		this.name = name;
		// The coordinate strings must hold whole numbers, or Integer.parseInt throws
		// NumberFormatException; "47500000" becomes 47.5 degrees.
		this.location = new LatLng(Integer.parseInt(lat) / 1000000.0, Integer.parseInt(lon) / 1000000.0);
		this.posinqueue = posinqueue;
		this.degrees = 0;
		markerOptions = new MarkerOptions().position(location)
				.title(name)
				.anchor(.5f, .5f);

		Resources resources = MyApplication.getAppContext().getResources();

		Bitmap originalBitmap = BitmapFactory.decodeResource(resources, R.drawable.ikon_boja);
		// 27 density-independent pixels are converted to screen pixels, so on a display with
		// density 2.0 both icons are 54 by 54; scaling uses no filtering.
		final int iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, resources.getDisplayMetrics());
		final int iconHeight = iconWidth;
		scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, iconWidth, iconHeight, false);

		// The decoded original is replaced by the destination image, which is scaled to the same
		// size as the plain icon.
		originalBitmap = BitmapFactory.decodeResource(resources, R.drawable.ikon_selected_destination_2);
		scaledBitmapDestination = Bitmap.createScaledBitmap(originalBitmap, iconWidth, iconHeight, false);
	}

	public double getDegrees()
	{
		return degrees;
	}

	public long getId()
	{
		return id;
	}

	public LatLng getLocation()
	{
		return location;
	}

	public String getName()
	{
		return name;
	}

	public int getPosInQueue()
	{
		return posinqueue;
	}

	@SuppressWarnings("NumericCastThatLosesPrecision")
	public void setDegrees(double degrees)
	{
		// The heading is cut, not rounded, to two decimals toward zero: 12.3456 gives 1234.56,
		// then 1234, then 12.34, and -12.345 gives -12.34.
		this.degrees = ((int) (degrees * 100)) / 100.0;
		updateIcon();
	}

	public void setId(long id)
	{
		this.id = id;
	}

	/**
	 * Draws on a bitmap 80 pixels wide: 30 high for the icon and queue number, 60 when showDir
	 * adds the heading on a second line. These sizes and the text size are raw pixels, not scaled
	 * by density like the icon.
	 */
	public Bitmap fromCanvas(boolean showDir)
	{
		Bitmap bitmap;
		if (showDir)
			bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		else
			bitmap = Bitmap.createBitmap(80, 30, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		Paint antialiasPaint = new Paint();
		antialiasPaint.setAntiAlias(true);
		canvas.drawBitmap(scaledBitmap, 0, 0, antialiasPaint);

		Paint textPainter = new Paint();
		textPainter.setColor(Color.WHITE);
		textPainter.setTextSize(22);
		textPainter.setStyle(Paint.Style.FILL);
		textPainter.setAntiAlias(true);

		// The number's baseline is at y 20, starting 35 pixels from the left; the heading's
		// baseline at y 60 lies on the bottom edge of the taller bitmap.
		canvas.drawText("" + posinqueue, 35, 20, textPainter);
		if (showDir)
		{
			String degString = degrees + "\u00b0";
			canvas.drawText(degString, 0, 60, textPainter);
		}
		return bitmap;
	}

	public MarkerOptions getMarkerOptions()
	{
		// Sets the icon on the one shared MarkerOptions at each call, so options fetched earlier
		// change too; the flag is read at the time of the call.
		if (destination)
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(scaledBitmapDestination));
		else
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap));
		return markerOptions;
	}

	public void setMarker(Marker marker)
	{
		this.marker = marker;
	}

	public Marker getMarker()
	{
		return marker;
	}

	private void updateIcon()
	{
		// Does nothing until a Marker has been attached with setMarker. A destination keeps its
		// destination icon.
		if (marker != null)
			marker.setIcon(BitmapDescriptorFactory.fromBitmap(destination ? scaledBitmapDestination : scaledBitmap));
	}

	public boolean isDestination()
	{
		return destination;
	}

	public void setDestination(boolean destination)
	{
		this.destination = destination;
	}

	public float getDistance()
	{
		return distance;
	}

	public void setDistance(float distance)
	{
		this.distance = distance;
	}
}
