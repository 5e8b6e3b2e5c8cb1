/*
 * Draws a compass dial turned by the current heading, with a two-coloured needle, icons around the
 * rim for the leading entries of each sorted list, and an optional destination icon. Callers
 * supply bitmaps and lists through the setters, then call update with each new heading; update
 * invalidates the view, so onDraw recomputes every position. onDraw also records each icon's
 * centre in point lists, and onTouchEvent hit-tests these to report which kind of icon was
 * touched. The setters do not trigger a redraw, so their effect appears on the next draw.
 */
package zallevex.map.compass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import zallevex.map.MapObject;
import zallevex.map.experience.Experience;
import zallevex.map.place.Place;
import zallevex.map.port.Port;
import zallevex.map.utils.DistanceComparator;
import zallevex.map.waypoint.Waypoint;

public class Compass extends View {
    /**
     * Heading in radians; onDraw subtracts it from every bearing, so the whole dial turns by minus
     * this value.
     */
    private float direction = 0f;
    /**
     * Icon centres from the last onDraw, cleared and rebuilt on every draw and read by
     * onTouchEvent; placePointList holds both the restaurant and the winery icon.
     */
    private ArrayList<Point> portPointList;
    private ArrayList<Point> placePointList;
    private ArrayList<Point> experiencePointList;

    private Paint whiteEmptyThickPaint;
    private Paint whiteFullMiddlePaint;
    private Paint whiteFullPaint;
    private Paint redPaint;
    private Paint bluePaint;

    private int w, h;
    private Bitmap simplePortBitmap;
    private Bitmap simpleRestaurantBitmap;
    private Bitmap simpleConfectioneryBitmap;
    private Bitmap simpleExperienceBitmap;
    private Bitmap simpleWineryBitmap;
    private ArrayList<Port> ports;
    private ArrayList<Place> restaurants;
    private ArrayList<Place> winerys;
    private ArrayList<Experience> experiences;

    private CompassClickListener clickListener;

    /**
     * 9999 means no destination; any other value is a bearing in degrees. At most one of the two
     * is set at a time, because each destination setter resets the other.
     */
    private double destinationPortAngle = 9999;
    private double destinationWaypointAngle = 9999;
    private Bitmap destinationPortBitmap;
    private Bitmap destinationWaypointBitmap;

    public Compass(Context context) {
        super(context);
        CreatePaints();
    }

    public Compass(Context context, AttributeSet attrs) {
        super(context, attrs);
        CreatePaints();
    }

    public Compass(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CreatePaints();
    }

