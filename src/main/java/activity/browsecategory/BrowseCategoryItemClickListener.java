/*
 * Handles a tap on a category row in the browse flow. A row whose "more" indicator is visible
 * drills down into child categories, and any other row selects its tag as the category. Selecting
 * stores the category through NavigationUtils. If the fragment was opened from the POI filter, it
 * then pops back to FilterPOIsFragment; otherwise MainActivity shows that category under the row's
 * title.
 */
package activity.browsecategory;

import activity.MainActivity;

import lib.util.NavigationUtils;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

class BrowseCategoryItemClickListener implements View.OnClickListener {
	
	final BrowseCategoryFragment fragment;
	
	BrowseCategoryItemClickListener(BrowseCategoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
        if (v.findViewById(R.id.more).getVisibility() == View.VISIBLE) {
            // Tabs after the selected one are dropped before the child category view is added, so
            // the drill-down always continues from the current tab.
            fragment.subNavigation.removeTabsAfterSelected();
            fragment.addCategoryView(Integer.parseInt((String) v.getTag()), ((TextView) v.findViewById(R.id.title)).getText().toString());
        }
        else {
            try {
                int category = Integer.parseInt((String) v.getTag());
                String name = (String) ((TextView) v.findViewById(R.id.title)).getText();

                // A tag of "-2147483648" parses to Integer.MIN_VALUE and is rejected, so it is
                // only logged.
                if (category == Integer.MIN_VALUE)
                    throw new NumberFormatException("Invalid category! category: " + category);

                NavigationUtils.setCategory(fragment.getActivity(), (String) v.getTag());
                // With fromPoiFilter set, popBackStack with flag 0 returns to the
                // FilterPOIsFragment entry and keeps that entry on the stack.
                if (fragment.fromPoiFilter) {
                	fragment.getFragmentManager().popBackStack("FilterPOIsFragment", 0);
                } else {
                	((MainActivity) fragment.getActivity()).showCategory(category, name);
                }
            }
            catch (NumberFormatException e) {
                // parseInt failures carry no message here, so the raw tag is logged; the MIN_VALUE
                // rejection supplies its own text.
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
