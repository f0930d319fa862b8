/*
 * Fragment for browsing a category tree and choosing one category. A row of navigation tabs holds
 * the path from the root. Clicking a tab highlights it and, through TabSelectionListener, fills
 * categoryList with that tab's child categories and points the choose button at either all
 * categories or the tab's category. Tabs and list rows carry category ids as string tags, and the
 * root tab has the tag "root". When given a numeric currentCategory argument, onActivityCreated
 * rebuilds the path from the top down to that category and clicks along it, with restoring set
 * during that replay.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import activity.BaseFragment;

import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.util.category.CategoryRepository;
import lib.util.category.CategoryRepository.Category;

@SuppressLint("ValidFragment")
public class SelectPlaceCategoryFragment extends BaseFragment {
	private LinearLayout		categoryList;
	private CategoryRepository	categoryRepo;
	NavigationTabList	categoryTabs;
	int					tabIndex;
	private Button		chooseButton;
	private String		currentCategory;
	private TabSelectionListener	tabListener	= new TabSelectionListener();
	boolean					finished	= false;
	/**
	 * Starts true and turns false for an invalid argument. During the replay it is false only
	 * while the last id on the path is clicked.
	 */
	boolean					hasNext		= true;
	/**
	 * Holds category ids from the target up to its top-level ancestor; onActivityCreated reverses
	 * it so the ids run top-down.
	 */
	private List<String>	selectedCategoryIds = new ArrayList<String>();
	private boolean			invalidCategory		= false; // 輸入的category不合法（空的或是非數值）
	/**
	 * True only while onActivityCreated replays clicks, and reset in its catch if the replay
	 * throws.
	 */
	boolean					restoring = false;
	String					categoryName;

	public static class NavigationTabList extends LinearLayout {

		private CategoryCheckedListener	checkedListener;
		/**
		 * Stays -1 until a tab is clicked, then holds the index of the highlighted tab.
		 */
		private int						checkedIndex	= -1;

		private TabClickListener	clickListener	= new TabClickListener();

		public NavigationTabList(Context p_Context) {
			super(p_Context);
		}

		public NavigationTabList(Context p_Context, AttributeSet p_AttributeSet) {
			super(p_Context, p_AttributeSet);
		}

		@SuppressLint("NewApi")
		public NavigationTabList(Context p_Context, AttributeSet p_AttributeSet, int p_i) {
			super(p_Context, p_AttributeSet, p_i);
		}

		/**
		 * Removes at checkedIndex + 1 until the checked tab is last. With four tabs and index 1
		 * checked, index 2 is removed twice, leaving two tabs; with -1, every tab is removed.
		 */
		public void removeTabsAfterChecked() {
			while (checkedIndex != (getChildCount() - 1)) {
				removeViewAt(checkedIndex + 1);
			}
		}

		/**
		 * Goes through performClick, so the tab is highlighted and the checked listener runs just
		 * as on a tap.
		 */
		public void clickTabAt(int p_i) {
			getChildAt(p_i).performClick();
		}

		public interface CategoryCheckedListener {
			void onCategoryChecked(View p_View) throws NameNotFoundException;
		}

		/**
		 * Records the clicked tab, resets every tab to the normal look, and then gives the clicked
		 * one the pressed look before notifying the listener. TextView tabs change text color and
		 * ImageView tabs change icon. A NameNotFoundException from the listener is printed and not
		 * rethrown.
		 */
		class TabClickListener implements OnClickListener {

			@Override
			public void onClick(View p_View) {
				checkedIndex = indexOfChild(p_View);

				// Change back
				for (int i = 0; i < getChildCount(); i++) {
					View t_View = getChildAt(i);
					t_View.setBackgroundResource(R.drawable.bg_browsecategory_tab_normal);
					if (t_View instanceof TextView) {
						((TextView) t_View).setTextColor(getContext()
								.getResources()
								.getColor(R.color.textcolor_browsecategory_item_normal));
					}
					if (t_View instanceof ImageView) {
						((ImageView) t_View).setImageResource(R.drawable.ic_browsecategory_rootitem_normal);
					}
				}

				// Change Current
				p_View.setBackgroundResource(R.drawable.bg_browsecategory_tab_pressed);
				if (p_View instanceof TextView) {
					((TextView) p_View).setTextColor(getContext()
							.getResources()
							.getColor(R.color.textcolor_browsecategory_item_pressed));
				}
				if (p_View instanceof ImageView) {
					((ImageView) p_View).setImageResource(R.drawable.ic_browsecategory_rootitem_pressed);
				}
				if (checkedListener != null) {
					try {
						checkedListener.onCategoryChecked(p_View);
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * These three overloads attach the shared click listener to each tab added through them.
		 */
		@Override
		public void addView(View p_View) {
			super.addView(p_View);
			p_View.setOnClickListener(clickListener);
		}

		@Override
		public void addView(View p_View, int index) {
			super.addView(p_View, index);
			p_View.setOnClickListener(clickListener);
		}

		@Override
		public void addView(View p_View, int index, int p_i1) {
			super.addView(p_View, index, p_i1);
			p_View.setOnClickListener(clickListener);
		}

		@Override
		public void requestLayout() {
			super.requestLayout();
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setOnClickListener(clickListener);
			}
		}

		public void setCategoryCheckedListener(CategoryCheckedListener p_CategoryCheckedListener) {
			this.checkedListener = p_CategoryCheckedListener;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			categoryRepo = CategoryRepository.getInstance(getActivity());
			// Clicking the last tab present highlights it and fills the list for it before the
			// replay starts.
			categoryTabs.clickTabAt(categoryTabs.getChildCount() - 1);
			selectedCategoryIds.clear();
			if(!invalidCategory) {
				// For example, if id 42 has parent 7 and 7 has parent 0, the list becomes [42, 7],
				// and after reversing it is [7, 42].
				addCategoryPath(Integer.parseInt(currentCategory));
				Collections.reverse(selectedCategoryIds);
				if(hasNext) {
					//當預設categoryId是合法的時，依序選擇其路徑上的category
					restoring = true;
					// The rows are read again on each pass, after the previous click, and an id
					// with no matching row is skipped without a click.
					for(int i=0; i<selectedCategoryIds.size(); i++) {
						String t_SelectedId = selectedCategoryIds.get(i);
						hasNext = (i!=selectedCategoryIds.size()-1);
						for(int j=0; j<categoryList.getChildCount(); j++) 
						{ 
						    View vvv = categoryList.getChildAt(j); 
						    if (t_SelectedId.equals((String) vvv.getTag())) {
								vvv.performClick();
								break;
							}
						};
					}
					restoring = false;
				}
			}
		}
		catch(Exception t_E) {
			restoring = false;
			t_E.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_select_place_category, container, false);
		title = getActivity().getResources().getString(R.string.fragmentTitleChooseCategory);

		categoryTabs = (NavigationTabList) view.findViewById(R.id.navigation);
		categoryTabs.setCategoryCheckedListener(tabListener);

		chooseButton = (Button) view.findViewById(R.id.chooseCategory);
		categoryList = (LinearLayout) view.findViewById(R.id.categoryList);
		// currentCategory must parse as an int; anything else, including null, marks it invalid
		// and turns off the replay.
		currentCategory = getArguments().getString("currentCategory");
		try {
			int t_i = Integer.parseInt(currentCategory);
		}
		catch(Exception t_E) {
			invalidCategory = true;
			hasNext = false;
		}

		return view;
	}

	public class TabSelectionListener implements NavigationTabList.CategoryCheckedListener {
		final SelectPlaceCategoryFragment fragment = SelectPlaceCategoryFragment.this;

		@Override
		public void onCategoryChecked(View p_View) throws NameNotFoundException {
			// For the root tab, the button chooses all categories and the list shows the top-level
			// ones. For any other tab, the button shows the tab text in quotes and carries the
			// tab's id tag, and the list shows that id's subcategories.
			if (p_View.getTag().equals("root")) {
				chooseButton.setText(R.string.str_browsecategory_allCategory);
				chooseButton.setTag("all");
				chooseButton.setOnClickListener(new AllCategoryClickListener(this));
				showCategories(categoryRepo.getRootCategories());
			} else {
				chooseButton.setText(getResources().getString(R.string.str_browsecategory_searchCategory) + "\"" + ((TextView) p_View).getText() + "\"");
				chooseButton.setTag(p_View.getTag());
				String title = ((TextView) p_View).getText().toString();
				chooseButton.setOnClickListener(new CategoryItemClickListener(this, title));
				showCategories(categoryRepo.getSubCategories(Integer.parseInt((String) p_View.getTag())));
			}
		}
	}

	/**
	 * Appends a tab for the category and clicks it at once, so the new tab becomes checked and its
	 * subcategories fill the list.
	 */
	final void addNavigationTab(int id, String title) {
		LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TextView tv = (TextView) inflater.inflate(R.layout.categoryitem, null, false);
		tv.setText(title);
		tv.setTag(String.valueOf(id));

		categoryTabs.addView(tv);
		tv.performClick();
	}

	/**
	 * The list is cleared first, so a null argument leaves it empty.
	 */
	private void showCategories(List<Category> categories) throws NameNotFoundException {
		categoryList.removeAllViews();
		if (categories != null) {
			LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (Category category : categories) {
				View itemView = inflater.inflate(R.layout.categorylistitem, null, false);
				// Backgrounds follow position: three items get top, middle and bottom. A single
				// item gets top, because index 0 is checked first.
				if (categories.indexOf(category) == 0) {
					itemView.setBackgroundResource(R.drawable.bg_browsecategory_item_top);
				}
				else if (categories.indexOf(category) == categories.size() - 1) {
					itemView.setBackgroundResource(R.drawable.bg_browsecategory_item_bottom);
				}
				else {
					itemView.setBackgroundResource(R.drawable.bg_browsecategory_item_middle);
				}
				// The repository is fetched here when not yet set; if that fetch throws
				// NameNotFoundException, the field stays null.
				if (categoryRepo == null) {
					try {
						categoryRepo = CategoryRepository.getInstance(getActivity());
					} catch (NameNotFoundException e) {
					}
				}
				// INVISIBLE rather than GONE keeps the arrow's space, so rows with and without
				// subcategories line up.
				itemView.findViewById(R.id.more).setVisibility(categoryRepo.hasSubCategories(category.getId()) ? View.VISIBLE : View.INVISIBLE);
				((TextView) itemView.findViewById(R.id.title)).setText(category.getName());
				String t_b = category.getName();
				itemView.setTag(String.valueOf(category.getId()));
				itemView.setOnClickListener(new CategoryClickListener2(this, t_b));
				categoryList.addView(itemView);
			}
		}
	}
	
	public void goBack() {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
		this.getFragmentManager().popBackStack((String) null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// With no host activity the fragment leaves by popping the back stack; otherwise it
		// installs its left and right button listeners through the base class.
		if(getActivity() == null) {
			goBack();
		}
		else {
			setLeftButtonListener(new CategoryLeftMenuListener(this));
			setRightButtonListener(new CategoryRightMenuListener(this));
		}
	}
	
	/**
	 * Adds the id, then recurses to its parent until it reaches a category whose parent is 0 or an
	 * id with no category. The list therefore runs from the given id upward, and an unknown id
	 * ends the list with itself.
	 */
	private void addCategoryPath(int categoryId) throws NameNotFoundException {
		Category t_Category = categoryRepo.getCategory(categoryId);		
		if(t_Category == null) {
			// 這個Category ID不存在
			selectedCategoryIds.add(String.valueOf(categoryId));
		}
		else if(t_Category.getParentId() == 0) {
			// Root下面的category
			selectedCategoryIds.add(String.valueOf(categoryId));
		}
		else {
			selectedCategoryIds.add(String.valueOf(categoryId));
			addCategoryPath(t_Category.getParentId());
		}
	}
}
