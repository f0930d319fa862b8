/*
 * Lets the user browse place categories in two views held by a ViewSwitcher: a set of fixed
 * category buttons and a drill-down tree of all categories. The tree works like the add-place
 * screen: NavigationTabList tabs call CategorySelector, which rebuilds the list from
 * CategoryRepository for the root or for a category id. Clicking a fixed button records the
 * category through NavigationUtils. It then either asks MainActivity to show that category or pops
 * the back stack to the "FilterPOIsFragment" entry when the fromPOIFilter argument is set. That
 * same argument makes the screen open on the tree view, with its last tab selected.
 */
package activity.browsecategory;

import activity.BaseFragment;
import activity.MainActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.flurry.android.FlurryAgent;
import com.taiwanyo.places.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.NavigationUtils;
import lib.util.category.CategoryRepository;
import lib.util.category.CategoryRepository.Category;

@SuppressLint("NewApi")
public class BrowseCategoryFragment extends BaseFragment {

	/**
	 * Each switch tab has a tabSelected child that is visible only on the current tab.
	 * TabSwitchListener uses that visibility as the record of which tab is current.
	 */
	private RelativeLayout hotTab;
	private RelativeLayout allTab;
	
	private TabSwitchListener tabSwitchListener;
	private ViewSwitcher viewSwitcher;
	
	/**
	 * Shared by the six fixed category buttons bound in onActivityCreated.
	 */
	private ItemClickListener itemClickListener = new ItemClickListener();
	
	private View hotCategoryView;
	private View allCategoryView;
	
	private RelativeLayout restaurantTab;
	private RelativeLayout drinkTab;
	private RelativeLayout nightMarketTab;
	private RelativeLayout lodgingTab;
	private RelativeLayout outdoorTab;
	private RelativeLayout sightseeingTab;

	private CategorySelector categorySelector = new CategorySelector();
	private Button chooseCategoryButton;
	private LinearLayout categoryListLayout;
	private CategoryRepository categoryRepository;
	/**
	 * Found inside allCategoryView rather than the fragment's root layout, so it is looked up
	 * there.
	 */
	NavigationTabList subNavigation;
    /**
     * Set from the fromPOIFilter argument in onCreateView; decides where fixed-button clicks lead.
     */
    boolean fromPoiFilter = false;
	
