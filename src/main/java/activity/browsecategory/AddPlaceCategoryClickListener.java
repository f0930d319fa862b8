/*
 * Handles a tap on a category row in the add-place flow. A row whose "more" indicator is visible
 * drills down into child categories, and any other row picks its tag as the category. Picking
 * stores the category through NavigationUtils. It then either pops back to the FilterPOIsFragment
 * entry or records the category as the fragment's pendingTabIndex and asks for submit
 * confirmation.
 */
package activity.browsecategory;

import lib.util.NavigationUtils;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

class AddPlaceCategoryClickListener implements View.OnClickListener {
	
	final AddPlaceBrowseCategoryFragment fragment;
	
	AddPlaceCategoryClickListener(AddPlaceBrowseCategoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
        if (v.findViewById(R.id.more).getVisibility() == View.VISIBLE) {
            // Tabs after the selected one are removed before the child category view is added,
            // with the row tag as its id and the row title as its label.
            fragment.tabList.removeTabsAfterSelected();
            fragment.addCategoryView(Integer.parseInt((String) v.getTag()), ((TextView) v.findViewById(R.id.title)).getText().toString());
        }
        else {
            try {
                int category = Integer.parseInt((String) v.getTag());
                
                // A tag of "-2147483648" parses to Integer.MIN_VALUE and is rejected here, then
                // logged like an unparsable tag.
                if (category == Integer.MIN_VALUE)
                    throw new NumberFormatException("Invalid category! category: " + category);

                NavigationUtils.setCategory(fragment.getActivity(), (String) v.getTag());
                if (fragment.skipAutoSelect) {
                	fragment.getFragmentManager().popBackStack("FilterPOIsFragment", 0);
                } else {
                	fragment.pendingTabIndex = Integer.parseInt((String) v.getTag());
                	fragment.showSubmitConfirm();
                }
            }
            catch (NumberFormatException e) {
                // A parseInt failure gives a null message here, so the raw tag is logged instead;
                // the MIN_VALUE rejection logs its own message.
                if (e.getMessage() == null) {
	                Log.d(fragment.getActivity().getLocalClassName(), "Can't get category by parsing! category string: " + v.getTag());
                }
                else {
                	Log.d(fragment.getActivity().getLocalClassName(), e.getMessage());
                }
            }
        }
    }
}
