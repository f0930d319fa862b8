/*
 * Saves the checked id of the filter radio group through NavigationUtils on each change; the raw
 * view id is stored, not mapped to another value.
 */
package activity.search;

import android.widget.RadioGroup;

import lib.util.NavigationUtils;

class FilterChangeListener implements RadioGroup.OnCheckedChangeListener {

	private final PlaceFilterFragment owner;

	FilterChangeListener(PlaceFilterFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		NavigationUtils.saveFilterOption(owner.getActivity(),checkedId);
	}

}
