/*
 * Stores the checked sort radio button's id through NavigationUtils on each change;
 * ApplyFilterListener reads it back with getSortId to pick a list.
 */
package activity.search;

import android.widget.RadioGroup;

import lib.util.NavigationUtils;

class SortChangeListener implements RadioGroup.OnCheckedChangeListener {

	private final PlaceFilterFragment owner;

	SortChangeListener(PlaceFilterFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		NavigationUtils.setSortId(owner.getActivity(),checkedId);
	}
}
