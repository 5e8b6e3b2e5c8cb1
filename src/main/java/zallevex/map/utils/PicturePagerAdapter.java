/*
 * Feeds a ViewPager from a list of bitmaps, giving one full-size, centre-cropped ImageView per
 * page. addView appends a bitmap, and the page count follows the list size. Pages are built in
 * instantiateItem and removed in destroyItem. The ImageView itself serves as the page key, which
 * isViewFromObject checks by identity.
 */
package zallevex.map.utils;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import zallevex.map.MyApplication;

public class PicturePagerAdapter extends PagerAdapter {
    ArrayList<Bitmap> viewList;

    public PicturePagerAdapter() {
        super();
        viewList = new ArrayList<Bitmap>();
    }


    public void addView(Bitmap bitmap){
        viewList.add(bitmap);
    }
    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The image view is created with the application context, not an activity context.
        ImageView imageView = new ImageView(MyApplication.getAppContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(viewList.get(position));
        container.addView(imageView);
        // The returned view is the key that the pager passes back to destroyItem and
        // isViewFromObject.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