	/**
	 * Appends a tab and clicks it, so the listener is installed and the list moves to this
	 * category's children. The id goes in as a decimal string for parseInt.
	 */
	final void addCategoryView(int categoryId, String title) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView categoryView = (TextView) inflater.inflate(
				R.layout.categoryitem, null, false);
		categoryView.setText(title);
		categoryView.setTag(String.valueOf(categoryId));
		subNavigation.addView(categoryView);
		categoryView.performClick();
	}
	
	/**
	 * Rebuilds the tree list. Background is chosen by position, and a single item gets the top
	 * background because the first test wins. Each item gets its own
	 * BrowseCategoryItemClickListener.
	 */
	private void showCategories(List<Category> categories) throws PackageManager.NameNotFoundException {
		categoryListLayout.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (Category category : categories) {
			View item = inflater.inflate(R.layout.categorylistitem, null, false);
			if (categories.indexOf(category) == 0) {
				item.setBackgroundResource(R.drawable.bg_browsecategory_item_top);
			} else if (categories.indexOf(category) == categories.size() - 1) {
				item.setBackgroundResource(R.drawable.bg_browsecategory_item_bottom);
			} else {
				item.setBackgroundResource(R.drawable.bg_browsecategory_item_middle);
			}
			
			// Fetched here if onActivityCreated could not get it; a failed lookup is swallowed.
			if (categoryRepository == null) {
				try {
					categoryRepository = CategoryRepository.getInstance(this.getActivity());
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
			// INVISIBLE hides the "more" mark for leaf categories but keeps its space.
			item.findViewById(R.id.more).setVisibility(
				categoryRepository.hasSubCategories(category.getId()) ? View.VISIBLE : View.INVISIBLE);
			((TextView) item.findViewById(R.id.title)).setText(category.getName());
			item.setTag(String.valueOf(category.getId()));
			item.setOnClickListener(new BrowseCategoryItemClickListener(this));			
			categoryListLayout.addView(item);
		}
	}
	
	public void goBack() {		
		FragmentManager fm = getFragmentManager();
		fm.popBackStack(null,(FragmentManager.POP_BACK_STACK_INCLUSIVE));		
	}

	/**
	 * Handles the fixed category buttons. Each button's tag must be a decimal category id, and the
	 * button must contain a TextView with id categoryTitle.
	 */
	class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View clickedView) {			
			try {
				// Parsed first, so an unparsable tag skips both logging and navigation and goes
				// straight to the catch.
				int fixedCategory = Integer.parseInt((String) clickedView.getTag());
				String categoryName = (String) ((TextView) clickedView.findViewById(R.id.categoryTitle)).getText();
				// The analytics event is sent before the check below, so a tag equal to
				// Integer.MIN_VALUE is still logged.
				if(categoryName != null) {
				    Map<String, String> params = new HashMap<String, String>();
	                params.put("category", categoryName); 
	                FlurryAgent.logEvent("SUB_CATEGORY", params);
				}
				// Integer.MIN_VALUE is rejected by routing it through the same catch as an
				// unparsable tag.
				if(fixedCategory == Integer.MIN_VALUE){
					throw new NumberFormatException("Invalid category! category: " + fixedCategory);
				}
				// The category is saved through NavigationUtils in both routes below.
				NavigationUtils.setCategory(getActivity(), (String) clickedView.getTag());	
				if(!fromPoiFilter){
					((MainActivity) BrowseCategoryFragment.this.getActivity()).showCategory(fixedCategory, categoryName);
				}else{
					// Flag 0 pops only the entries above "FilterPOIsFragment", leaving that entry
					// on top.
					getFragmentManager().popBackStack("FilterPOIsFragment", 0);
				}
			} catch (NumberFormatException e) {
				// Logs at debug level. When the exception has no message, the raw tag is logged
				// instead.
				if(e.getMessage() == null){
					Log.d(getActivity().getLocalClassName(), "Can't get category by parsing! category string: "
							+ clickedView.getTag());
				}else{
					Log.d(getActivity().getLocalClassName(), e.getMessage());
				}
			}

		}

	}
	
	/**
	 * Same tab list as the add-place screen, except that a NumberFormatException from the
	 * listener, such as one from a non-numeric tag, is printed instead of leaving the click
	 * handler.
	 */
	public static class NavigationTabList extends LinearLayout {
		
		class TabClickListener implements View.OnClickListener {
			@Override
			public void onClick(View clickedTab) {
				// Stored so removeTabsAfterSelected knows which tab is current.
				selectedIndex = indexOfChild(clickedTab);
				
				// update all tabs appearance
				for (int i = 0; i < NavigationTabList.this.getChildCount(); i++) {
					View currentTab = NavigationTabList.this.getChildAt(i);
					currentTab.setBackgroundResource(R.drawable.bg_browsecategory_tab_normal);
					if (currentTab instanceof TextView) {
						((TextView) currentTab)
								.setTextColor(
										NavigationTabList.this.getContext()
												.getResources()
												.getColor(
														R.color.textcolor_browsecategory_item_normal));
					}
					if (currentTab instanceof ImageView) {
						((ImageView) currentTab)
								.setImageResource(R.drawable.ic_browsecategory_rootitem_normal);
					}
				}

				// highlight the one that is clicked
				clickedTab
						.setBackgroundResource(R.drawable.bg_browsecategory_tab_pressed);
				if (clickedTab instanceof TextView) {
					((TextView) clickedTab)
							.setTextColor(NavigationTabList.this.getContext()
									.getResources()
									.getColor(
											R.color.textcolor_browsecategory_item_pressed));
				}
				if (clickedTab instanceof ImageView) {
					((ImageView) clickedTab)
							.setImageResource(R.drawable.ic_browsecategory_rootitem_pressed);
				}

				// notify the category listener
				if (categoryListener != null) {
					try {
						categoryListener.onCategoryChecked(clickedTab);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}

		}

		public interface CategoryCheckedListener {
			public void onCategoryChecked(View tabInNavigation)
					throws PackageManager.NameNotFoundException;
		}

		private CategoryCheckedListener categoryListener;
		private TabClickListener tabClickListener = new TabClickListener();
		private int selectedIndex = -1;

		public NavigationTabList(Context context) {
			super(context);
		}

		public NavigationTabList(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		public NavigationTabList(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
		@Override
		public void addView(View child) {
			super.addView(child);
			child.setOnClickListener(tabClickListener);
		}

		@Override
		public void addView(View child, int index) {
			super.addView(child, index);
			child.setOnClickListener(tabClickListener);
		}

		@Override
		public void addView(View child, int width, int height) {
			super.addView(child, width, height);
			child.setOnClickListener(tabClickListener);
		}

		public void removeTabsAfterSelected() {
			// Removes children one at a time from index selectedIndex + 1. With 3 tabs and
			// selectedIndex 0, it removes index 1 twice. With selectedIndex still -1, it removes
			// every tab.
			while (selectedIndex != getChildCount() - 1) {
				removeViewAt(selectedIndex + 1);
			}
		}

		/**
		 * Re-attaches the shared listener on every layout request, which catches children added
		 * through other addView paths.
		 */
		@Override
		public void requestLayout() {
			super.requestLayout();
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setOnClickListener(tabClickListener);
			}
		}

		/**
		 * The index must be in range, since getChildAt returns null otherwise.
		 */
		public void selectTab(int index) {
			View tab = getChildAt(index);
			tab.performClick();
		}

		public void setCategoryCheckedListener(CategoryCheckedListener categoryListener) {
			this.categoryListener = categoryListener;
		}
	}

	/**
	 * Binds the tabs here, after onCreateView has created tabSwitchListener and the switcher;
	 * before that the listener field is null.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		this.hotTab = (RelativeLayout) getView().findViewById(R.id.categoryHot);
		this.hotTab.setOnClickListener(tabSwitchListener);
		this.allTab = (RelativeLayout) getView().findViewById(R.id.categoryAll);
		this.allTab.setOnClickListener(tabSwitchListener);
		
		this.restaurantTab = (RelativeLayout) getView().findViewById(R.id.btnRestaurant);
		this.restaurantTab.setOnClickListener(itemClickListener);
		this.drinkTab = (RelativeLayout) getView().findViewById(R.id.btnDrink);
		this.drinkTab.setOnClickListener(itemClickListener);
		this.nightMarketTab = (RelativeLayout) getView().findViewById(R.id.btnNightMarket);
		this.nightMarketTab.setOnClickListener(itemClickListener);
		this.lodgingTab = (RelativeLayout) getView().findViewById(R.id.btnLodging);
		this.lodgingTab.setOnClickListener(itemClickListener);
		this.outdoorTab = (RelativeLayout) getView().findViewById(R.id.btnOutdoor);
		this.outdoorTab.setOnClickListener(itemClickListener);
		this.sightseeingTab = (RelativeLayout) getView().findViewById(R.id.btnSightseeing);
		this.sightseeingTab.setOnClickListener(itemClickListener);
		
		// Fetched before the selectTab below, because selecting a tab makes CategorySelector read
		// the repository.
		try {
			categoryRepository = CategoryRepository.getInstance(this.getActivity());
		} catch (PackageManager.NameNotFoundException e1) {
		}
		
		Bundle arguments = this.getArguments();
		if(arguments != null) {
		    // Repeats the steps TabSwitchListener runs for the all tab, done directly, and then
		    // clicks the last tree tab so the list is filled.
		    if(arguments.getBoolean("fromPOIFilter")) {
		        ((TextView) allTab.findViewById(R.id.tabTitle)).setTextColor(getResources().getColor(R.color.textcolor_browsecategory_tab_selected));
		        allTab.findViewById(R.id.tabSelected).setVisibility(View.VISIBLE);
		        viewSwitcher.showNext();
		        ((TextView) hotTab.findViewById(R.id.tabTitle)).setTextColor(getResources().getColor(R.color.textcolor_browsecategory_tab_unselected));
		        hotTab.findViewById(R.id.tabSelected).setVisibility(View.INVISIBLE);
		        subNavigation.selectTab(subNavigation.getChildCount() - 1);
		    }
		}
	}
	
	/**
	 * Both switcher children are inflated without a parent and added at indexes 0 and 1. As a
	 * result, showNext moves to the tree view and showPrevious moves back to the fixed buttons.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_browsecategory, container, false);
		// Setup the display title of fragment
		title = (String) getActivity().getResources().getString(
				R.string.fragmentTitleBrowseCategory);

		Bundle arguments = this.getArguments();
		if(arguments != null) {
		    if(arguments.getBoolean("fromPOIFilter")) {
		        fromPoiFilter = true;
		    }
		}
		
		// Created here so it exists before onActivityCreated attaches it to the tabs.
		tabSwitchListener = new TabSwitchListener();
		viewSwitcher = (ViewSwitcher) view.findViewById(R.id.categoryViewSwitcher);
		hotCategoryView = inflater.inflate(R.layout.view_hotcategory, null, false);
		allCategoryView = inflater.inflate(R.layout.view_allcategory, null, false);
		subNavigation = (NavigationTabList) allCategoryView
                .findViewById(R.id.navigation);
        subNavigation.setCategoryCheckedListener(categorySelector);
        chooseCategoryButton = (Button) allCategoryView
                .findViewById(R.id.chooseCategory);
        categoryListLayout = (LinearLayout) allCategoryView
                .findViewById(R.id.categoryList);
		viewSwitcher.addView(hotCategoryView, 0);		
		viewSwitcher.addView(allCategoryView, 1);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(this.getActivity() == null){
			goBack();
		} else {
			setLeftButtonListener(new BrowseCategoryToggleMenuListener(this));
			setRightButtonListener(new BrowseCategoryShowMenuListener(this));
		}
	}
	
	/**
	 * Mirrors the add-place selector but uses this screen's listeners. Tag "root" lists the root
	 * categories; any other tag is parsed as a category id, so "7" lists getSubCategories(7).
	 */
	public class CategorySelector implements
	        NavigationTabList.CategoryCheckedListener {
	        final BrowseCategoryFragment fragment = BrowseCategoryFragment.this;

	        @Override
	        public void onCategoryChecked(View tabInNavigation)
	                throws PackageManager.NameNotFoundException {
	            if (tabInNavigation.getTag().equals("root")) {
	                BrowseCategoryFragment.this.chooseCategoryButton
	                        .setText(R.string.str_browsecategory_allCategory);
	                BrowseCategoryFragment.this.chooseCategoryButton.setTag("all");
	                BrowseCategoryFragment.this.chooseCategoryButton
	                                .setOnClickListener(new BrowseCategoryAllClickListener(this));
	                showCategories(BrowseCategoryFragment.this.categoryRepository
	                        .getRootCategories());
	            } else {
	                BrowseCategoryFragment.this.chooseCategoryButton
	                        .setText(BrowseCategoryFragment.this
	                                .getActivity()
	                                .getResources()
	                                .getString(
	                                        R.string.str_browsecategory_allSubCategory,
	                                        ((TextView) tabInNavigation).getText()));
	                BrowseCategoryFragment.this.chooseCategoryButton
	                        .setTag(tabInNavigation.getTag());
	                BrowseCategoryFragment.this.chooseCategoryButton
	                                .setOnClickListener(new BrowseCategoryItemSelectListener(this));
	                showCategories(BrowseCategoryFragment.this.categoryRepository
	                        .getSubCategories(Integer.parseInt((String) tabInNavigation
	                                .getTag())));
	            }
	        }

	}
	
	/**
	 * Switches only when the clicked tab is not already current. This keeps the displayed switcher
	 * child in step with the tabSelected indicators, because showNext and showPrevious would
	 * otherwise keep toggling on repeated clicks.
	 */
	class TabSwitchListener implements View.OnClickListener {

		@Override
		public void onClick(View clickedTab) {
			if (clickedTab.getId() == R.id.categoryHot
					&& hotTab.findViewById(R.id.tabSelected).getVisibility() != View.VISIBLE) {
				((TextView) hotTab.findViewById(R.id.tabTitle)).setTextColor(getResources().getColor(R.color.textcolor_browsecategory_tab_selected));
				hotTab.findViewById(R.id.tabSelected).setVisibility(View.VISIBLE);
				viewSwitcher.showPrevious();
				((TextView) allTab.findViewById(R.id.tabTitle)).setTextColor(getResources().getColor(R.color.textcolor_browsecategory_tab_unselected));
				allTab.findViewById(R.id.tabSelected).setVisibility(View.INVISIBLE);
			} else if (clickedTab.getId() == R.id.categoryAll
					&& allTab.findViewById(R.id.tabSelected).getVisibility() != View.VISIBLE) {
				((TextView) allTab.findViewById(R.id.tabTitle)).setTextColor(getResources().getColor(R.color.textcolor_browsecategory_tab_selected));
				allTab.findViewById(R.id.tabSelected).setVisibility(View.VISIBLE);
				viewSwitcher.showNext();
				((TextView) hotTab.findViewById(R.id.tabTitle)).setTextColor(getResources().getColor(R.color.textcolor_browsecategory_tab_unselected));
				hotTab.findViewById(R.id.tabSelected).setVisibility(View.INVISIBLE);
				// Entering the tree view clicks its last tab, which reloads the list for the
				// deepest level present.
				subNavigation.selectTab(subNavigation.getChildCount() - 1);
			}

		}

	}
}
