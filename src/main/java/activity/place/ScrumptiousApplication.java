/*
 * Application object that holds values shared between screens for the life of the process: place
 * names, friend and selected ids, the friend search text and uploaded photo URLs. These are
 * exposed through plain getters and setters, and each stays null until set. At startup it also
 * configures the Universal Image Loader singleton once.
 */
package activity.place;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ScrumptiousApplication extends Application {
	private ArrayList<String> placeNames;
	private ArrayList<String> friendIds;
	private ArrayList<String> selectedIds;
	private String searchText;
	/**
	 * URLs of the photos UploadImageService has just uploaded, for the Facebook post.
	 */
	private ArrayList<String> uploadedPhotoUrls;
	
	public ArrayList<String> getPlaceNames() {
		return placeNames;
	}
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
	public void setPlaceNames(ArrayList<String> placeNames) {
		this.placeNames = placeNames;
	}
	public ArrayList<String> getSelectedIds() {
		return selectedIds;
	}
	public void setSelectedIds(ArrayList<String> selectedIds) {
		this.selectedIds = selectedIds;
	}
	public String getSearchText() {
		return searchText;
	}
	public void setFriendIds(ArrayList<String> friendIds) {
		this.friendIds = friendIds;
	}
	public ArrayList<String> getFriendIds() {
		return friendIds;
	}
	/**
	 * Returns the held list itself, not a copy, so later changes by callers show here too.
	 */
	public List<String> getUploadedPhotoUrls() {
		return uploadedPhotoUrls;
	}
	public void setUploadedPhotoUrls(ArrayList<String> uploadedPhotoUrls) {
		this.uploadedPhotoUrls = uploadedPhotoUrls;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Uses three loader threads and about 1.5 MB of memory cache, keeps one size per image in
		// memory, and names disk cache files by the MD5 of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
		.threadPoolSize(3)
		.threadPriority(3)
		.memoryCacheSize(1500000)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.writeDebugLogs()
		.build();
		// This runs once per process before any activity, so ImageLoader is ready for every
		// display call in the app.
		ImageLoader.getInstance().init(config);
	}
}
