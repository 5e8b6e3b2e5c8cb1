/*
 * Orders map objects by their stored distance, ascending, so the nearest comes first.
 */
package zallevex.map.utils;

import java.util.Comparator;

import zallevex.map.MapObject;

public class DistanceComparator implements Comparator<MapObject> {
	@Override
    public int compare(MapObject obj1, MapObject obj2) {
        double distance1 = obj1.getDistance();
        double distance2 = obj2.getDistance();
        // Equal distances return 0, so the stable Collections.sort keeps their existing order.
        return (distance1 < distance2 ? -1 :
        	(distance1 > distance2 ? 1 : 0));
    }
}
