/*
 * Shows one user's check-ins in a pull-to-refresh list with load-more paging. The loads run on
 * CheckinListLoadThread and CheckinListMoreLoadThread, which are handed this fragment. refreshList
 * binds CheckinAdapter to the static checkins list, and the adapter reads that list under a lock
 * on the list itself. onActivityCreated either rebinds data already loaded or starts the first
 * load, and XListView's refresh and load-more callbacks go to the same loaders. Each row combines
 * the static currentUser with one check-in's place, time and picture, and ReviewImageScrollView
 * holds the picture views.
 */
package activity.place;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.settings.SettingsActivity.ViewMode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Checkin;
import lib.api.model.Place;
import lib.api.model.User;
import lib.util.NavigationUtils;
import lib.util.NetworkUtils;
import lib.util.image.CircleTransform;

import ui.custom.XListView;
import ui.custom.XListView.RefreshLoadListener;
import com.squareup.picasso.Picasso;

/**
 * Only the constructor arguments set label and title; they are not put in a Bundle, so an instance
 * the system re-creates through the no-argument constructor gets title "Checkin" and a null label.
 */
@SuppressLint("ValidFragment")
public class UserprofileCheckinedPlaceListFragment extends
		BaseFragment implements RefreshLoadListener {

	// Control
	XListView listView;
	boolean hasMore;
	private ImageButton searchButton;

	/**
	 * Static, so all instances share it. The adapter synchronizes on this object, so it must be
	 * non-null before any adapter method runs; refreshList builds adapters only when it is
	 * non-null.
	 */
	static List<Checkin> checkins = null;
	/**
	 * Emptied on every refreshList call that has an activity.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Read from preferences in onActivityCreated and passed on to refreshList.
	 */
	ViewMode listFormat = null;;
	/**
	 * When true, onActivityCreated rebinds the existing list instead of starting a network load.
	 */
	boolean hasLoaded = false;

	private CheckinAdapter adapter;
	/**
	 * Static, so an adapter can outlive the fragment that built it; refreshList reuses it only
	 * when its fragment field is this instance.
	 */
	public static CheckinAdapter cachedAdapter;

	TextView noContentText;
	ImageView noContentImage;

	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	String keyword = "";
	String sortOrder = "popular";
	Object extra;
	String label;
	String userId;
	/**
	 * Set true by refresh(); onBackPressed and onResume tear this fragment down only while it is
	 * true.
	 */
	boolean isFirstPage = true;

	private RelativeLayout headLayout;

	/**
	 * Reset to false when a load starts and set to true by onBackPressed.
	 */
	boolean isClosing = false;

	private LayoutInflater inflater;

	public UserprofileCheckinedPlaceListFragment() {
		this.title = "Checkin";
		// Overrides the "popular" field initializer, so every instance starts with a null
		// sortOrder.
		this.sortOrder = null;
	}

	/**
	 * The sortOrder argument is stored as title, and the sortOrder field is left null as in the
	 * default constructor.
	 */
	public UserprofileCheckinedPlaceListFragment(final String sortOrder,
			final String label) {
		this.label = label;
		this.title = sortOrder;
		this.sortOrder = null;
	}

	/**
	 * Inside a YoSlidingActivity, the host's showFragment shows the detail. Otherwise the detail
	 * is added, not replaced, over content_frame and pushed on the back stack as "PlaceDetail", so
	 * Back removes it and reveals this list again.
	 */
	private void openPlaceDetail(final PlaceDetailFragment placeDetail) {
		if (this.getActivity() instanceof YoSlidingActivity) {
			((MainActivity) this.getActivity()).showFragment(placeDetail, true,
					"PlaceDetail");
		} else {
			final FragmentTransaction transection = this.getFragmentManager()
					.beginTransaction();
			transection.add(R.id.content_frame, placeDetail, "PlaceDetail");
			transection.addToBackStack("PlaceDetail");
			transection.commit();
		}
	}

	/**
	 * Static and shared. Every row takes its name and photo from it, so it must be set before rows
	 * are drawn; if it is null, getView's catch returns the row unfilled.
	 */
	static User currentUser;

	/**
	 * The refresh flag only picks the error key used when there is no network. With no activity
	 * attached, the whole back stack is popped instead of loading.
	 */
	private void loadCheckins(final boolean refresh) {
		this.isClosing = false;

		if (this.getActivity() == null) {
			this.closeFragment();
			return;
		}

		if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
			final CheckinListLoadThread loadPlace = new CheckinListLoadThread(
					this);
			loadPlace.start();
		} else {
			if (refresh) {
				this.handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
			} else {
				this.handleNetworkUnavailable("Reload_NetworkUnavailable");
			}
		}
	}

	private void refresh() {
		this.isFirstPage = true;
		// isFirstPage was just set true, so a failed refresh reports the first-load error key.
		this.loadCheckins(this.isFirstPage);
	}

	/**
	 * Starts the next-page loader; without a network it reports the load-more error key.
	 */
	private void loadMore() {
		this.isClosing = false;

		if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
			final CheckinListMoreLoadThread loadMore = new CheckinListMoreLoadThread(
					this);
			loadMore.start();
		} else {
			this.handleNetworkUnavailable("LoadMore_NetworkUnavailable");
		}
	}

	public void showPlaceDetail(final Context context,
			final lib.api.model.Place data) {
		final PlaceDetailFragment placeDetail = new PlaceDetailFragment();
		final Bundle bundle = new Bundle();

		// The detail fragment receives the place as a Serializable, together with a "Y" flag under
		// getPlaceDetailFromInternet.
		bundle.putString("getPlaceDetailFromInternet", "Y");
		bundle.putSerializable("place", data);

		placeDetail.setArguments(bundle);
		this.openPlaceDetail(placeDetail);
	}

	/**
	 * Nothing happens when the fragment is detached or no check-ins exist yet.
	 */
	public void refreshList(final boolean isCache,
			final ViewMode listFormat) {
		if (this.getActivity() != null) {
			bitmapCache.clear();
			if (checkins != null) {

				// A non-cache refresh reuses this fragment's adapter, or the static cachedAdapter
				// when it was built by this fragment. A cache refresh always builds
				// and stores a new one.
				if (!isCache) {
					if (this.adapter == null) {
						if (cachedAdapter != null && cachedAdapter.fragment == this) {
							this.adapter = cachedAdapter;
						} else {
							this.adapter = new CheckinAdapter(this.getActivity());
						}
						this.listView.setAdapter(this.adapter);
						cachedAdapter = this.adapter;
					} else {
						// The adapter reads the static list directly, so a notify is enough to
						// show new entries.
						this.adapter.notifyDataSetChanged();
					}
				} else {
					this.adapter = new CheckinAdapter(this.getActivity());
					this.listView.setAdapter(this.adapter);
					cachedAdapter = this.adapter;
					this.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Consumes Back only on the first page. The fragment is removed, then the back stack is popped
	 * down to and including the entry named "UserprofileCheckinedPlaceListFragment".
	 */
	@Override
	public boolean onBackPressed() {
		this.isClosing = true;
		this.stopListView();
		this.hideLoading();
		// In paging mode the event is passed on by returning false.
		if (this.isFirstPage) {
			this.getFragmentManager().beginTransaction().remove(this).commit();
			this.getFragmentManager().popBackStack(
					"UserprofileCheckinedPlaceListFragment",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			return true;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		this.refresh();
	}

	@Override
	public void onLoadMore() {
		this.loadMore();
	}

	/**
	 * A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, not just this
	 * fragment's.
	 */
	public void closeFragment() {
		this.getFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void stopListView() {
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this.getActivity());
		// The stored code falls back to ViewMode.LIST's code when the preference was never saved.
		this.listFormat = ViewMode.get(sharedPreferences.getInt(this
				.getResources().getString(R.string.pref_key_placelist_format),
				ViewMode.LIST.getCode()));

		// The listener is registered before any load starts, so pull gestures reach onRefresh and
		// onLoadMore.
		this.listView.setXListViewListener(this);
		if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
			// Data loaded before is only rebound here.
			if (this.hasLoaded) {
				this.refreshList(true, this.listFormat);
			} else {
				this.showLoading();
				this.loadCheckins(this.isFirstPage);
			}
		} else {
			this.handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
		}

		// A numeric userId such as "42" becomes the navigation category. Anything else, including
		// null (parseInt throws NumberFormatException), clears the category.
		try {
			Integer.parseInt(this.userId);
			NavigationUtils.setCategory(this.getActivity(), this.userId);
		} catch (final Exception ex) {
			NavigationUtils.clearCategory(this.getActivity());
		}
	}

	/**
	 * Lets the first onResume skip the teardown that every later resume performs.
	 */
	private boolean isFirstResume = true;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		this.inflater = inflater;
		final View rootView = inflater.inflate(
				R.layout.fragment_mycheckinedplacelist, container, false);

		this.noContentImage = (ImageView) rootView
				.findViewById(R.id.noContentImage);
		this.noContentText = (TextView) rootView
				.findViewById(R.id.noContentText);
		this.headLayout = (RelativeLayout) rootView
				.findViewById(R.id.headRelativeLayout);
		// Starts with the header and the empty-state views hidden and only the list visible;
		// load-more is enabled on the list.
		this.headLayout.setVisibility(View.GONE);
		this.noContentImage.setVisibility(View.GONE);
		this.noContentText.setVisibility(View.GONE);
		this.listView = (XListView) rootView.findViewById(R.id.placelist);
		this.listView.setPullLoadEnable(true);
		this.listView.setVisibility(View.VISIBLE);
		this.searchButton = (ImageButton) rootView.findViewById(R.id.search);
		this.searchButton.setOnClickListener(new OpenMainMenuClickListener(
				this));

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * A resume after the first one while isFirstPage is true removes this fragment and pops the
	 * entire back stack, so coming back to it closes it.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (this.getActivity() == null) {
			this.hideLoading();
			this.closeFragment();
			return;
		} else if (!this.isFirstResume) {
			this.hideLoading();
			this.stopListView();
			if (this.isFirstPage) {
				this.getFragmentManager().beginTransaction().remove(this)
						.commit();
				this.getFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}

		// Reinstalled on every resume so the left header button opens the sliding menu.
		this.setLeftButtonListener(new OpenSlidingMenuClickListener(this));

		this.isFirstResume = false;
	}

	/**
	 * Adapts the static checkins list into rows. Each row view keeps a ViewHolder in its tag, so a
	 * recycled row skips the findViewById lookups.
	 */
	class CheckinAdapter extends BaseAdapter {
		/**
		 * Identifies the outer fragment; refreshList compares it with this to decide whether
		 * cachedAdapter can be reused.
		 */
		final UserprofileCheckinedPlaceListFragment fragment = UserprofileCheckinedPlaceListFragment.this;
		Context context;

		public CheckinAdapter(final Context context) {
			this.context = context;
		}

		class ViewHolder {
			TextView titleView;
			ImageView photoView;
			ReviewImageScrollView photoScroll;
			RelativeLayout bodyLayout;
			TextView contentView;
			TextView timeView;
		}

		final void bindClickListener(final View v, final String photoUri,
				final Context context) {
			v.setOnClickListener(new ShowReviewPhotoDialogClickListener(this,
					photoUri, context));
		}

		/**
		 * Locks the shared list so its size is read consistently with other holders of the same
		 * lock.
		 */
		@Override
		public int getCount() {
			synchronized (checkins) {
				return checkins.size();
			}
		}

		@Override
		public Object getItem(final int position) {
			synchronized (checkins) {
				return checkins.get(position);
			}
		}

		@Override
		public long getItemId(final int position) {
			synchronized (checkins) {
				return checkins.get(position).getId();
			}
		}

		@Override
		@SuppressLint({ "UseValueOf", "SimpleDateFormat", "NewApi" })
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			final LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Use each list to fill out the view, but reuse the convertView.
			ViewHolder holder;
			View rowView;

			// A null convertView means there is no recycled row, so a new one is inflated and its
			// holder is filled once.
			if (convertView == null) {
				// Inflate the view using a layout, then store in the tag
				// holder
				rowView = inflater.inflate(
						R.layout.userprofile_checkinedplacelist_item, null,
						false);
				holder = new ViewHolder();

				holder.titleView = (TextView) rowView
						.findViewById(R.id.userprofile_checkinedplace_placeTitle);
				holder.timeView = (TextView) rowView
						.findViewById(R.id.userprofile_checkinedplace_reviewTime);
				holder.photoView = (ImageView) rowView
						.findViewById(R.id.userprofile_checkinedplace_imgPlacePhoto);
				holder.photoScroll = (ReviewImageScrollView) rowView
						.findViewById(R.id.userprofileAttachment);
				holder.bodyLayout = (RelativeLayout) rowView
						.findViewById(R.id.userprofile_checkinedplace_body);
				holder.contentView = (TextView) rowView
						.findViewById(R.id.userprofile_checkinedplace_placeContent);

				rowView.setTag(holder);
			} else {
				// Reuse the v, get the holder and modify the content as
				// appropriate(適當的)
				holder = (ViewHolder) convertView.getTag();
				rowView = convertView;
			}

			try {
				synchronized (checkins) {
					// The list can shrink after the view asked for this position. In that case, if
					// the fragment is attached and resumed, it removes itself and pops its named
					// back-stack entry; the row is returned without being filled.
					if (position >= checkins.size()) {
						if (UserprofileCheckinedPlaceListFragment.this
								.getActivity() != null
								&& UserprofileCheckinedPlaceListFragment.this
										.isResumed()) {
							UserprofileCheckinedPlaceListFragment.this
									.getFragmentManager()
									.beginTransaction()
									.remove(
											UserprofileCheckinedPlaceListFragment.this)
									.commit();
							UserprofileCheckinedPlaceListFragment.this
									.getFragmentManager()
									.popBackStack(
											"UserprofileCheckinedPlaceListFragment",
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
						return rowView;
					}
					final Checkin newsfeed = checkins.get(position);
					final Place newsfeedPlace = newsfeed.getPlace();
					final Date newsfeedCheckintime = newsfeed.getTime();

					// Newsfeed CheckinTime
					final SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy/MM/dd");
					final Calendar calendar = Calendar.getInstance();
					final long nowLong = calendar.getTimeInMillis();
					calendar.setTime(newsfeedCheckintime);
					final long classTimeLong = calendar.getTimeInMillis();

					long min, hours, day;
					// Elapsed milliseconds since the check-in are split into labels. For example,
					// 90 minutes gives hours=1 and min=30, so the text is "1" plus the hours-ago
					// string.
					long timeDifference = nowLong - classTimeLong;
					min = (timeDifference / (1000 * 60)) % 60;
					// min is the minute within the hour, which equals the total minutes below one
					// hour. day counts 8760-hour years, so 30 hours gives hours=30 and day=0, and
					// the date is shown as yyyy/MM/dd; exactly 24 hours still shows "24" hours
					// ago; 9000 hours gives day=1.
					hours = timeDifference / (3600000);
					// 8760 hours make one year
					day = hours / 8760;
					if (day >= 1) {
						holder.timeView.setText(day
								+ " "
								+ UserprofileCheckinedPlaceListFragment.this
										.getResources().getString(
												R.string.str_newsfeed_year_ago));
					} else if (hours > 24) {
						holder.timeView.setText(sdf.format(newsfeedCheckintime));
					} else if (hours >= 1) {
						holder.timeView.setText(hours
								+ " "
								+ UserprofileCheckinedPlaceListFragment.this
										.getResources().getString(
												R.string.str_newsfeed_hour_ago));
					} else {
						holder.timeView.setText(min
								+ " "
								+ UserprofileCheckinedPlaceListFragment.this
										.getResources().getString(
												R.string.str_newsfeed_min_ago));
					}

					// Newsfeed bodyTitle && bodyContent
					final String bodyContent = newsfeed.getText();
					// With text present the line reads "name, checked-in-at string, place title -
					// text"; without text the " - text" part is left off.
					if (bodyContent != null) {
						holder.contentView.setText(bodyContent != null ? currentUser
								.getFullName()
								+ " "
								+ getString(R.string.str_checkin_at)
								+ " "
								+ newsfeedPlace.getTitle()
								+ " - "
								+ bodyContent
								: "");
					} else {
						holder.contentView.setText(currentUser.getFullName()
								+ " " + getString(R.string.str_checkin_at)
								+ " " + newsfeedPlace.getTitle());
					}

					// Newsfeed Place
					holder.bodyLayout.setClickable(true);
					// Tapping the row body hands this adapter and the row's place to
					// PlaceActionClickListener.
					holder.bodyLayout
							.setOnClickListener(new PlaceActionClickListener(
									this, newsfeedPlace));

					// Newsfeed User Photo
					final CircleTransform circleTF = new CircleTransform(7, 0);
					// Picasso shows the placeholder until the user's photo arrives, then draws it
					// through the circle transform, fitted to the view's size.
					Picasso.with(this.context)
							.load(currentUser.getPhoto().getUrl())
							.placeholder(R.drawable.img_loading_small_f001)
							.transform(circleTF).fit().into(holder.photoView);

					// Attchment
					final String user = currentUser.getFullName();
					holder.titleView.setText(user == null ? "" : user);

					// The screen width is used below as both target dimensions, so the attachment
					// is loaded square.
					final WindowManager windowManager = (WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE);
					final Display display = windowManager.getDefaultDisplay();
					final Point size = new Point();
					display.getSize(size);
					final int width = size.x;
					// A recycled row still holds the previous row's attachment views, so they are
					// removed before the new one is added.
					if (holder.photoScroll != null) {
						holder.photoScroll.clearPhotos();
					}
					final String photoUriStr = newsfeed.getPicUrl();
					final Uri photoUri = Uri.parse(photoUriStr);
					final LayoutInflater newsFeedImageInflater = (LayoutInflater) UserprofileCheckinedPlaceListFragment.this
							.getActivity().getSystemService(
									Context.LAYOUT_INFLATER_SERVICE);
					newsFeedImageInflater.inflate(
							R.layout.view_newsfeed_photo, null, false);

					final RelativeLayout.LayoutParams myParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					final View imageCountLayout = newsFeedImageInflater
							.inflate(R.layout.view_newsfeed_photo_allpage,
									null, false);
					final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					imageCountLayout.setLayoutParams(params);
					System.out.println("PhotoUri is:" + photoUri);
					// addPhoto puts the new layout first in the scroll view's content list.
					holder.photoScroll.addPhoto(photoUri, imageCountLayout);

					// Finds the attachment image inside the scroll view, which now contains the
					// layout that was just added.
					final ImageView attachmentImg = (ImageView) holder.photoScroll
							.findViewById(R.id.newsFeedImgAttachment);
					System.gc();

					// The image loads on its own thread with the URL, the square size and the
					// target views, so getView returns without waiting for it.
					final PlaceImageLoadThread loadImage = new PlaceImageLoadThread(
							this, photoUriStr, width, width, attachmentImg,
							imageCountLayout);
					loadImage.start();
				}
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			return rowView;
		}

	}

	/**
	 * Horizontal scroller whose child LinearLayout userprofileContentList holds attachment views,
	 * alongside a list of the photo Uris added to it.
	 */
	public static class ReviewImageScrollView extends HorizontalScrollView {

		private LinearLayout contentList;
		private List<Uri> photos = new ArrayList<Uri>();

		public ReviewImageScrollView(final Context context, final AttributeSet attrs,
				final int defStyle) {
			super(context, attrs, defStyle);
		}

		public ReviewImageScrollView(final Context context) {
			super(context);
		}

		@SuppressLint("NewApi")
		public ReviewImageScrollView(final Context context, final AttributeSet attrs) {
			super(context, attrs);
			// Only this two-argument constructor, the one layout inflation calls, turns off the
			// over-scroll effect, and only on Gingerbread or later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}

		/**
		 * The child layout exists only after inflation, so it is looked up lazily on first use
		 * rather than in a constructor.
		 */
		public void initContentList() {
			this.contentList = (LinearLayout) this
					.findViewById(R.id.userprofileContentList);
		}

		/**
		 * Both the view and its Uri are inserted at index 0, so the newest photo comes first.
		 */
		public void addPhoto(final Uri photoUri, final View imgCountView) {
			if (this.contentList == null) {
				this.initContentList();
			}
			this.contentList.addView(imgCountView, 0);
			this.photos.add(0, photoUri);
		}

		/**
		 * Removes only the child views; the Uri list keeps its entries, so getCurrentImageCount
		 * counts every photo added since the view was created.
		 */
		public void clearPhotos() {
			if (this.contentList != null) {
				this.contentList.removeAllViews();
			}
		}

		public int getCurrentImageCount() {
			return this.photos.size();
		}

		/**
		 * Returns the live list itself, so callers see later additions.
		 */
		public List<Uri> getPhotos() {
			return this.photos;
		}

	}

}
