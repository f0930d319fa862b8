/*
 * Runs the place search page: it inflates the search box, category and result views, and wires
 * them to listeners. submitSearch starts a SearchThread, which queries places in the background
 * and posts runnables that build result rows on the UI thread. Results live in the static places
 * list, which the thread fills and PlaceListAdapter reads under that list's lock. resultViews
 * tracks the rows added to resultLayout, so the next search can remove them, and searchInProgress
 * keeps a second search from starting while one runs. Arguments passed to setSearchArguments
 * restore keywords and location choices, and the show helpers open other pages through
 * MainActivity or a plain fragment transaction.
 */
package activity.search;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.place.AddNewPlaceFragment;
import activity.place.PlaceDetailFragment;
import activity.place.PlaceListFragment4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.List;

import lib.api.model.Category;
import lib.api.model.LocationSearchResult;
import lib.api.model.Photo;
import lib.api.model.Place;
import lib.util.NetworkUtils;
import lib.util.category.CategoryRepository;
import lib.util.image.CircleTransform;

import org.apache.commons.lang3.StringUtils;

import ui.custom.YoEditText;
import ui.custom.YoGridView;
import com.squareup.picasso.Picasso;

public class SearchPoisFragment extends BaseFragment {
	/**
	 * ShowResultsRunnable builds a new adapter for each result set and calls its getView directly
	 * to make rows; no list view uses it.
	 */
	PlaceListAdapter placeListAdapter;
	LinearLayout resultLayout;
	YoEditText searchText;
	ScrollView searchResultScroll;
	Button searchPoisButton;
	Button setLocationButton;
    YoGridView categoriesGrid;
	TextView categoryTitle;
    ImageView categoryDivider;
	TextView nearbyPlacesLabel;
    ImageView placeListDivider;
	TextView searchPoisLabel;
	TextView createPoiLabel;
	private ImageButton filterButton;

	private Button createPoiButton;
	// Place List
	String searchKeywords = "";
	/**
	 * submitSearch sets this before a search starts. SearchThread or ShowResultsRunnable clears it
	 * when the search ends, and onViewStateRestored also clears it. While it is true, submitSearch
	 * starts nothing and removes no rows.
	 */
	boolean searchInProgress = false;
	private LayoutInflater inflater;
	/**
	 * Holds the location action from the saved arguments, such as "useKeywordsInAddress" or
	 * "usePlaceTitleAndLocation"; SearchThread and SetTitleTextRunnable choose their branch by it.
	 */
	String searchAction;
	/**
	 * Holds the bundle handed in through setSearchArguments. onActivityCreated,
	 * onViewStateRestored, SearchThread and SetTitleTextRunnable read it, so it only takes effect
	 * if set before they run.
	 */
	Bundle savedArguments;
	/**
	 * Holds the chosen location, read from the saved arguments in onActivityCreated, or by
	 * SearchThread for the usePlaceTitleAndLocation action.
	 */
	LocationSearchResult searchLocationResult;
	/**
	 * Because this is static, every instance of the page shares one result list. SearchThread
	 * refills it under its own lock, or replaces it with a synchronized list while it is null; the
	 * adapter locks on it for each read.
	 */
	static List<Place> places = null;
	// Views of the current search results
	List<View> resultViews = new ArrayList<View>();

