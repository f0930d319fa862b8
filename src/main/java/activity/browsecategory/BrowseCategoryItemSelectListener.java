/*
 * Click handler for browse CategorySelector entries. The "all" entry clears the stored category
 * and shows all categories. Other tags are stored as the category and either shown in MainActivity
 * under a name cut from the entry's text or, when coming from the POI filter, answered by popping
 * back to FilterPOIsFragment.
 */
package activity.browsecategory;

import activity.MainActivity;

import lib.util.NavigationUtils;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

class BrowseCategoryItemSelectListener implements View.OnClickListener {

	final BrowseCategoryFragment.CategorySelector owner;
	
	BrowseCategoryItemSelectListener(BrowseCategoryFragment.CategorySelector owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getTag().equals("all")) {
			NavigationUtils.clearCategory(owner.fragment.getActivity());
			((MainActivity) owner.fragment.getActivity()).showAllCategories();
		}
		else {
			NavigationUtils.setCategory(owner.fragment.getActivity(), (String) v.getTag());
			if (!owner.fragment.fromPoiFilter) {
				String cateTitle = ((TextView)v).getText().toString();
				String nextStr;
	            // With a "zh" locale, the name is the text between the first and last double
	            // quote; otherwise it is the text between the first and last space. For example,
	            // "Show Food here" gives indexes 4 and 9 and yields "Food".
	            if (Locale.getDefault().getLanguage().equals("zh")){
	            	System.out.println(cateTitle);
	            	nextStr = cateTitle.substring( cateTitle.indexOf('"')+1, cateTitle.lastIndexOf('"') );
	            	System.out.println(nextStr);
	            } else {
	            	nextStr = cateTitle.substring( cateTitle.indexOf(' ')+1, cateTitle.lastIndexOf(' ') );
	            }
	            ((MainActivity) owner.fragment.getActivity() ).showCategory(Integer.parseInt((String) v.getTag()), nextStr );
			} else {
				owner.fragment.getFragmentManager().popBackStack("FilterPOIsFragment", 0);
			}
		}
	}
	
	

}
