/*
 * Click handler for the browse CategorySelector: a view tagged "all" makes the hosting activity,
 * cast to MainActivity, show all categories, and other tags are ignored.
 */
package activity.browsecategory;

import activity.MainActivity;

import android.view.View;

class BrowseCategoryAllClickListener implements View.OnClickListener {

	final BrowseCategoryFragment.CategorySelector owner;
	
	BrowseCategoryAllClickListener(BrowseCategoryFragment.CategorySelector owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getTag().equals("all")) {
			((MainActivity) owner.fragment.getActivity()).showAllCategories();
		}
   }
}