    /**
     * Also creates the point lists, so every constructor calls it before the first draw or touch.
     */
    private void CreatePaints(){
        portPointList = new ArrayList<>();
        placePointList = new ArrayList<>();
        experiencePointList = new ArrayList<>();

        whiteEmptyThickPaint = new Paint();
        whiteEmptyThickPaint.setColor(Color.GRAY);
        whiteEmptyThickPaint.setAntiAlias(true);
        whiteEmptyThickPaint.setStrokeWidth(8);
        whiteEmptyThickPaint.setStyle(Paint.Style.STROKE);

        whiteFullPaint = new Paint();
        whiteFullPaint.setColor(Color.BLACK);
        whiteFullPaint.setAntiAlias(true);

        whiteFullMiddlePaint = new Paint();
        whiteFullMiddlePaint.setColor(Color.GRAY);
        whiteFullMiddlePaint.setAntiAlias(true);
        whiteFullMiddlePaint.setStrokeWidth(5);

        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setAntiAlias(true);
        redPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        bluePaint = new Paint();
        bluePaint.setColor(Color.parseColor("#33b5e5"));
        bluePaint.setAntiAlias(true);
        redPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes each spec's size as it is, whatever its mode, so the view fills the space it is
        // offered.
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        portPointList.clear();
        placePointList.clear();
        experiencePointList.clear();
        w = getMeasuredWidth();
        h = getMeasuredHeight();

        // Radius is a third of the shorter side; a 900 by 600 view gets radius 200, leaving room
        // for icons drawn at 1.2 times the radius.
        int radius = w > h ? h / 3 : w / 3;
        canvas.drawCircle(w / 2, h / 2, radius, whiteFullPaint);
        canvas.drawCircle(w / 2, h / 2, radius, whiteEmptyThickPaint);
        // 48 short ticks run from 0.9r to the rim. Because screen y grows downward, x uses sin(-a)
        // and y subtracts cos(-a), so angle 0 points straight up.
        for (double angle = 0; angle < 6.28; angle += 6.28 / 48)
        {
            canvas.drawLine(
                    (float) (w / 2 + radius * 0.9 * Math.sin(-angle)),
                    (float) (h / 2 - radius * 0.9 * Math.cos(-angle)),
                    (float) (w / 2 + radius * 1 * Math.sin(-angle)),
                    (float) (h / 2 - radius * 1 * Math.cos(-angle)),
                    whiteFullMiddlePaint
            );
        }
        // Eight longer ticks start at 0.8r.
        for (double angle = 0; angle < 6.28; angle += 6.28 / 8)
        {
            canvas.drawLine(
                    (float) (w / 2 + radius * 0.8 * Math.sin(-angle)),
                    (float) (h / 2 - radius * 0.8 * Math.cos(-angle)),
                    (float) (w / 2 + radius * 1 * Math.sin(-angle)),
                    (float) (h / 2 - radius * 1 * Math.cos(-angle)),
                    whiteFullMiddlePaint
            );
        }

        // At most the first three ports, in the order setPortList sorted them, are drawn.
        if(ports != null && ports.size() > 0) {
            int portsSize = ports.size();
            if(portsSize >= 3){
                portsSize = 3;
            }
            // Icons are r/3 pixels square, so 66 px at radius 200; setPortBitmap must have been
            // called before a non-empty port list is drawn.
            Bitmap scaledPortBitmap = Bitmap.createScaledBitmap(simplePortBitmap, (int) (radius / 3d), (int) (radius / 3d), false);
            for (int i = 0; i < portsSize; i++) {
                // The angle is bearing minus heading. Subtracting half the bitmap size turns the
                // centre into the top-left corner that drawBitmap needs, and the centre is then
                // stored for hit testing. For bearing 90°, heading 0 and radius 200 on a 900 by
                // 600 view, the centre is x = 450 + 240 = 690, y = 300.
                float x = (float) (w / 2 * 1 + (radius * 1.2) * Math.sin(-direction + Math.toRadians(ports.get(i).getDegrees())) - scaledPortBitmap.getWidth() / 2);
                float y = (float) (h / 2 * 1 - (radius * 1.2) * Math.cos(-direction + Math.toRadians(ports.get(i).getDegrees())) - scaledPortBitmap.getHeight() / 2);
                portPointList.add(new Point((int)x + scaledPortBitmap.getWidth()/ 2, (int)y + scaledPortBitmap.getHeight() / 2));
                canvas.drawBitmap(scaledPortBitmap, x, y, bluePaint);
            }
        }

        if(restaurants != null) {
            // Only the first place in the sorted list is drawn, and its type decides the icon.
            if (restaurants.size() > 0) {
                // type 2 is a confectionery, anything else a restaurant
                Bitmap newBitmap = restaurants.get(0).getType() == 2 ? simpleConfectioneryBitmap : simpleRestaurantBitmap;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(newBitmap, (int) (radius / 3d), (int) (radius / 3d), false);
                float x = (float) (w / 2 * 1 + (radius * 1.2) * Math.sin(-direction + Math.toRadians(restaurants.get(0).getDegrees())) - scaledBitmap.getWidth() / 2);
                float y = (float) (h / 2 * 1 - (radius * 1.2) * Math.cos(-direction + Math.toRadians(restaurants.get(0).getDegrees())) - scaledBitmap.getHeight() / 2);
                placePointList.add(new Point((int)x + scaledBitmap.getWidth()/ 2, (int)y + scaledBitmap.getHeight() / 2));
                canvas.drawBitmap(scaledBitmap, x, y, bluePaint);
            }
        }

        if(winerys != null) {
            // Placed the same way; its centre also goes into placePointList, so touching it
            // reports onPlaceClicked.
            if (winerys.size() > 0) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(simpleWineryBitmap, (int) (radius / 3d), (int) (radius / 3d), false);
                float x = (float) (w / 2 * 1 + (radius * 1.2) * Math.sin(-direction + Math.toRadians(winerys.get(0).getDegrees())) - scaledBitmap.getWidth() / 2);
                float y = (float) (h / 2 * 1 - (radius * 1.2) * Math.cos(-direction + Math.toRadians(winerys.get(0).getDegrees())) - scaledBitmap.getHeight() / 2);
                placePointList.add(new Point((int)x + scaledBitmap.getWidth()/ 2, (int)y + scaledBitmap.getHeight() / 2));
                canvas.drawBitmap(scaledBitmap, x, y, bluePaint);
            }
        }

