package activity.place;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import activity.place.PlaceListFragment4.PlaceListAdapter;
import activity.place.PlaceListFragment4.PlaceListAdapter.ViewHolder;
import lib.api.model.Place;
import lib.util.category.CategoryRepository;

/**
 * A thread that fetches and constructs the list of category names of a place to be displayed in a list item in the list of places.
 * 
 */
class CategoryNamesLoader extends Thread {
	/** A reference to the parent adapter. */
	final PlaceListAdapter holder;
	/** The place whose categories will be looked up. */
	private final Place place;
	/** A {@link ViewHolder} instance whose {@code categoryText} field will have the category names displayed in it. */
	private final ViewHolder callback;
	
	/**
	 * Constructs a new thread.
	 * @param h A reference to the parent adapter
	 * @param p The place whose categories will be looked up
	 * @param cb A {@link ViewHolder} instance whose {@code categoryText} field will have the category names displayed in it
	 */
	CategoryNamesLoader(final PlaceListAdapter h, final Place p, final ViewHolder cb) {
		holder = h;
		place = p;
		callback = cb;
	}
	
	@Override
	public void run() {
		if (place.getCategories() != null) {
			Integer[] categoryIDs = place.getCategories();
			
			ArrayList<Integer> parentIds = new ArrayList<Integer>();
			ArrayList<Integer> childIds = new ArrayList<Integer>();
			
			if (categoryIDs.length > 0) {
				// Ids are walked from last to first, which sets the order of the displayed names.
				for (int i = categoryIDs.length - 1; i >= 0; i--) {
					try {
						// Ids missing from the database, or met while there is no activity, are
						// skipped.
						if (holder.fragment.getActivity() != null && CategoryRepository.getInstance(holder.fragment.getActivity()).contains(categoryIDs[i])) {
							CategoryRepository.Category category = CategoryRepository.getInstance(holder.fragment.getActivity()).getCategory(categoryIDs[i]);
							if (category != null) {
								// A child records its parent and is shown itself. A top-level
								// category (parent id 0) is dropped only if a child processed
								// earlier named it. So a parent placed before its child in the
								// array is hidden, but one placed after it is shown.
								if (category.getParentId() != 0) {
									if (!parentIds.contains(category.getParentId())) parentIds.add(category.getParentId());
									if (!childIds.contains(category.getId()) && !parentIds.contains(category.getId())) childIds.add(category.getId());
								} else {
									if (!parentIds.contains(category.getId())) childIds.add(category.getId());
								}
							}
						}
						
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			
			Integer[] categoryDatabaseIDs = childIds.toArray(new Integer[childIds.size()]);
			
			String[] categorynames = null;
			try {
				if (holder.fragment.getActivity() != null) {
					// Only the collected display ids are named, never the recorded parent ids.
					categorynames = CategoryRepository.getInstance(holder.fragment.getActivity()).getNames(categoryDatabaseIDs);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			StringBuilder displayString = new StringBuilder();
			if (categorynames != null) {
				for (String cName : categorynames) {
					// Null names are skipped, and each name is followed by two spaces, giving "A
					// B  ".
					if (cName != null) displayString.append(new StringBuilder(String.valueOf(cName)).append("  ").toString());
				}
				// If no names were obtained, nothing is posted and the text view keeps its current
				// text.
				Activity activity = holder.fragment.getActivity();
				if (activity != null) activity.runOnUiThread(new CategoryNamesSetter(this, callback, displayString));
			}
		}
	}
}