	// Dialog interface
	@SuppressLint("ValidFragment")
	public class CreatePlaceConfirmDialog extends DialogFragment {
		/**
		 * The dialog is a non-static inner class; this field gives its button listeners the
		 * enclosing page.
		 */
		final SearchPoisFragment fragment = SearchPoisFragment.this;

		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the Builder class for convenient dialog construction
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        // The positive button passes this dialog to AddPlaceDialogListener and the negative
	        // one to DismissDialogListener; the dialog itself does no further work.
	        builder.setMessage(R.string.dialog_confirm_create_place_submit)
        		   .setPositiveButton(R.string.str_create_new_place, new AddPlaceDialogListener(this))
                   .setNegativeButton(getString(R.string.str_dialog_btn_cancel), new DismissDialogListener(this));
	        return builder.create();
		}
	}
	/**
	 * Shows the add-place form. A YoSlidingActivity host gets it through showFragment, and that
	 * host must also be a MainActivity for the cast. Any other host gets a transaction that adds
	 * the form over content_frame with an unnamed back stack entry, so Back removes it.
	 */
	private void showAddNewPlaceFragment(AddNewPlaceFragment addNewPlaceFragment) {
		if(getActivity() instanceof YoSlidingActivity) {
			((MainActivity)getActivity()).showFragment(addNewPlaceFragment, true, "AddNewPlaceFragment");
		}else {
			FragmentTransaction fragmentTransaction =
				this.getFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.content_frame, addNewPlaceFragment, "AddNewPlaceFragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}
	/**
	 * Follows the same pattern as showAddNewPlaceFragment, but the back stack entry is named
	 * "PlaceDetail", so it can be popped by that name.
	 */
	private void showPlaceDetailFragment(PlaceDetailFragment placeDetailFragment) {
		if(getActivity() instanceof YoSlidingActivity) {
			((MainActivity)getActivity()).showFragment(placeDetailFragment, true, "PlaceDetail");
		}else {
			FragmentTransaction fragmentTransaction =
				this.getFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.content_frame, placeDetailFragment, "PlaceDetail");
			fragmentTransaction.addToBackStack("PlaceDetail");
			fragmentTransaction.commit();
		}
	}
	/**
	 * Follows the same pattern for a place list, tagged "PlaceListFragment" with an unnamed back
	 * stack entry.
	 */
	private void showPlaceListFragment(PlaceListFragment4 placeListFragment) {
		if(getActivity() instanceof YoSlidingActivity) {
			((MainActivity)getActivity()).showFragment(placeListFragment, true, "PlaceListFragment");
		}else {
			FragmentTransaction fragmentTransaction =
				this.getFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.content_frame, placeListFragment, "PlaceListFragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}
	/**
	 * Checks the network again before starting a SearchThread; when the network is down, the call
	 * returns without a search.
	 */
	private void startSearch(String searchKeywords) {
		// Perform search in the background
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
	    	SearchThread searchThread = new SearchThread(this,searchKeywords);
	    	searchThread.start();
		}
	}
	/**
	 * Shows CreatePlaceConfirmDialog through the fragment manager, tagged with its class name.
	 */
	final void showCreatePlaceDialog() {
        // Create an instance of the dialog fragment and show it
        DialogFragment dialog = new CreatePlaceConfirmDialog();
        dialog.show(getFragmentManager(), "CreatePlaceConfirmDialog");
	}
    /******************************************************************************************
     *  Adapters
     ******************************************************************************************/
	class PlaceListAdapter extends BaseAdapter {
		/**
		 * Gives listeners built with this adapter a way to reach the enclosing page.
		 */
		final SearchPoisFragment fragment = SearchPoisFragment.this;
		// hold the external param instead of the internal
		Context context;
		@Override
		public int getCount() {
			// Every read locks the shared places list, so a refill by SearchThread under the same
			// lock is never seen half done. places must be non-null before the adapter is used.
			synchronized(places) {
				places.size();
				return places.size();
			}
		}
		public PlaceListAdapter(Context context) {
			this.context = context;
		}
		@Override
		public Object getItem(int position) {
			synchronized(places) {
				return places.get(position);
			}
		}
		@Override
		public long getItemId(int position) {
			synchronized(places) {
				return places.get(position).getId();
			}
		}
		@Override
		// Used to list a single record of a single list item
		public View getView(int position, View convertView, ViewGroup parent) {
			// The inflater is fetched from the stored context on each call.
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder; // To hold a reference to the list items within Layout
			// A fresh row is inflated when none is given, and its child views are looked up once
			// and kept in a ViewHolder tag; a reused row just reads that tag. ShowResultsRunnable
			// always passes null, so it gets a fresh row each time.
			if (convertView == null) {
				convertView = inf.inflate(R.layout.searchplacelist_item,
					null, false);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.placeTitle);
				holder.subtitleView = (TextView) convertView
						.findViewById(R.id.placeSubTitle);
				holder.distanceView = (TextView) convertView
						.findViewById(R.id.distance);
				holder.categoriesView = (TextView) convertView
						.findViewById(R.id.textview_placecategories);
				holder.photoView = (ImageView) convertView
						.findViewById(R.id.imgPlacePhoto);
				holder.ratingView = (RatingBar) convertView
						.findViewById(R.id.placeRating);
				// Keep the holder with its row view
				((View) convertView).setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A row that fails to fill is left as it is
			// instead of crashing on the device
			try {
				synchronized(places) {
					Place place = places.get(position);
					// Image order: icon URL first. An icon with no URL gets the no-photo drawable.
					// With no icon, the first detail image is used, or the no-photo drawable if
					// the list is null or empty.
					Photo photo = place.getIcon();
	                if(photo != null) {
	                    String icon = photo.getUrl();
	                    if(icon != null) {
	                        CircleTransform circle;
	                        circle = new CircleTransform(7,0);
	                        Picasso.with(context).load(icon)
	                                .placeholder(R.drawable.img_loading_small_f001)
	                                .transform(circle)
	                                .fit()
	                                .into(holder.photoView);
	                    }else {
	                        CircleTransform circle;
	                        circle = new CircleTransform(7,0);
	                        Picasso.with(context).load(R.drawable.img_placelistitem_nophoto)
	                                .placeholder(R.drawable.img_loading_small_f001)
	                                .transform(circle)
	                                .fit()
	                                .into(holder.photoView);
	                    }
	                }else if(place.getDetails() != null) {
						List<Photo> images =
							place.getDetails().getImages();
						if(images != null && !images.isEmpty() && images.get(0) != null) {
							String image = images.get(0).getUrl();
							// When the first detail image has a null URL, no load starts, so the
							// image view keeps whatever it showed before; the same holds when the
							// place has neither an icon nor details.
							if(image != null) {
		                        CircleTransform circle;
		                        circle = new CircleTransform(7,0);
								Picasso.with(context).load(image)
									.placeholder(R.drawable.img_loading_small_f001)
									.transform(circle)
									.fit()
									.into(holder.photoView);
							}
						}else {
	                        CircleTransform circle;
	                        circle = new CircleTransform(7,0);
	                        Picasso.with(context).load(R.drawable.img_placelistitem_nophoto)
	                                .placeholder(R.drawable.img_loading_small_f001)
	                                .transform(circle)
	                                .fit()
	                                .into(holder.photoView);
						}
					}
					// A null title or subtitle becomes empty text, so a reused row never shows the
					// previous place's strings.
					String title = place.getTitle();
					holder.titleView.setText(title != null ? title : "");
					String subtitle = place.getSubtitle();
					holder.subtitleView.setText(subtitle != null ? subtitle : "");
					// Rating and distance are cleared when absent, so a reused row does not keep
					// its old values.
					Double averageRating = place.getAverageRating();
					if (averageRating != null) {
						holder.ratingView.setRating((float) averageRating.doubleValue());
					} else {
						holder.ratingView.setRating(0f);
					}
					// Assume the unit is meter
					Double distance = place.getDistance();
					if (distance != null) {
						String distanceTxt = "";
						// The size of the distance picks the format. Under 1000, the meters are
						// rounded up, so 850.2 gives 851. Under 10000 and under 100000, the value
						// is divided by 1000, so 2500 gives 2.5, and each range has its own string
						// resource.
						if (distance < 1000.0) {
							distanceTxt = String.format(SearchPoisFragment.this
									.getResources().getString(
											R.string.str_place_distance_meter_unit),
									(int) Math.ceil(distance));						
						} else if (distance < 10000.0) {
							distanceTxt = String.format(SearchPoisFragment.this
									.getResources().getString(
											R.string.str_place_distance_less_than_10km),
									(double) distance / (double) 1000);
						} else if (distance < 100000.0) {
							distanceTxt = String.format(SearchPoisFragment.this
									.getResources().getString(
											R.string.str_place_distance_less_than_100km),
									(double) distance / (double) 1000);						
						} else {
							// 100 KM+ distance
							try {
								distanceTxt = String.format(SearchPoisFragment.this
										.getResources()
										.getString(
												R.string.str_place_distance_100km_more),
										(double) distance / (double) 1000);
							} catch (Exception e) {
							}
						}
						holder.distanceView.setText(distanceTxt);
					} else {
						holder.distanceView.setText("");
					}
					try {
						if(getActivity() != null) {
							// Category names come from CategoryRepository. The whole lookup is
							// skipped when getActivity is null, and any exception leaves the
							// categories view unchanged.
							String categoryNames[] = CategoryRepository.getInstance(getActivity())
													.getNames(place.getCategories());
							// Join the display names of the place's categories
							StringBuilder categoriesText = new StringBuilder();
							if (categoryNames != null) {
								// Null names are skipped, and each kept name is followed by two
								// spaces, so {"Cafe", null, "Bar"} gives "Cafe  Bar  ". When the
								// name array is null, the view keeps its old text.
								for (String categoryName : categoryNames) {
									if(categoryName != null) {
										categoriesText.append(categoryName + "  ");
									}
								}
								holder.categoriesView.setText(categoriesText.toString());
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
					} catch (Exception e) {				
					}
					// finally give each row a ClickListener
					convertView.setOnClickListener(
						new ResultRowClickListener(this,position));
				}
			} catch (Exception e) {}
			// The row is returned even when filling it failed, so the caller always gets a view.
			return convertView;
		}
		/**
		 * Holds the row's child views, so a reused row skips the findViewById lookups.
		 */
		class ViewHolder {
			TextView titleView;
			TextView subtitleView;
			TextView distanceView;
			TextView categoriesView;
			ImageView photoView;
			RatingBar ratingView;
		}
	}
	/**
	 * Makes one button per category. It keeps no ids, so getItem gives null and getItemId gives 0;
	 * only the position and name reach the click listener.
	 */
	public class CategoryAdapter extends BaseAdapter {
		final SearchPoisFragment fragment = SearchPoisFragment.this;
		private Context context;
		List<Category> categories;
		public CategoryAdapter(Context context,
				List<Category> categories) {
			this.context = context;
			this.categories = categories;
		}
		// Defines the number of lists to show
		@Override
		public int getCount() {
			// categories must be non-null; an empty list shows no buttons.
			return categories.size();
		}
		@Override
		public Object getItem(int i) {
			return null;
		}
		@Override
		public long getItemId(int i) {
			return 0;
		}
		// Used to list a single record of a single list item
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated only when none is given for reuse. A reused row is relabelled
			// and given a new listener, so it never keeps the old category.
			if (convertView == null) {
				convertView = new View(context);
				convertView = inflater.inflate(
						R.layout.view_search_category_item, null);
			}
				String categoryText = categories.get(
				        position).getName();
				Button categoryButton = (Button) convertView
						.findViewById(R.id.searchcategorybyname);
				categoryButton.setText(categoryText);
				// submit the request to search
				categoryButton
				.setOnClickListener(
					new ResultItemClickListener(this,position,categoryText));
			return convertView;
		}
	}        

	// Marker info windows of the search results do nothing on click
	class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
		@Override
		public void onInfoWindowClick(Marker marker) {
		}
	}

    /******************************************************************************************
     *  Fragment lifecycle
     ******************************************************************************************/

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Clears searchInProgress, so the restored page can submit again. When the saved arguments
        // hold original keywords, it posts KeywordsRestoreRunnable to put them back into the field
        // and the box.
        super.onViewStateRestored(savedInstanceState);
		FragmentActivity activity = this.getActivity();
    	searchInProgress = false;
    	if(savedArguments != null) {
        	String keywords = savedArguments.getString("originalSearchKeywords");
        	if(keywords != null) {
        		// Restore the keywords to the search text
    			activity.runOnUiThread(new KeywordsRestoreRunnable(this,keywords));
        	}
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = this.getActivity();
        // Needs both an activity and saved arguments. Original keywords mark a search as in
        // progress, and a location action is kept in searchAction. When the address string is
        // present, it is shown through SetTitleTextRunnable; otherwise a serialized
        // LocationSearchResult puts its title on the location button directly.
        if(activity != null && savedArguments != null) {
            if(savedArguments.getString("originalSearchKeywords") != null) {
                searchInProgress = true;
            }
            if(savedArguments.getString("searchPlacebyLocationAction") != null) {
                searchAction = savedArguments.getString("searchPlacebyLocationAction");
                if(savedArguments.getString("searchPlacebyLocationResults") != null) {
                    activity.runOnUiThread(new SetTitleTextRunnable(this));
                }else if(savedArguments.getSerializable("searchPlacebyLocationResultsObject") != null) {
                    searchLocationResult =
                        (LocationSearchResult) savedArguments.getSerializable("searchPlacebyLocationResultsObject");
                    setLocationButton.setText(searchLocationResult.getTitle());
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	this.inflater = inflater;
		// Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_searchpois, container, false);
        title = this.getActivity().getResources().getString(R.string.fragmentTitleSearchPOIs);
		
		// The result scroll view starts hidden and has no click listener.
		searchResultScroll = (ScrollView) v.findViewById(R.id.searchResult);
        searchResultScroll.setOnClickListener(null);
		searchResultScroll.setVisibility(View.GONE);		
		resultLayout = (LinearLayout) v.findViewById(R.id.searchResultLayout);
        categoryTitle = (TextView) v.findViewById(R.id.titleCategory);
        categoryDivider = (ImageView) v.findViewById(R.id.dividerCategory);
        categoriesGrid = (YoGridView) v.findViewById(R.id.categories);
		nearbyPlacesLabel = (TextView) v.findViewById(R.id.placesneararround);
        placeListDivider = (ImageView) v.findViewById(R.id.searchplacelistline);
		searchPoisLabel = (TextView) v.findViewById(R.id.strSearchPOIs);
		searchPoisButton = (Button) v.findViewById(R.id.searchPOIs);

		createPoiButton = (Button) v.findViewById(R.id.createPOI);
		// The create-place button and its text label get separate listeners that behave the same
		// way.
		createPoiButton.setOnClickListener(new AddNewPlaceClickListener(this));
		createPoiLabel = (TextView) v.findViewById(R.id.strCreatePOIs);
		createPoiLabel.setOnClickListener(new AddNewPlaceTextClickListener(this));
		searchText = (YoEditText) v.findViewById(R.id.searchText);
		searchText.setOnFocusChangeListener(new SearchTextFocusListener(this));
		searchText.setDrawableClickListener(new SwipeDirectionHandler(this));
		// search with keywords
		searchText.addTextChangedListener(new SearchTextWatcher(this));

        setLocationButton = (Button) v.findViewById(R.id.setLocation);
        // The location button goes to SearchSubmitListener and the filter button to
        // SearchButtonListener.
        setLocationButton.setOnClickListener(new SearchSubmitListener(this));

		filterButton = (ImageButton) v.findViewById(R.id.filter);
		filterButton.setOnClickListener(new SearchButtonListener(this));
		return v;
    }
    @Override
    public void onResume() {
        super.onResume();
		FragmentActivity activity = this.getActivity();
		// Without an activity, progress is hidden and closeSearch pops the whole back stack. With
		// one, the action bar buttons are rewired and searchKeywords is emptied, so a submit made
		// before new keywords arrive only clears the labels and rows.
		if(activity == null) {
			this.hideProgress();
			this.closeSearch();
		}else {
			// Wire the action bar buttons to the sliding menu
	        setLeftButtonListener(new OpenSlidingMenuListener(this));
	        setRightButtonListener(new CloseSlidingMenuListener(this));		
	        // Reset the search keywords
			this.searchKeywords = "";
		}
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Keep the typed keywords
        if(searchText != null && searchText.getText() != null) {
        	searchKeywords = searchText.getText().toString();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		// Asks for a garbage collection once the page is destroyed; the runtime may ignore the
		// request.
		System.gc();
    }    

    /*****************************************************************************************
	 *  Fragment Share interface     
     *****************************************************************************************/

	public void setSearchArguments(Bundle args) {
		// Only stores the bundle; it applies when onActivityCreated, onViewStateRestored or a
		// later search reads it, so it must be called before those run.
		this.savedArguments = args;
	}
	
	/*****************************************************************************************
	 *  Activity Share interface     
     *****************************************************************************************/
	
	public void showAddNewPlace(String title, Intent intent) {
	    // For Move to another view
		AddNewPlaceFragment addNewPlace = new AddNewPlaceFragment(title,intent);
		// The form receives its title and the Intent carrying "newPlaceName" through its
		// constructor.
		showAddNewPlaceFragment(addNewPlace);
	}
	/**
	 *  Move to the place list of a category
	 */
	public void searchCategory(int i, String string) {
		// The int is passed as its decimal string, so 12 becomes "12", with the mode "category"
		// and the given string as the title.
		PlaceListFragment4 placeByCategory = 
				new PlaceListFragment4(string,"category",String.valueOf(i));
		showPlaceListFragment(placeByCategory);
	}
    /**
     * Go to the MainMenu
     */
	public void returnToMainMenu(Context context) {
	    ((MainActivity) getActivity()).showMenu();
	} 	
	/**
	 *  Move to the PlaceDetail page
	 */
	public void showPlaceDetailFor(Context context, Place place) {
	    // For Move to another view
		PlaceDetailFragment placeDetailFragment = new PlaceDetailFragment();
		// The detail page gets the flag "Y" under "getPlaceDetailFromInternet" and the place
		// itself through putSerializable, which only compiles because Place is Serializable.
		Bundle args = new Bundle();
		args.putString("getPlaceDetailFromInternet", "Y");
		args.putSerializable("place", place);
		placeDetailFragment.setArguments(args);
		showPlaceDetailFragment(placeDetailFragment);
	}
	/**
	 *  Shows the places found by keywords, with optional filter options.
	 */
	public void showPlaceListByKeywords(String title,String val,
			Bundle filterOptions) {
	    // For Move to another view
		PlaceListFragment4 showPlaceListFragment = 
			new PlaceListFragment4(title,"keywords",val,false);
		// Filter options replace the list page's arguments only when they are given; with null,
		// its arguments are left unchanged.
		if(filterOptions != null) {
			showPlaceListFragment.setArguments(filterOptions);
		}
        showPlaceListFragment(showPlaceListFragment);
	}
	
	/**
	 * Starts a search for the current keywords and clears the previous results.
	 * Always consumes the event.
	 */
	public boolean submitSearch() {
    	// With the network up and no search running, empty keywords only clear both labels and the
    	// result rows. Any other value sets searchInProgress, shows progress, starts the thread
    	// and removes the old rows. A null searchKeywords does not equal "" here, so it goes on to
    	// search.
    	if(NetworkUtils.isNetworkAvailable(this.getActivity())) {
	    	if (!searchInProgress) {
	    		// When there are no keywords, just clear the text and results.
	    	    if(StringUtils.equalsIgnoreCase("", searchKeywords)) {
	    	    	searchPoisLabel.setText("");
	                createPoiLabel.setText("");
                    // Rows are removed one by one from resultLayout, which keeps its other
                    // children, and then the tracking list is emptied, so each row is removed only
                    // once.
                    for(int i=0; i < resultViews.size(); i++) {
                        resultLayout.removeView(resultViews.get(i));
                    }
                    resultViews.clear();
	    	    	return true;
	    	    }
	    		// The flag is set before the thread starts, so a second submit cannot start
	    		// another search in between.
	    		searchInProgress = true;
		    	showProgress();
		    	this.startSearch(searchKeywords);
                for(int i=0; i < resultViews.size(); i++) {
                    resultLayout.removeView(resultViews.get(i));
                }
                resultViews.clear();
		    }
    	}else {
            // Any exception from the network-unavailable handling is caught, so it does not leave
            // this method, which still returns true.
            try {
            	// Show the network unavailable state
        		handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
        	}catch(Exception e) {
        	}
    	}
    	return true;
	}

	/**
	 *  Closes the search by popping the whole back stack
	 */
	public void closeSearch() {
		this.getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
}