        if(experiences != null) {
            if (experiences.size() > 0) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(simpleExperienceBitmap, (int) (radius / 3d), (int) (radius / 3d), false);
                float x = (float) (w / 2 * 1 + (radius * 1.2) * Math.sin(-direction + Math.toRadians(experiences.get(0).getDegrees())) - scaledBitmap.getWidth() / 2);
                float y = (float) (h / 2 * 1 - (radius * 1.2) * Math.cos(-direction + Math.toRadians(experiences.get(0).getDegrees())) - scaledBitmap.getHeight() / 2);
                experiencePointList.add(new Point((int)x + scaledBitmap.getWidth()/ 2, (int)y + scaledBitmap.getHeight() / 2));
                canvas.drawBitmap(scaledBitmap, x, y, bluePaint);
            }
        }

        // Destination icons use the angle captured when the destination was set. They are never
        // added to a point list, so touching them reports nothing.
        if(destinationPortAngle != 9999) {
            Bitmap destinationScaledPortBitmap = Bitmap.createScaledBitmap(destinationPortBitmap, (int) (radius / 3d), (int) (radius / 3d), false);

            canvas.drawBitmap(destinationScaledPortBitmap,
                    (float) (w / 2 * 1 + (radius * 1.2) * Math.sin(-direction + Math.toRadians(destinationPortAngle)) - destinationScaledPortBitmap.getWidth() / 2),
                    (float) (h / 2 * 1 - (radius * 1.2) * Math.cos(-direction + Math.toRadians(destinationPortAngle)) - destinationScaledPortBitmap.getHeight() / 2),
                    bluePaint);
        }

        if(destinationWaypointAngle != 9999) {
            Bitmap destinationScaledWaypointBitmap = Bitmap.createScaledBitmap(destinationWaypointBitmap, (int) (radius / 3d), (int) (radius / 3d), false);

            canvas.drawBitmap(destinationScaledWaypointBitmap,
                    (float) (w / 2 * 1 + (radius * 1.2) * Math.sin(-direction + Math.toRadians(destinationWaypointAngle)) - destinationScaledWaypointBitmap.getWidth() / 2),
                    (float) (h / 2 * 1 - (radius * 1.2) * Math.cos(-direction + Math.toRadians(destinationWaypointAngle)) - destinationScaledWaypointBitmap.getHeight() / 2),
                    bluePaint);
        }

        // The red triangle has its tip at 0.75r on bearing 0 of the turned dial, and its base
        // corners at 0.55r, 3.14/22 radians (about 8 degrees) to each side; the last lineTo
        // repeats the first point.
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo((float) (w / 2 * 1 + 0.55 * radius * Math.sin(-direction + 3.14 / 22)), (float) (h / 2 * 1 - 0.55 * radius * Math.cos(-direction + 3.14 / 22)));
        path.lineTo((float) (w / 2 * 1 + 0.75 * radius * Math.sin(-direction)), (float) (h / 2 * 1 - 0.75 * radius * Math.cos(-direction)));
        path.lineTo((float) (w / 2 * 1 + 0.55 * radius * Math.sin(-direction - 3.14 / 22)), (float) (h / 2 * 1 - 0.55 * radius * Math.cos(-direction - 3.14 / 22)));
        path.lineTo((float) (w / 2 * 1 + 0.55 * radius * Math.sin(-direction + 3.14 / 22)), (float) (h / 2 * 1 - 0.55 * radius * Math.cos(-direction + 3.14 / 22)));
        path.close();
        canvas.drawPath(path, redPaint);

        // The blue triangle mirrors the red one through the centre by negating both offsets, so it
        // points the opposite way.
        Path path2 = new Path();
        path2.setFillType(Path.FillType.EVEN_ODD);
        path2.moveTo((float) (w / 2 * 1 - 0.55 * radius * Math.sin(-direction + 3.14 / 22)), (float) (h / 2 * 1 + 0.55 * radius * Math.cos(-direction + 3.14 / 22)));
        path2.lineTo((float) (w / 2 * 1 - 0.75 * radius * Math.sin(-direction)), (float) (h / 2 * 1 + 0.75 * radius * Math.cos(-direction)));
        path2.lineTo((float) (w / 2 * 1 - 0.55 * radius * Math.sin(-direction - 3.14 / 22)), (float) (h / 2 * 1 + 0.55 * radius * Math.cos(-direction - 3.14 / 22)));
        path2.lineTo((float) (w / 2 * 1 - 0.55 * radius * Math.sin(-direction + 3.14 / 22)), (float) (h / 2 * 1 + 0.55 * radius * Math.cos(-direction + 3.14 / 22)));
        path2.close();
        canvas.drawPath(path2, bluePaint);
    }

    /**
     * onDraw adds this value to results of Math.toRadians, so callers pass radians here.
     */
    public void update(float degrees) {
        direction = degrees;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each list is checked separately and stops at its first hit, so overlapping icons can
        // fire one callback per kind for a single touch. A hit is a 50 by 50 pixel box around a
        // stored centre. Before the first draw the lists are empty, so nothing fires.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(clickListener != null){
                for(Point p : placePointList){
                    if((event.getX() > p.x - 25 && event.getX() < p.x + 25) && (event.getY() > p.y - 25 && event.getY() < p.y + 25))
                    {
                        clickListener.onPlaceClicked();

                        break;
                    }
                }

                for(Point p : experiencePointList){
                    if((event.getX() > p.x - 25 && event.getX() < p.x + 25) && (event.getY() > p.y - 25 && event.getY() < p.y + 25))
                    {
                        clickListener.onExperienceClicked();

                        break;
                    }
                }

                for(Point p : portPointList){
                    if((event.getX() > p.x - 25 && event.getX() < p.x + 25) && (event.getY() > p.y - 25 && event.getY() < p.y + 25))
                    {
                        clickListener.onPortClicked();

                        break;
                    }
                }

            }



            // Every event is consumed, even when no listener is set.
            return true;
        } else {
            return true;
        }
    }

    public void setClickListener(CompassClickListener listener){
        clickListener = listener;
    }

    public void setDestinationPortBitmap(Bitmap bitmap){
        destinationPortBitmap = bitmap;
    }

    public void setPortBitmap(Bitmap bitmap){
        simplePortBitmap = bitmap;
    }

    public void setRestaurantBitmap(Bitmap bitmap){
        simpleRestaurantBitmap = bitmap;
    }

    public void setWineryBitmap(Bitmap bitmap){
        simpleWineryBitmap = bitmap;
    }

    public void setExperienceBitmap(Bitmap bitmap){
        simpleExperienceBitmap = bitmap;
    }

    public void setConfectioneryBitmap(Bitmap bitmap){
        simpleConfectioneryBitmap = bitmap;
    }

    public void setDestinationWaypointBitmap(Bitmap bitmap){
        destinationWaypointBitmap = bitmap;
    }

    /**
     * Both angles go back to 9999, which hides the destination icon on the next draw.
     */
    public void setNoDestination(){
        destinationPortAngle = 9999;
        destinationWaypointAngle = 9999;
    }

    /**
     * Copies the bearing now, so later setDegrees calls on the object do not move the icon until
     * this is called again. It also clears any waypoint destination. setDestinationPortBitmap must
     * have been called before the next draw.
     */
    public void setDestinationPort(MapObject port){
        destinationPortAngle = port.getDegrees();
        destinationWaypointAngle = 9999;
    }

    /**
     * Same as setDestinationPort, but needs setDestinationWaypointBitmap and clears the port
     * destination.
     */
    public void setDestinationWaypoint(Waypoint wp){
        destinationWaypointAngle = wp.getDegrees();
        destinationPortAngle = 9999;
    }

    /**
     * Sorts the caller's list in place and keeps a reference to it, so later changes to that list
     * appear on the next draw.
     */
    public void setPortList(ArrayList<Port> pl){
        Collections.sort(pl, new DistanceComparator());
        ports = pl;
    }

    /**
     * Builds two new lists, each sorted on its own: wineries, and all other types. The list passed
     * in is not reordered.
     */
    public void setPlaceList(ArrayList<Place> pl){
        ArrayList<Place> placeList = new ArrayList<>();
        ArrayList<Place> wineryList = new ArrayList<>();
        for(Place place: pl){
            // type 1 is a winery
            if(place.getType() == 1){
                wineryList.add(place);
            }
            else{
                placeList.add(place);
            }
        }

        Collections.sort(placeList, new DistanceComparator());
        Collections.sort(wineryList, new DistanceComparator());
        restaurants = placeList;
        winerys = wineryList;
    }

    public void setExperienceList(ArrayList<Experience> el){
        // Like setPortList, this sorts the given list in place and keeps the reference.
        Collections.sort(el, new DistanceComparator());
        experiences = el;
    }

    /**
     * The callbacks take no arguments, so they report only the kind of icon touched, not which
     * object.
     */
    public interface CompassClickListener {

        void onPlaceClicked();
        void onExperienceClicked();
        void onPortClicked();
    }

}
