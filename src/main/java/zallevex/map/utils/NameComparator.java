/*
 * Orders map objects by name with String.compareTo, which is case-sensitive, so "Z" sorts before
 * "a".
 */
package zallevex.map.utils;

import java.util.Comparator;

import zallevex.map.MapObject;

public class NameComparator implements Comparator<MapObject> {
	@Override
    public int compare(MapObject obj1, MapObject obj2) {
        String name1 = obj1.getName();
        String name2 = obj2.getName();
        return name1.compareTo(name2);
    }
}
