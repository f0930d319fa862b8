/*
 * Pager adapter for the place photo gallery. It gives one GalleryImageFragment per photo, or a
 * single placeholder page when built with the boolean constructor. Page titles and icons stay
 * empty: the title is null and the icon id is 0.
 */
package activity.place;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.api.model.Photo;

public class PlaceImagePagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	private List<String> urls;
	private List<Photo> photos;
	private boolean singlePlaceholder = false;
	
    public PlaceImagePagerAdapter(FragmentManager fm, List<Photo> photos) {
        super(fm);
        this.photos = photos;
        // Reverses the caller's list in place, so the caller sees the new order too; pages and the
        // viewer's list follow the reversed order.
        Collections.reverse(this.photos);
        List<String> photoUrls = new ArrayList<String>();
        for(Photo pic : this.photos){
        	photoUrls.add(pic.getUrl());
        }
        
        this.urls = photoUrls;
    }
    
    /**
     * Leaves urls and photos null; getCount and getItem avoid them only while placeholder is true.
     */
    public PlaceImagePagerAdapter(FragmentManager fm, boolean placeholder) {
        super(fm);
        singlePlaceholder = placeholder;
    }

    @Override
    public int getCount() {
    	if( singlePlaceholder )
    		return 1;
    	
        return urls.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its own URL plus the full photo list for the viewer.
        return singlePlaceholder?GalleryImageFragment.newPlaceholderInstance():GalleryImageFragment.newInstance(urls.get(position), photos);
    }

    @Override
    public CharSequence getPageTitle(int position) {
    	return null;
    }
    
	@Override
	public int getIconResId(int index) {
		return 0;
	}

}
