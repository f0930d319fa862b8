package activity.place;

import android.app.Application;

import java.util.ArrayList;

/**
 * Process-wide holder for picker state shared between activities. PickerActivity writes searchText
 * here before finishing.
 */
public class ScrumptiousApplication extends Application {
	private ArrayList<String> placeNames;
	private ArrayList<String> friendIds;
	private ArrayList<String> selectedIds;
	private String searchText;
	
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
	@Override
	public void onCreate() {
		super.onCreate();
		com.b.a.b.f config = new com.b.a.b.f.a_2(this.getApplicationContext())
		.a(3)
		.b(3)
		.c(1500000)
		.a()
		.a(new com.b.a.a.a.b.c_2())
		.b()
		.c();
		com.b.a.b.e.a().a(config);
	}
}
