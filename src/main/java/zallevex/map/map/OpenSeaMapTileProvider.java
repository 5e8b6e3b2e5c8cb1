/*
 * Serves map tiles by putting the tile zoom and coordinates into a URL template in place of {z},
 * {x} and {y}. Tile width and height are 256 scaled by 0.6 times the screen density.
 */
package zallevex.map.map;

import android.content.Context;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;

public class OpenSeaMapTileProvider extends UrlTileProvider {
	private String baseUrl;
	private static final int TILE_SIZE_DP = 256;
	
	private static float scaleFactor(Context context) {
	    float density = context.getResources().getDisplayMetrics().density;
	    // At density 2.0 the factor is 1.2, so tiles are (int) 307.2 = 307 px square.
	    return density * 0.6f;
	}

	@Override
	public URL getTileUrl(int x, int y, int z) {
		try {
			return new URL(baseUrl.replace("{z}", z + "").replace("{x}", x + "").replace("{y}", y + ""));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Null is returned when the filled-in template is not a valid URL.
		return null;
	}

	public OpenSeaMapTileProvider(Context c, String base) {
		super((int) (TILE_SIZE_DP*scaleFactor(c)), (int) (TILE_SIZE_DP*scaleFactor(c)));
		baseUrl = base;
	}

}
