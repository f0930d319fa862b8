/*
 * Click listener owned by an AddPlaceBrowseCategoryFragment.CategorySelector; on a click it only
 * tests whether the clicked view's tag equals "all".
 */
package activity.browsecategory;

import android.view.View;

class AddPlaceAllCategoryTagListener implements View.OnClickListener {

	final AddPlaceBrowseCategoryFragment.CategorySelector owner;
	
	AddPlaceAllCategoryTagListener(AddPlaceBrowseCategoryFragment.CategorySelector owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getTag().equals("all")) {
			
		}
   }

}
