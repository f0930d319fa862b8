/*
 * Click handler for the add-place CategorySelector entries. The "all" entry clears the stored
 * category. Any other tag is stored and then either queued as pendingTabIndex behind a submit
 * confirmation or, when skipAutoSelect is set, followed by popping back to the FilterPOIsFragment
 * entry.
 */
package activity.browsecategory;

import lib.util.NavigationUtils;

import android.view.View;

class AddPlaceCategorySelectListener implements View.OnClickListener {

	final AddPlaceBrowseCategoryFragment.CategorySelector owner;
	
	AddPlaceCategorySelectListener(AddPlaceBrowseCategoryFragment.CategorySelector owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getTag().equals("all")) {
			NavigationUtils.clearCategory(owner.fragment.getActivity());
		}
		else {
			NavigationUtils.setCategory(owner.fragment.getActivity(), (String) v.getTag());
			if (!owner.fragment.skipAutoSelect) {
				owner.fragment.pendingTabIndex = Integer.parseInt((String) v.getTag());
				owner.fragment.showSubmitConfirm();
			} else {
				owner.fragment.getFragmentManager().popBackStack("FilterPOIsFragment", 0);
			}
		}
	}
}
