/*
 * Shows a pull-to-refresh list of trips, passing a user name from the fragment's arguments to the
 * trip requests, and lets the user switch between featured and non-featured trips. Worker threads
 * (FirstPageLoadThread and LoadMoreThread) fill the static synchronized trips list shared with
 * TripsAdapter, then post UI callbacks back here. The adapter locks that list on every read. The
 * standalone flag stays true until a first page loads or a pull refresh starts. While it is true,
 * a failed first load, a back press or a later resume removes the fragment from the back stack.
 */
package activity.trips;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.util.HashMap;
import java.util.List;

import lib.api.model.Photo;
import lib.api.model.Trip;
import lib.util.NetworkUtils;
import lib.util.image.CircleTransform;
import lib.util.image.ImageUtils;

import ui.custom.XListView;
import ui.custom.YoCircularProgressBar;
import com.squareup.picasso.Picasso;

@SuppressLint("ValidFragment")
public class TripsListFragment extends BaseFragment implements XListView.RefreshLoadListener {
	/**
	 * Static, so every instance and the loader threads share it. It stays null until a first page
	 * loads; after that the loaders refill it in place.
	 */
	static List<Trip> trips = null;
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	private LayoutInflater inflater;
	private TripsAdapter adapter;
	private XListView tripList;
	ImageButton directionButton;
	private LinearLayout featureFilterLayout;
	private LinearLayout commonFilterLayout;
	@SuppressWarnings("unused")
	private String filterType = "popular";
	/**
	 * True until the first page loads or a pull refresh starts. While true, back presses and later
	 * resumes remove this fragment, and the initial load closes it on failure.
	 */
	boolean standalone = true;
	/**
	 * Set by back presses; loaders post no callbacks while it is true, and each new load clears
	 * it.
	 */
	boolean exiting = false;
	/**
	 * Lets onResume tell the first resume apart from later returns to this fragment.
	 */
	private boolean firstResume = true;
	/**
	 * Keeps featured trips when true and non-featured ones otherwise; direction button level 0
	 * goes with true and level 1 with false.
	 */
	boolean featuredOnly = true;
	String userName = "";
	/**
	 * Number of server items dropped by the filter across the loaded pages. It is added to the
	 * list size to form the next page's start offset.
	 */
	int hiddenCount = 0;

	/**
	 * Reads straight from the static trips list, so it is only installed once that list exists.
	 */
	class TripsAdapter extends BaseAdapter {

		private class ViewHolder {
			TextView title;
			TextView description;
			YoCircularProgressBar progressBar;
			TextView percentage;
			TextView likesCount;
			TextView placesCount;
			TextView photosCount;
			ImageView image;
		}

		private Context context;

		public TripsAdapter(Context context) {
			this.context = context;
		}

		// Gives listeners outside the fragment access to the owning fragment
		TripsListFragment getFragment() {
			return TripsListFragment.this;
		}

		/**
		 * Sliding-menu hosts show the detail through MainActivity.showFragment. Other hosts get an
		 * add transaction into content_frame placed on the back stack, so back returns to this
		 * list. Nothing happens once the fragment has no activity.
		 */
		private void openTripDetail(TripDetailFragment detailFragment) {
			if (TripsListFragment.this.getActivity() != null) {
				if (TripsListFragment.this.getActivity() instanceof YoSlidingActivity) {
					((MainActivity) TripsListFragment.this.getActivity())
							.showFragment(detailFragment, true, "TripDetailFragment");
				} else {
					FragmentTransaction transaction = TripsListFragment.this
							.getFragmentManager().beginTransaction();
					transaction.add(R.id.content_frame, detailFragment,
							"TripDetailFragment");
					transaction.addToBackStack("TripDetailFragment");
					transaction.commit();
				}
			}
		}

		/**
		 * Fits the bitmap to the given view and blurs it.
		 */
		public Bitmap blurImage(ImageView image, Bitmap initBitmap, int range) {

			// Blur the image
			return ImageUtils.blur(
					ImageUtils.cropToView(ImageUtils.scaleToView(initBitmap, image), image), range);
		}

		/**
		 * Wraps the trip and this screen's action bar title in arguments for a new
		 * TripDetailFragment; the trip goes into the bundle as a Serializable.
		 */
		public void openTrip(Context context, Trip trip) {
			TripDetailFragment detailFragment = new TripDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("actionbarTitle", TripsListFragment.this
					.getResources().getString(R.string.str_actionbar_menu_trips));
			bundle.putSerializable("trip", trip);
			detailFragment.setArguments(bundle);
			openTripDetail(detailFragment);
		}

		/**
		 * The count, item and id lookups lock the shared list because loader threads change it
		 * concurrently.
		 */
		@Override
		public int getCount() {
			synchronized (trips) {
				return trips.size();
			}
		}

		@Override
		public Object getItem(int pos) {
			synchronized (trips) {
				return trips.get(pos);
			}
		}

