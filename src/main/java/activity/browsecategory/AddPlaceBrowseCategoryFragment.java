/*
 * Lets the user pick a category for a new place by drilling down a category tree, while the
 * place's address is geocoded in the background. The launch intent's extras become the fragment
 * arguments, and onCreateView copies them into newPlaceExtras for AddressLookupThread to read.
 * NavigationTabList holds one tab per level of the tree. Each tab click restyles the tabs and
 * calls CategorySelector, which rebuilds the category list from CategoryRepository, either for the
 * root or for the clicked tab's category id. Confirmation and message dialogs target this fragment
 * so their button listeners can reach it, and loadAddressInBackground starts SaveNewPlaceThread.
 */
package activity.browsecategory;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.place.PlaceDetailFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.util.List;

import lib.api.model.Place;
import lib.util.category.CategoryRepository;
import lib.util.category.CategoryRepository.Category;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AddPlaceBrowseCategoryFragment extends BaseFragment {
    
    /**
     * Points chooseCategoryButton at the checked level and lists that level's children. The tag
     * decides the case: the string "root" lists the root categories and tags the button "all". Any
     * other tag must be a decimal category id: tag "12" lists getSubCategories(12), and the button
     * text is the sub-category string formatted with the tab's own text.
     */
    public class CategorySelector implements NavigationTabList.CategoryCheckedListener {
        /**
         * Lets the listeners built with this selector reach the outer fragment.
         */
        final AddPlaceBrowseCategoryFragment fragment = AddPlaceBrowseCategoryFragment.this;
        @Override
        public void onCategoryChecked(View tabInNavigation) throws PackageManager.NameNotFoundException {
            if(tabInNavigation.getTag().equals("root")) {
                AddPlaceBrowseCategoryFragment.this.chooseCategoryButton
                        .setText(R.string.str_browsecategory_allCategory);
                AddPlaceBrowseCategoryFragment.this.chooseCategoryButton.setTag("all");
                AddPlaceBrowseCategoryFragment.this.chooseCategoryButton
                                .setOnClickListener(new AddPlaceAllCategoryTagListener(this));
                showCategories(categoryRepository.getRootCategories());
            } else {
                chooseCategoryButton.setText(
                        getActivity().getResources()
                                .getString(R.string.str_browsecategory_allSubCategory,
                                        ((TextView) tabInNavigation).getText()));
                chooseCategoryButton.setTag(tabInNavigation.getTag());
                AddPlaceBrowseCategoryFragment.this.chooseCategoryButton
                                .setOnClickListener(new AddPlaceCategorySelectListener(this));
                // Non-root tabs must carry a decimal id as their tag, because parseInt rejects
                // anything else with NumberFormatException, which TabClickListener does not catch.
                showCategories(categoryRepository.getSubCategories(Integer.parseInt((String) tabInNavigation.getTag())));
            }
        }
    }
    
    /**
     * A LinearLayout whose children act as category tabs. After a click exactly one tab is
     * highlighted, and its position is kept in selectedIndex.
     */
    public static class NavigationTabList extends LinearLayout {
        
        /**
         * One shared instance handles every tab. It first resets all children to the normal look
         * and then highlights the clicked one, so the previously pressed tab is always cleared.
         * TextView tabs change text color and ImageView tabs change icon; other child types change
         * only their background.
         */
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
                        ((TextView) currentTab).setTextColor(
                                NavigationTabList.this.getContext().getResources()
                                        .getColor(R.color.textcolor_browsecategory_item_normal));
                    }
                    if (currentTab instanceof ImageView) {
                        ((ImageView) currentTab)
                                .setImageResource(R.drawable.ic_browsecategory_rootitem_normal);
                    }
                }
                
                // highlight the one that is clicked
                clickedTab.setBackgroundResource(R.drawable.bg_browsecategory_tab_pressed);
                if (clickedTab instanceof TextView) {
                    ((TextView) clickedTab).setTextColor(
                            NavigationTabList.this.getContext().getResources()
                                    .getColor(R.color.textcolor_browsecategory_item_pressed));
                }
                if (clickedTab instanceof ImageView) {
                    ((ImageView) clickedTab)
                            .setImageResource(R.drawable.ic_browsecategory_rootitem_pressed);
                }
                
                // notify the category listener
                if (categoryListener != null) {
                    try {
                        categoryListener.onCategoryChecked(clickedTab);
                    } catch (PackageManager.NameNotFoundException e) {
                        // A NameNotFoundException from the listener is only printed, and the tab
                        // stays styled as selected.
                        e.printStackTrace();
                    }
                }
            }
            
        }
        
        /**
         * Called after a tab has been restyled as selected, with the tab view itself, whose tag
         * identifies the category.
         */
        public interface CategoryCheckedListener {
            public void onCategoryChecked(View tabInNavigation) throws PackageManager.NameNotFoundException;
        }
        
        private CategoryCheckedListener categoryListener;
        private TabClickListener tabClickListener = new TabClickListener();
        
        /**
         * Stays -1 until a tab is clicked.
         */
        private int selectedIndex = -1;
        
        public NavigationTabList(Context context) {
            super(context);
        }
        
        public NavigationTabList(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        
        @SuppressLint("NewApi")
        public NavigationTabList(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
        
        /**
         * Each addView overload installs the shared click listener, so a tab is clickable as soon
         * as it is added.
         */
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
        
        /**
         * Removes children one at a time from index selectedIndex + 1 until the selected tab is
         * last. With 4 tabs and selectedIndex 1, it removes index 2 twice and leaves 2 tabs. With
         * selectedIndex still -1, it removes every tab.
         */
        public void removeTabsAfterSelected() {
            while (selectedIndex != getChildCount() - 1) {
                removeViewAt(selectedIndex + 1);
            }
        }
        
        /**
         * Re-attaches the shared listener to all children on each layout request. This also covers
         * children added through addView overloads not overridden here, such as the one taking
         * LayoutParams, once a later layout request happens.
         */
        @Override
        public void requestLayout() {
            super.requestLayout();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setOnClickListener(tabClickListener);
            }
        }
        
        /**
         * Acts like a user click, so both the styling and the listener run. The index must name an
         * existing child, since getChildAt returns null otherwise.
         */
        public void selectTab(int index) {
            View tab = getChildAt(index);
            tab.performClick();
        }
        
        public void setCategoryCheckedListener(CategoryCheckedListener checkedListener) {
            categoryListener = checkedListener;
        }
    }
    
    /**
     * Shows one message with a single confirm button. The message is kept in the arguments under
     * "message", so a re-created dialog still has it.
     */
    public static class MessageDialog extends DialogFragment {
        AddPlaceBrowseCategoryFragment fragment;
        
        // The system re-creates a shown dialog through this constructor, with its saved arguments
        // and target.
        public MessageDialog() {
        }
        
        public MessageDialog(String message) {
            Bundle args = new Bundle();
            args.putString("message", message);
            setArguments(args);
        }
        
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The target was set by showMessage before show was called.
            fragment = (AddPlaceBrowseCategoryFragment) getTargetFragment();
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getArguments().getString("message"))
                    .setPositiveButton(getResources().getText(R.string.dialog_confirm_only),
                            new AddPlaceSaveCompleteDialogListener(this));
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }
    
    /**
     * Asks the user to confirm a submit. Yes and no go to separate listeners that receive this
     * dialog, and through its fragment field they can reach the screen that opened it.
     */
    public static class DoubleConfirmDialog extends DialogFragment {
        AddPlaceBrowseCategoryFragment fragment;
        
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            fragment = (AddPlaceBrowseCategoryFragment) getTargetFragment();
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.dialog_confirm_submit)
                    .setPositiveButton(android.R.string.yes, new AddPlaceConfirmDialogListener(this))
                    .setNegativeButton(getString(R.string.str_signup_no), new AddPlaceDismissDialogListener(this));
            // Create the AlertDialog object and return it
            return builder.create();
            
        }
    }
    
    public static boolean categoriesLoaded = false;
    
    /**
     * Set only by the Intent constructor, so it is null after the system re-creates the fragment.
     */
    private Intent launchIntent;
    
    private Button chooseCategoryButton;
    private LinearLayout categoryListLayout;
    private CategorySelector categorySelector = new CategorySelector();
    private CategoryRepository categoryRepository;
    
    NavigationTabList tabList;
    
    /**
     * Written by AddressLookupThread from the geocoding reply; stays null until that thread
     * succeeds.
     */
    String[] resultNames;
    JSONObject jsonResult;
    int pendingTabIndex;
    boolean skipAutoSelect = false;
    
    Bundle newPlaceExtras;
    
    // The system re-creates this screen through the empty constructor, with the launch extras
    // kept as its arguments.
    public AddPlaceBrowseCategoryFragment() {
    }
    
    /**
     * If the intent has no extras, getExtras gives null, so newPlaceExtras is null and
     * AddressLookupThread ends in its catch.
     */
    public AddPlaceBrowseCategoryFragment(Intent launchIntent) {
        this.launchIntent = launchIntent;
        setArguments(launchIntent.getExtras());
    }
    
    /**
     * Appends a tab for a deeper category and clicks it, so the list switches to that category's
     * children. The tab must be added before the click: addView installs the click listener, and
     * indexOfChild must find the tab. The id is stored as a decimal string because
     * CategorySelector parses the tag back with Integer.parseInt.
     */
    void addCategoryView(int categoryId, String title) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView categoryView = (TextView) inflater.inflate(R.layout.categoryitem, null, false);
        categoryView.setText(title);
        categoryView.setTag(String.valueOf(categoryId));
        tabList.addView(categoryView);
        categoryView.performClick();
    }
    
    /**
     * Does nothing when the fragment is detached. Inside the sliding activity the detail goes
     * through the activity's showFragment. Elsewhere it is added on top of content_frame and put
     * on the back stack under "PlaceDetail", so back returns to this list.
     */
    private void showPlaceDetail(PlaceDetailFragment placeDetailFragment) {
        
        if (getActivity() != null) {
            if (getActivity() instanceof YoSlidingActivity) {
                MainActivity activity = (MainActivity) getActivity();
                activity.showFragment(placeDetailFragment, true,
                        "PlaceDetail");
            } else {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.content_frame, placeDetailFragment, "PlaceDetail");
                transaction.addToBackStack("PlaceDetail");
                transaction.commit();
            }
        }
        
    }
    
    /**
     * Rebuilds the list from scratch. The first item gets the top background, the last gets the
     * bottom one, and the rest get the middle one. A single item gets the top background because
     * the first test wins, and an empty list leaves the layout empty.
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
            // Fetched here if still null. A failed lookup is ignored and leaves the field null.
            if (categoryRepository == null) {
                try {
                    categoryRepository = CategoryRepository.getInstance(this.getActivity());
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            // INVISIBLE hides the "more" mark for leaf categories but keeps its space in the row.
            item.findViewById(R.id.more).setVisibility(categoryRepository.hasSubCategories(category.getId()) ? View.VISIBLE : View.INVISIBLE);
            ((TextView) item.findViewById(R.id.title)).setText(category.getName());
            item.setTag(String.valueOf(category.getId()));
            item.setOnClickListener(new AddPlaceCategoryClickListener(this));
            
            categoryListLayout.addView(item);
        }
    }
    
    /**
     * Returns at once; the work runs on a new SaveNewPlaceThread that holds this fragment.
     */
    final void loadAddressInBackground() {
        Thread newPlaceThread = new SaveNewPlaceThread(this);
        newPlaceThread.start();
    }
    
    public void openPlaceDetail(Context context, Place place) {
        
        PlaceDetailFragment placeDetailFragment = new PlaceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("getPlaceDetailFromInternet", "Y");
        bundle.putSerializable("place", place);
        placeDetailFragment.setArguments(bundle);
        showPlaceDetail(placeDetailFragment);
    }
    
    /**
     * The dialog targets this fragment, which MessageDialog reads back when it builds its
     * AlertDialog.
     */
    public void showMessage(String message) {
        
        DialogFragment dialog = new MessageDialog(message);
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "ReturnedMessageDialog");
    }
    
    public void goBack() {
        
        FragmentManager fm = getFragmentManager();
        fm.popBackStack(null, (FragmentManager.POP_BACK_STACK_INCLUSIVE));
    }
    
    public void showSubmitConfirm() {
        DialogFragment doubleConfirmDialog = new DoubleConfirmDialog();
        doubleConfirmDialog.setTargetFragment(this, 0);
        doubleConfirmDialog.show(getFragmentManager(), "DoubleConfirmDialog");
    }
    
    /**
     * The repository must be set before selectTab, because clicking the last tab runs
     * CategorySelector, which reads it to fill the list. The address lookup starts only after
     * onCreateView has filled newPlaceExtras. A NameNotFoundException from getInstance skips both
     * the tab selection and the lookup.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            categoryRepository = CategoryRepository.getInstance(getActivity());
            tabList.selectTab(tabList.getChildCount() - 1);
            Thread addressLookupThread = new AddressLookupThread(this);
            addressLookupThread.start();
        } catch (PackageManager.NameNotFoundException e1) {
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_place_browsecategory, container, false);
        // Setup the display title of fragment
        title = getActivity().getResources().getString(R.string.fragmentTitleChooseCategory);
        tabList = (NavigationTabList) view.findViewById(R.id.navigation);
        tabList.setCategoryCheckedListener(categorySelector);
        chooseCategoryButton = (Button) view.findViewById(R.id.chooseCategory);
        categoryListLayout = (LinearLayout) view.findViewById(R.id.categoryList);
        // Read here, before onActivityCreated starts AddressLookupThread, which reads these
        // extras of the launch intent.
        newPlaceExtras = getArguments();
        return view;
    }
    
    /**
     * Reinstalls the title bar button listeners on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();        
        if (this.getActivity() == null) {
            goBack();
        } else {
            setLeftButtonListener(new AddPlaceToggleMenuListener(this));
            setRightButtonListener(new AddPlaceShowMenuListener(this));
        }
    }
}