		@Override
		public long getItemId(int pos) {
			synchronized (trips) {
				return trips.get(pos).getId();
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v;
			ViewHolder holder;
			// Row views are inflated once and then recycled, with a ViewHolder kept in the tag so
			// rebinding skips findViewById.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.triplist_item, null, false);
				holder = new ViewHolder();
				holder.title = (TextView) v.findViewById(R.id.tripTitle);
				holder.description = (TextView) v
						.findViewById(R.id.tripDescription);
				holder.progressBar = (YoCircularProgressBar) v
						.findViewById(R.id.tripProgress);
				holder.percentage = (TextView) v
						.findViewById(R.id.tripPrecentage);
				holder.likesCount = (TextView) v.findViewById(R.id.numOfLikes);
				holder.placesCount = (TextView) v
						.findViewById(R.id.numOfPlaces);
				holder.photosCount = (TextView) v
						.findViewById(R.id.numOfPhotos);
				holder.image = (ImageView) v.findViewById(R.id.tripImage);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}

			try {
				synchronized (trips) {
					// A position beyond the current list, as when it shrank after the count was
					// read, makes the fragment remove itself and pop its back stack entry
					// inclusively. The view is returned unbound.
					if (position >= trips.size()) {
						if (TripsListFragment.this.getActivity() != null
								&& TripsListFragment.this.isResumed()) {
							TripsListFragment.this.getFragmentManager()
									.beginTransaction()
									.remove(TripsListFragment.this).commit();
							TripsListFragment.this.getFragmentManager()
									.popBackStack("TripsListFragment", 1);
						}
						return v;
					}
					final Trip trip = trips.get(position);
					Photo icon = trip.getIcon();
					if (icon != null) {

						// Get the image and insert it into the view
						String imageUrl = icon.getUrl();
						// With a URL, Picasso loads the image through a CircleTransform built from
						// radius 7 and margin 0, fitted to the view. Without one, the placeholder
						// drawable is scaled, cropped and blurred at range 7.
						if (imageUrl != null) {
							ImageView iv = holder.image;
							int radius = 7;
							int margin = 0;
							CircleTransform transformation = new CircleTransform(
									radius, margin);
							Picasso.with(context).load(imageUrl)
									.placeholder(R.drawable.bg_trip_placeholder)
									.transform(transformation).fit().into(iv);

						} else {

							// Create blurred version of the image
							Bitmap blurredBitmap = blurImage(
									holder.image,
									BitmapFactory.decodeResource(
											TripsListFragment.this
													.getResources(),
											R.drawable.bg_trip_placeholder), 7);

							// Load the blurred image into imgView
							holder.image.setImageBitmap(blurredBitmap);
						}
					}
					String title = trip.getTitle();
					if (title == null) {
						title = "";
					}
					holder.title.setText(title);
					String description = trip.getDescription();
					if (description != null) {
						// Descriptions over 100 characters show their first 60 plus "...", so 150
						// characters become 63. A description of 80 characters shows in full.
						if (description.length() > 100) {
							description = description.substring(0, 60) + "...";
						}
						holder.description.setText(description);
					} else {
						holder.description.setText("");
					}
					int numPlaces = trip.getNumPlaces();
					holder.placesCount.setText(String.valueOf(numPlaces));

					int likes = trip.getLikes();
					holder.likesCount.setText(String.valueOf(likes));

					int numPhotos = trip.getNumPhotos();
					holder.photosCount.setText(String.valueOf(numPhotos));

					// Caculate progress
					String progressStr = trip.getProgress();
					// Progress arrives as "visited/total", e.g. "3/4". A missing or unparsable
					// value leaves both counts at 0, which hides the progress views. A value
					// without a slash, such as "3", keeps visited 3 and total 0.
					int actualVisitedCount = 0, totalVisitedCount = 0;

					if (progressStr != null) {
						try {
							String[] progress = progressStr.split("/");
							actualVisitedCount = Integer
									.parseInt(progress[0]);
							totalVisitedCount = Integer.parseInt(progress[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// When both counts are positive, equal counts show 100 and a fixed completion
					// label. Otherwise the truncated percentage is shown, e.g. 3/4 gives 75 and
					// "75%", and 1/3 gives 33.
					if (actualVisitedCount > 0 && totalVisitedCount > 0) {
						if (actualVisitedCount == totalVisitedCount) {
							holder.progressBar.setProgress(100);
							holder.percentage.setText("完成");
							holder.progressBar.setVisibility(View.VISIBLE);
							holder.percentage.setVisibility(View.VISIBLE);
						} else {
							float sysrnt = (float) actualVisitedCount
									/ totalVisitedCount * 100;
							holder.progressBar.setProgress((int) sysrnt);
							holder.percentage.setText((int) sysrnt + "%");
							holder.progressBar.setVisibility(View.VISIBLE);
							holder.percentage.setVisibility(View.VISIBLE);
						}
					} else if (totalVisitedCount > 0) {
						// No visits yet but a known total, e.g. "0/5", shows 0%.
						holder.progressBar.setProgress(0);
						holder.percentage.setText("0%");
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.percentage.setVisibility(View.VISIBLE);
					} else {
						holder.progressBar.setVisibility(View.GONE);
						holder.percentage.setVisibility(View.GONE);
					}

					// A fresh listener per bind ties the row to the trip now at this position, so
					// a recycled row opens the right trip.
					View.OnClickListener openTripListener = new TripItemClickListener(
							this, trip);

					// Set the on click listener to open the detail of the trip
					// when clicked
					v.setOnClickListener(openTripListener);
				}
			} catch (Exception e) {
				// The error is printed and the row's click listener removed, so a half-bound row
				// opens nothing.
				e.printStackTrace();
				v.setOnClickListener(null);
			}
			return v;
		}
	}

	/**
	 * forceLoading becomes closeOnFailure, so with true a failed load closes the fragment; it also
	 * picks the network-unavailable key. Without an activity, the whole back stack is popped
	 * instead.
	 */
	void loadTrips(final boolean forceLoading) {
		exiting = false;
		if (getActivity() != null) {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				new FirstPageLoadThread(this, forceLoading).start();
			} else {
				if (forceLoading) {
					handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
				} else {
					handleNetworkUnavailable("Reload_NetworkUnavailable");
				}

			}
		} else {
			closeFragment();
		}
	}

	/**
	 * Clears standalone first, so a failed pull refresh keeps the fragment open.
	 */
	private void reloadTrips() {
		standalone = false;
		loadTrips(standalone);
	}

	/**
	 * Starts LoadMoreThread for the next page, or reports the missing network under its own key.
	 */
	private void loadMoreTrips() {
		exiting = false;
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			new LoadMoreThread(this).start();
		} else {
			handleNetworkUnavailable("LoadMore_NetworkUnavailable");
		}
	}

	/**
	 * With refreshAll true, a new adapter is always installed. With false, the existing adapter is
	 * only notified, and one is installed if none exists yet. Nothing happens while trips is null.
	 */
	public void refreshAdapter(boolean refreshAll) {
		bitmapCache.clear();
		if (trips != null) {
			if (!refreshAll) {
				if (adapter == null) {
					adapter = new TripsAdapter(getActivity());
					this.tripList.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				adapter = new TripsAdapter(getActivity());
				this.tripList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Marks the fragment as exiting so pending loaders post nothing, then stops the list and
	 * loading indicators. It removes itself only when standalone, and returns standalone.
	 */
	@Override
	public boolean onBackPressed() {
		exiting = true;
		stopListRefresh();
		hideLoading();
		if (standalone) {
			getFragmentManager().beginTransaction().remove(this).commit();
			;
			getFragmentManager().popBackStack("TripsListFragment", 1);
		}
		return (standalone);
	}

	/**
	 * A null name with the inclusive flag pops every back stack entry.
	 */
	public void closeFragment() {
		getFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onRefresh() {
		this.reloadTrips();
	}

	@Override
	public void onLoadMore() {
		this.loadMoreTrips();
	}

	public void stopListRefresh() {
		tripList.stopRefresh();
		tripList.stopLoadMore();
	}

	/**
	 * Registers for pull refresh and load more, then loads with the current standalone value. That
	 * value is true on a fresh fragment, so a failed first load closes it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tripList.setXListViewListener(this);
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			showLoading();
			loadTrips(standalone);
		} else {
			handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hideLoading();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;
		View v;
		v = inflater.inflate(R.layout.fragment_tripslist, container, false);
		tripList = (XListView) v.findViewById(R.id.myTripslist);
		tripList.setPullLoadEnable(true);
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("userName")) {
				userName = bundle.getString("userName");
			}
		}
		directionButton = (ImageButton) v
				.findViewById(R.id.btn_mytrips_selected_direction);
		// Level 0 marks the featured filter, matching featuredOnly's initial true.
		directionButton.setImageLevel(0);
		featureFilterLayout = (LinearLayout) v
				.findViewById(R.id.showInFeature);
		commonFilterLayout = (LinearLayout) v.findViewById(R.id.showInCommon);
		featureFilterLayout
				.setOnClickListener(new FeaturedFilterClickListener(this));
		commonFilterLayout
				.setOnClickListener(new CommonFilterClickListener(this));
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		hideLoading();
	}

	/**
	 * On later resumes, a fragment that is still standalone removes itself. The sliding-menu
	 * buttons are bound on every resume that has an activity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() == null) {
			hideLoading();
			closeFragment();
		} else {
			if (!firstResume) {
				hideLoading();
				stopListRefresh();
				if (standalone) {
					FragmentTransaction fragTransaction = getFragmentManager()
							.beginTransaction();
					fragTransaction.remove(this);
					fragTransaction.commit();
					;
					getFragmentManager().popBackStack("TripsListFragment", 1);
				}
			}
			setLeftButtonListener(new OpenSlidingMenuListener(this));
			setRightButtonListener(new CloseSlidingMenuListener(this));
			firstResume = false;
		}
	}

}
