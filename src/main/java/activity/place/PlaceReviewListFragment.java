/*
 * Shows one place's reviews in a pull-to-refresh list that can also be switched to a two-column
 * gallery mode. onCreateView sizes attachment images from the screen width and starts a
 * PlaceReviewLoader thread. onActivityCreated then reads the saved view mode, registers for
 * refresh and load-more callbacks, and starts the first load. Loading runs on ReviewRefreshThread
 * or ReviewLoadMoreThread, and only when the network is available. Reviews sit in a static list
 * that ReviewListAdapter reads while holding that list's monitor, and refreshList decides whether
 * to attach a new adapter or just notify the current one. Gallery thumbnails load through an
 * AsyncTask backed by a static bitmap cache that refreshList clears.
 */
package activity.place;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.settings.SettingsActivity;
import activity.settings.SettingsActivity.ViewMode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Photo;
import lib.api.model.Place;
import lib.api.model.Review;
import lib.api.model.User;
import lib.util.ConnectedServicesHelper;
import lib.util.NavigationUtils;
import lib.util.NetworkUtils;
import lib.util.image.CircleTransform;
import lib.util.image.ImageUtils;

import ui.custom.XListView;

/**
 * Receives pull-to-refresh and load-more events from the XListView through RefreshLoadListener. It
 * also takes part in back handling through the onBackPressed override, which returns true when it
 * consumes the event.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class PlaceReviewListFragment extends BaseFragment implements
		XListView.RefreshLoadListener
{
	ReviewListAdapter reviewAdapter;
	GalleryAdapter galleryAdapter;
	private int imageWidth, imageHeight;
	// Null until onActivityCreated reads it from the default shared preferences, with LIST's code
	// as the fallback.
	ViewMode listFormat = null;

	boolean isLoading;

	private XListView listView;
	// Static, so every instance of this fragment shares it. The adapter methods synchronize on
	// this object, so it must be non-null before an adapter is attached; refreshList checks this
	// before attaching one.
	static List<Review> reviews = null;
	private ImageButton writeReviewButton;
	Place place;
	int fragmentId;
	Object lock;
	private PopupWindow popupWindow;

	private LayoutInflater inflater;

	// Bitmaps decoded by ImageLoadTask, keyed by URL. Because the map is static it outlives any
	// one fragment, and each call to refreshList empties it.
	private static HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();

	String placeId;
	String filter = "";
	// Both constructors overwrite this starting value with null.
	private String sortBy = "popular";
	// Stays true until the first pull-to-refresh, when reloadPage clears it. onBackPressed and
	// later onResume calls remove the fragment only while it is still true.
	boolean firstPage = true;
	// onBackPressed sets this flag, and loadReviews and loadMore reset it to false before starting
	// a thread.
	boolean cancelled = false;

	// Lets onResume tell the first resume after creation apart from later ones.
	private boolean firstResume = true;
	private final boolean wasRestored;

	// The framework calls this no-argument constructor when it recreates the fragment; fragmentId
	// and title keep their default values.
	public PlaceReviewListFragment()
	{
		sortBy = null;
		wasRestored = false;
	}

	// The id is stored in the inherited title field, not in placeId.
	public PlaceReviewListFragment(String id, int fragmentId)
	{
		this.fragmentId = fragmentId;
		title = id;
		this.sortBy = null;
		this.wasRestored = false;
	}

	// If the user is not logged in, the login screen is shown instead of the fragment. A
	// YoSlidingActivity host is cast to MainActivity to show the fragment; any other host gets it
	// added to content_frame under the "WriteReview" back-stack entry, so Back removes it.
	void showWriteReview(WriteReviewFragment fragment)
	{
		if (!ConnectedServicesHelper.isLoggedIn(getActivity()))
		{
			((MainActivity) getActivity()).showLogin();
		}
		else
		{
			if (getActivity() != null)
			{
				if (getActivity() instanceof YoSlidingActivity)
				{
					((MainActivity) getActivity()).showFragment(fragment, true,
							"WriteReview");
				}
				else
				{
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					ft.add(R.id.content_frame, fragment, "WriteReview");
					ft.addToBackStack("WriteReview");
					ft.commit();
				}
			}
		}
	}

	// Starts ReviewRefreshThread when the network is available. Otherwise it passes
	// handleNetworkUnavailable a message key that depends on whether this is the first page or a
	// reload.
	private void loadReviews(boolean firstPage)
	{
		cancelled = false;
		if (NetworkUtils.isNetworkAvailable(getActivity()))
		{
			new ReviewRefreshThread(this, firstPage).start();
		}
		else
		{
			if (firstPage)
			{
				handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
			}
			else
			{
				handleNetworkUnavailable("Reload_NetworkUnavailable");
			}
		}
	}

	// Clears firstPage before loading. From then on, onBackPressed returns false and lets the host
	// handle Back.
	private void reloadPage()
	{
		firstPage = false;
		loadReviews(firstPage);
	}

	// Same network check as loadReviews, but it starts ReviewLoadMoreThread for the next page.
	private void loadMore()
	{
		cancelled = false;
		if (NetworkUtils.isNetworkAvailable(getActivity()))
		{
			new ReviewLoadMoreThread(this).start();
		}
		else
		{
			handleNetworkUnavailable("LoadMore_NetworkUnavailable");
		}
	}

	// Clears the image cache on every call, including calls that return early. With cleanCache, a
	// new adapter is always built and attached. Otherwise one is created only if none exists yet,
	// and an existing adapter is just notified.
	public void refreshList(boolean cleanCache, SettingsActivity.ViewMode format)
	{
		PlaceReviewListFragment.imageCache.clear();
		switch (format)
		{
			case LIST:
				// Without reviews no adapter is attached, because ReviewListAdapter would
				// synchronize on the null list.
				if (PlaceReviewListFragment.reviews == null)
					return;

				if (cleanCache)
				{
					this.reviewAdapter = new ReviewListAdapter(getActivity());

					this.listView.setAdapter(reviewAdapter);
					reviewAdapter.notifyDataSetChanged();
				}
				else if (this.reviewAdapter == null)
				{
					reviewAdapter = new ReviewListAdapter(getActivity());
					this.listView.setAdapter(reviewAdapter);
				}
				else
				{
					this.reviewAdapter.notifyDataSetChanged();
				}

				break;
			case GALLERY:
				if (PlaceReviewListFragment.reviews == null)
					return;

				if (cleanCache)
				{
					this.galleryAdapter = new GalleryAdapter(getActivity());

					this.listView.setAdapter(galleryAdapter);
				}
				else if (this.galleryAdapter == null)
				{
					this.galleryAdapter = new GalleryAdapter(getActivity());
					this.listView.setAdapter(galleryAdapter);
				}
				else
				{
					// Empties the pairs first, so the notified gallery shows zero rows until items
					// is filled again.
					this.galleryAdapter.clearItems();
					this.galleryAdapter.notifyDataSetChanged();
				}
			default:
				break;
		}

	}

	// Binds each review in the static list to a row built from placereviewlist_item. The views of
	// a row are cached in a ReviewHolder kept as the row's tag, so recycled rows skip
	// findViewById.
	class ReviewListAdapter extends BaseAdapter
	{
		final PlaceReviewListFragment fragment = PlaceReviewListFragment.this;

		private Context context;

		public ReviewListAdapter(Context context)
		{
			this.context = context;
		}

		class ReviewHolder
		{
			TextView userName;
			TextView content;
			TextView readMore;
			TextView timeText;
			ImageView userPhoto;
			TextView avgPrice;
			ReviewImageScrollView attachmentScroll;
			RatingBar ratingBar;
			RelativeLayout contentView;

			RelativeLayout likeLayout;
			ImageButton likeButton;
			TextView likeCount;
			String likeFlag;
		}

		private void setPhotoClickListener(View view, String url,
				Context context)
		{
			view.setOnClickListener(new ShowDialogClickListener(this, url,
					context));
		}

		/**
		 * Synchronized on the adapter, so two callers cannot start requests at the same moment. It
		 * does nothing when the fragment is detached, shows login when the user is logged out, and
		 * otherwise starts a LikeRequestThread with the given page and cleanCache values.
		 */
		final synchronized void fetchReviews(boolean cleanCache, int pageNum)
		{
			FragmentActivity activity = getActivity();
			if (activity != null)
			{
				if (!ConnectedServicesHelper.isLoggedIn(activity))
					((MainActivity) activity).showLogin();
				else
					new LikeRequestThread(this, cleanCache, pageNum).start();
			}
		}

		/**
		 * Steps run in this order: scale to the view, crop to the view, then round the corners
		 * with the given radius.
		 */
		public Bitmap transformBitmapWithRadius(ImageView imageView,
				Bitmap bitmap, int radius)
		{
			bitmap = ImageUtils.scaleToView(bitmap, imageView);
			bitmap = ImageUtils.cropToView(bitmap, imageView);
			bitmap = ImageUtils.roundCorners(bitmap, radius);
			return bitmap;
		}

		/**
		 * Reads the size while holding the shared list's monitor, the same lock the loader
		 * threads' list access can contend on.
		 */
		@Override
		public int getCount()
		{
			synchronized (PlaceReviewListFragment.reviews)
			{
				return PlaceReviewListFragment.reviews.size();
			}
		}

		@Override
		public Object getItem(int position)
		{
			synchronized (PlaceReviewListFragment.reviews)
			{
				return PlaceReviewListFragment.reviews.get(position);
			}
		}

		@Override
		public long getItemId(int position)
		{
			synchronized (PlaceReviewListFragment.reviews)
			{
				return PlaceReviewListFragment.reviews.get(position).getId();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ReviewHolder holder;
			View rowView;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A fresh row gets a new holder that stores every child view. A recycled row reuses
			// the holder found in its tag.
			if (convertView == null)
			{
				rowView = inflater.inflate(R.layout.placereviewlist_item, null,
						false);
				holder = new ReviewHolder();

				holder.userName = (TextView) rowView
						.findViewById(R.id.placereview_username);
				holder.content = (TextView) rowView
						.findViewById(R.id.placereviewcontent);
				holder.readMore = (TextView) rowView
						.findViewById(R.id.readMore);
				holder.timeText = (TextView) rowView
						.findViewById(R.id.reviewTime);
				holder.userPhoto = (ImageView) rowView
						.findViewById(R.id.placereviewlist_userphoto);
				holder.attachmentScroll = (ReviewImageScrollView) rowView
						.findViewById(R.id.placereviewAttachment);
				holder.ratingBar = (RatingBar) rowView
						.findViewById(R.id.placereviewPlaceRating);
				holder.contentView = (RelativeLayout) rowView
						.findViewById(R.id.contentview);

				holder.likeLayout = (RelativeLayout) rowView
						.findViewById(R.id.reviewLikeLayout);
				holder.likeCount = (TextView) rowView
						.findViewById(R.id.review_like_count);
				holder.likeButton = (ImageButton) rowView
						.findViewById(R.id.reviewLike);
				holder.likeFlag = null;

				holder.avgPrice = (TextView) rowView
						.findViewById(R.id.reviewPlaceAvgPrice);

				rowView.setTag(holder);
			}
			else
			{
				holder = (ReviewHolder) convertView.getTag();
				rowView = convertView;
			}

			try
			{
				synchronized (PlaceReviewListFragment.reviews)
				{
					// A position past the end means the list shrank under the view. If the
					// fragment is still attached and resumed, it removes itself and pops its named
					// back-stack entry; in every case the unbound row is returned.
					if (position >= PlaceReviewListFragment.reviews.size())
					{
						if (!(getActivity() != null && isResumed()))
							return rowView;

						getFragmentManager()
								.beginTransaction()
								.remove(PlaceReviewListFragment.this)
								.commit();
						getFragmentManager().popBackStack(
								"PlaceReviewListFragment",
								FragmentManager.POP_BACK_STACK_INCLUSIVE);

						return rowView;
					}
					Review review = PlaceReviewListFragment.reviews
							.get(position);

					final User user = review.getUser();
					holder.contentView
							.setOnClickListener(new UserProfileClickListener(
									this, user));
					RelativeLayout contentView = holder.contentView;

					// Remote avatars load through Picasso with a circle transform. A missing photo
					// or URL falls back to the bundled no-photo drawable, rounded with radius 7.
					Photo photo = user.getPhoto();
					if (photo != null)
					{
						String avatarUrl = photo.getUrl();
						if (avatarUrl != null)
						{
							CircleTransform circleTransform = new CircleTransform(
									7, 0);
							Picasso.with(context)
									.load(avatarUrl)
									.placeholder(R.drawable.img_loading_small_f001)
									.transform(circleTransform).fit().into(holder.userPhoto);
						}
						else
						{
							Bitmap userPhoto = BitmapFactory.decodeResource(
									getResources(),
									R.drawable.img_placelistitem_nophoto);
							userPhoto = transformBitmapWithRadius(
									holder.userPhoto, userPhoto, 7);
							holder.userPhoto.setImageBitmap(userPhoto);
						}
					}
					else
					{
						Bitmap userPhoto = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.img_placelistitem_nophoto);
						userPhoto = transformBitmapWithRadius(holder.userPhoto,
								userPhoto, 7);
						holder.userPhoto.setImageBitmap(userPhoto);
					}

					String userName = user.getUsername();
					String fullName = user.getFullName();
					// The full name takes precedence; the username is shown only when the full
					// name is null.
					holder.userName.setText(fullName == null ? userName
							: fullName);

					Date postTime = review.getPublished();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy/MM/dd");

					// Elapsed time is the current time minus the published time, in milliseconds.
					Calendar currentTimeStamp = Calendar.getInstance();
					long currentTime = currentTimeStamp.getTimeInMillis();
					currentTimeStamp.setTime(postTime);
					long diffTime = currentTime
							- currentTimeStamp.getTimeInMillis();

					// Takes minutes within the hour, for example 90 minutes gives diffMin 30 and
					// diffHour 1.
					long diffMin = (diffTime / (60 * 1000) % 60);
					long diffHour = (diffTime / (60 * 60 * 1000));

					// More than 24 hours shows the date as yyyy/MM/dd. Otherwise 1 to 24 hours
					// shows the hour count, so 90 minutes shows "1" plus the hour-ago text, and
					// under one hour shows the minutes. Exactly 24 hours still shows "24" hours,
					// because the test is strictly greater than.
					if (diffHour > 24)
					{
						holder.timeText.setText(simpleDateFormat.format(
								postTime).toString());
					}
					else if (diffHour >= 1)
					{
						holder.timeText.setText(new StringBuilder()
								.append(diffHour)
								.append(" ")
								.append(getResources().getString(
										R.string.str_newsfeed_hour_ago))
								.toString());
					}
					else
					{
						holder.timeText.setText(new StringBuilder()
								.append(diffMin)
								.append(" ")
								.append(getResources().getString(
										R.string.str_newsfeed_min_ago))
								.toString());
					}

					int rating = review.getRating();
					holder.ratingBar.setRating(rating);

					Integer avgPriceNumeric = review.getAveragePrice();
					String avgPrice = null;
					// The price line is hidden entirely when the review carries no average price.
					if (avgPriceNumeric != null)
					{
						avgPrice = String
								.format(getResources().getString(
										R.string.str_avgprice, avgPriceNumeric));
						holder.avgPrice.setText(avgPrice);
						holder.avgPrice.setVisibility(TextView.VISIBLE);
					}
					else
					{
						holder.avgPrice.setVisibility(TextView.GONE);
					}

					Integer likeNum = review.getNumberOfLikes();
					Boolean likeFlag_server = review.isCanBeLiked();

					TextView likeCount = holder.likeCount;
					ImageButton likeBtn = holder.likeButton;

					if (likeNum != null)
					{
						holder.likeCount.setText(String.valueOf(likeNum
								.intValue()));
					}
					else
					{
						holder.likeCount.setText("");
					}

					Boolean likeFlag = review.isCanBeLiked();
					// The like icon and listeners are bound to this row's review each time the
					// row is shown, so a reused holder acts on the review it now shows.
					if (likeNum != null && likeFlag_server != null)
					{
						// An empty string marks a row with like controls bound, and null marks one
						// without.
						holder.likeFlag = "";
						holder.likeButton.setVisibility(View.VISIBLE);
						// When the review can still be liked, the "off" icon is shown; when it
						// cannot, the "on" icon is shown.
						if (likeFlag.booleanValue())
						{
							holder.likeButton
									.setBackgroundResource(R.drawable.ic_newsfeed_like_off);
						}
						else
						{
							holder.likeButton
									.setBackgroundResource(R.drawable.ic_newsfeed_like_on);
						}

						LikeClickListener2 likeClickListener = new LikeClickListener2(
								ReviewListAdapter.this, review,
								likeFlag_server, likeCount, likeBtn);
						holder.likeLayout.setOnClickListener(likeClickListener);
						holder.likeCount.setOnClickListener(likeClickListener);
						holder.likeButton.setOnClickListener(likeClickListener);
					}
					else
					{
						// Clearing the listeners keeps a recycled row from acting on the review it
						// showed before.
						holder.likeFlag = null;
						holder.likeButton.setVisibility(View.INVISIBLE);
						holder.likeLayout.setOnClickListener(null);
						holder.likeCount.setOnClickListener(null);
						holder.likeButton.setOnClickListener(null);
					}

					// Copies the URLs and reverses the copy. Each addPhoto call inserts at index
					// 0, so for [a,b,c] the inserts go c, b, a and the strip ends up in the
					// original order a, b, c.
					List<String> attachmentUrls = new ArrayList<String>(
							review.getAttachmentsUrl());
					if (attachmentUrls.size() > 0)
					{
						Collections.reverse(attachmentUrls);
						holder.attachmentScroll.setVisibility(android.view.View.VISIBLE);
					}
					else
					{
						holder.attachmentScroll.setVisibility(android.view.View.GONE);
					}

					// Old attachment views are removed before this review's photos are added.
					if (holder.attachmentScroll != null)
						holder.attachmentScroll.clearPhotos();

					for (int i = 0; i < attachmentUrls.size(); i++)
					{
						String url = attachmentUrls.get(i);
						Uri uri = Uri.parse(url);

						LayoutInflater rowInflater = (LayoutInflater) getActivity()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View rowItemView = rowInflater.inflate(
								R.layout.view_placereviewlist_photo, null,
								false);

						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);

						// A single attachment uses the full-width layout
						if (attachmentUrls.size() == 1)
						{
							rowItemView = rowInflater
									.inflate(
											R.layout.view_placereviewlist_photo_allpage,
											null, false);
							layoutParams = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
						}

						rowItemView.setLayoutParams(layoutParams);

						holder.attachmentScroll.addPhoto(uri, rowItemView);
						// findViewById searches children from index 0, and addPhoto has just
						// inserted the new view at index 0, so this finds the image inside that
						// new view.
						ImageView imageView = (ImageView) holder.attachmentScroll
								.findViewById(R.id.placeReviewListImgAttachment);

						if (attachmentUrls.size() == 1)
						{
							if (contentView.getWidth() < 300)
							{
								DisplayMetrics displayMetrics = new DisplayMetrics();
								getActivity()
										.getWindowManager()
										.getDefaultDisplay()
										.getMetrics(displayMetrics);
								// Every branch resizes to imageWidth by imageHeight, which is half
								// the screen width as set in onCreateView, and center-crops.
								Picasso.with(context)
										.load(url)
										.resize(imageWidth, imageHeight)
										.centerCrop()
										.into(imageView);
							}
							else
							{
								Picasso.with(context)
										.load(url)
										.resize(imageWidth, imageHeight)
										.centerCrop()
										.into(imageView);
							}
						}
						else
						{
							Picasso.with(context)
									.load(url)
									.resize(imageWidth, imageHeight).centerCrop()
									.into(imageView);
						}

						// Tapping a photo opens it through ShowDialogClickListener, but only while
						// the fragment still has an activity.
						if (getActivity() != null)
							setPhotoClickListener(rowItemView, url,
									getActivity());
					}

					String content = review.getText();
					// Hidden first, so a recycled row never keeps a read-more link from a longer
					// review.
					holder.readMore.setVisibility(View.GONE);
					if (holder.content != null)
					{
						// Text up to 100 characters is shown whole and null shows as empty. For
						// 250 characters, the first 100 are shown followed by "...", and the
						// read-more link, given the full text, becomes visible.
						if (content == null || content.length() <= 100)
						{
							holder.content.setText(content == null ? ""
									: content);
						}
						else
						{
							final String contentText = content;
							content = content.substring(0, 100) + "...";
							holder.readMore.setText(getResources().getString(
									R.string.str_readmore));
							final TextView userContent = holder.content;
							final TextView readMore = holder.readMore;
							holder.content.setText(content);
							readMore.setOnClickListener(new ExpandTextClickListener(
									this, userContent, contentText, readMore));
							readMore.setVisibility(TextView.VISIBLE);
						}
					}

					// Gives the whole row a click handler, so taps outside the content area are
					// handled by EmptyClickListener3.
					rowView.setOnClickListener(new EmptyClickListener3(
							ReviewListAdapter.this));

					return rowView;
				}
			}
			catch (Exception e)
			{

			}

			// Reached when binding throws; the row is returned with whatever it had been given
			// before the failure.
			return rowView;
		}
	}

	// Shows places two per row from its items list of PlacePair values. Thumbnails are loaded
	// through ImageLoadTask.
	class GalleryAdapter extends BaseAdapter
	{

		private Context context;
		private ArrayList<PlacePair> items = new ArrayList<PlacePair>();

		public GalleryAdapter(Context context)
		{
			this.context = context;
		}

		class GalleryRowHolder
		{
			View leftItem;
			View rightItem;
		}

		/**
		 * One gallery row; a null half is drawn invisible by getView.
		 */
		private class PlacePair
		{
			private Place first;
			private Place second;

			public Place getFirst()
			{
				return first;
			}

			public Place getSecond()
			{
				return second;
			}
		}

		class GalleryItemHolder
		{
			TextView title;
			ImageView photo;
			RatingBar rating;
		}

		public Bitmap transformBitmap(ImageView imageView, Bitmap bitmap)
		{
			bitmap = ImageUtils.scaleToView(bitmap, imageView);
			bitmap = ImageUtils.cropToView(bitmap, imageView);
			return bitmap;
		}

		public void clearItems()
		{
			this.items.clear();
		}

		@Override
		public int getCount()
		{
			return this.items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Loads one thumbnail off the UI thread. It holds its ImageView only through a
		 * WeakReference, so a pending task does not keep a discarded view alive.
		 */
		class ImageLoadTask extends AsyncTask
		{
			private String url;
			private final WeakReference<ImageView> imageViewRef;

			public ImageLoadTask(ImageView imageView)
			{
				this.imageViewRef = new WeakReference<ImageView>(imageView);
			}

			/**
			 * Cache hits return at once. A miss decodes the URL stream with
			 * ImageUtils.decodeOptions(2), fits the bitmap to the target view and caches it. Any
			 * other exception leaves the result null.
			 */
			protected Bitmap loadImage(String... params)
			{
				Bitmap bitmap = null;
				url = params[0];
				if (imageCache != null && imageCache.containsKey(url))
				{
					bitmap = imageCache.get(url);

				}
				else
				{
					try
					{
						bitmap = BitmapFactory.decodeStream(
								new URL(url).openStream(), null,
								ImageUtils.decodeOptions(2));
						bitmap = transformBitmap(imageViewRef.get(), bitmap);
						imageCache.put(url, bitmap);
					}
					catch (Exception e)
					{

					}
					catch (OutOfMemoryError e)
					{
						// Fall back to the image loader when decoding runs out of memory
						try
						{
							// When memory runs out, Picasso loads the URL straight into the view
							// and its blocking get result is cached. The bitmap returned to
							// onPostExecute stays null, so setBitmap changes nothing.
							Picasso.with(getActivity())
									.load(url)
									.into(imageViewRef.get());

							if (imageCache != null)
							{
								try
								{
									imageCache
											.put(
													url,
													Picasso.with(
																	getActivity())
															.load(url).get());
								}
								catch (IOException e1)
								{

								}
							}
						}
						catch (OutOfMemoryError error)
						{

						}
						catch (Exception e1)
						{

						}
					}
				}

				return bitmap;
			}

			/**
			 * A cancelled task, a null bitmap or a view already collected leaves the image
			 * untouched.
			 */
			protected void setBitmap(Bitmap bitmap)
			{
				if (isCancelled())
				{
					bitmap = null;
				}

				if (imageViewRef != null && bitmap != null)
				{
					ImageView imageView = imageViewRef.get();
					if (imageView != null)
						imageView.setImageBitmap(bitmap);
				}
			}

			@Override
			protected Object doInBackground(Object... params)
			{
				// The execute arguments are cast to a String array, and only the first one is
				// used, as the URL.
				return loadImage((String[]) params);
			}

			@Override
			protected void onPostExecute(Object o)
			{
				setBitmap((Bitmap) o);
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			GalleryRowHolder rowHolder;
			GalleryItemHolder leftItemHolder;
			GalleryItemHolder rightItemHolder;
			// A new row inflates both halves and tags each with its own item holder. Recycled rows
			// recover all three holders from the tags.
			if (convertView == null)
			{
				convertView = inflater.inflate(
						R.layout.placelist_gallery_rowitem, null, false);

				rowHolder = new GalleryRowHolder();
				rowHolder.leftItem = convertView
						.findViewById(R.id.include_leftitem);
				rowHolder.rightItem = convertView
						.findViewById(R.id.include_rightitem);

				convertView.setTag(rowHolder);

				leftItemHolder = new GalleryItemHolder();
				leftItemHolder.title = (TextView) rowHolder.leftItem
						.findViewById(R.id.placeTitle);
				leftItemHolder.photo = (ImageView) rowHolder.leftItem
						.findViewById(R.id.imgPlacePhoto);
				leftItemHolder.rating = (RatingBar) rowHolder.leftItem
						.findViewById(R.id.placeRating);
				rowHolder.leftItem.setTag(leftItemHolder);

				rightItemHolder = new GalleryItemHolder();
				rightItemHolder.title = (TextView) rowHolder.rightItem
						.findViewById(R.id.placeTitle);
				rightItemHolder.photo = (ImageView) rowHolder.rightItem
						.findViewById(R.id.imgPlacePhoto);
				rightItemHolder.rating = (RatingBar) rowHolder.rightItem
						.findViewById(R.id.placeRating);
				rowHolder.rightItem.setTag(rightItemHolder);
			}
			else
			{
				rowHolder = (GalleryRowHolder) convertView.getTag();
				leftItemHolder = (GalleryItemHolder) rowHolder.leftItem
						.getTag();
				rightItemHolder = (GalleryItemHolder) rowHolder.rightItem
						.getTag();
			}

			// An empty half stays in the layout but is invisible, so the other half keeps its
			// column.
			if (items.get(position).getFirst() == null)
			{
				rowHolder.leftItem.setVisibility(View.INVISIBLE);
			}
			else
			{
				rowHolder.leftItem.setVisibility(View.VISIBLE);
				Photo photo = items.get(position).getFirst().getIcon();
				if (photo != null)
				{
					String url = photo.getUrl();
					if (url != null)
					{
						// The loading placeholder is set before the async load, so a recycled view
						// does not show the previous place's image while it waits.
						leftItemHolder.photo
								.setImageResource(R.drawable.img_loading_small);
						new ImageLoadTask(leftItemHolder.photo).execute(url);
					}
				}
				else
				{
					// With no icon, the first image in the place details is used instead.
					List<Photo> photos = items.get(position).getFirst()
							.getDetails().getImages();
					if (photos != null && photos.get(0) != null)
					{
						photo = photos.get(0);
						String url = photo.getUrl();
						if (url != null)
						{
							leftItemHolder.photo
									.setImageResource(R.drawable.img_loading_small);
							new ImageLoadTask(leftItemHolder.photo)
									.execute(url);
						}
					}
				}

				String title = items.get(position).getFirst().getTitle();
				leftItemHolder.title.setText((title == null) ? "" : title);

				Double rating = items.get(position).getFirst()
						.getAverageRating();
				if (rating != null)
				{
					leftItemHolder.rating.setRating((float) rating
							.doubleValue());
				}

				rowHolder.leftItem
						.setOnClickListener(new SyncNoOpClickListener(
								GalleryAdapter.this));
			}

			if (items.get(position).getSecond() == null)
			{
				rowHolder.rightItem.setVisibility(View.INVISIBLE);
			}
			else
			{
				rowHolder.rightItem.setVisibility(View.VISIBLE);
				Photo photo = items.get(position).getSecond().getIcon();
				if (photo != null)
				{
					String url = photo.getUrl();
					if (url != null)
					{
						rightItemHolder.photo
								.setImageResource(R.drawable.img_loading_small);
						new ImageLoadTask(rightItemHolder.photo).execute(url);
					}
				}
				else
				{
					List<Photo> photos = items.get(position).getSecond()
							.getDetails().getImages();
					if (photos != null && photos.get(0) != null)
					{
						photo = photos.get(0);
						String url = photo.getUrl();
						if (url != null)
						{
							rightItemHolder.photo
									.setImageResource(R.drawable.img_loading_small);
							new ImageLoadTask(rightItemHolder.photo)
									.execute(url);
						}
					}
				}

				String title = items.get(position).getSecond().getTitle();
				rightItemHolder.title.setText((title == null) ? "" : title);

				Double rating = items.get(position).getSecond()
						.getAverageRating();
				if (rating != null)
				{
					rightItemHolder.rating.setRating((float) rating
							.doubleValue());
				}

				rowHolder.rightItem
						.setOnClickListener(new SyncNoOpClickListenerTwo(
								GalleryAdapter.this));
			}

			return convertView;
		}

	}

	// Handles taps in the view-mode popup. It dismisses the popup and rebuilds the list with
	// cleanCache only when the chosen mode differs from the current one.
	class PlaceTypeClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View view)
		{
			popupWindow.dismiss();

			if (view.getId() == R.id.menuItemPlaceListType)
			{
				if (listFormat != ViewMode.LIST)
				{
					listFormat = ViewMode.LIST;
					refreshList(true, listFormat);
				}
			}
			else if (view.getId() == R.id.menuItemPlaceGalleryType)
			{
				if (listFormat != ViewMode.GALLERY)
				{
					listFormat = ViewMode.GALLERY;
					refreshList(true, listFormat);
				}
			}

		}

	}

	// Depends on the inflater saved in onCreateView. Every touchable view in the popup shares one
	// PlaceTypeClickListener, which tells the menu items apart by view id.
	private void initPopupWindow()
	{
		View popupWindowView = inflater.inflate(
				R.layout.actionbar_dropdownwindow_placelisttype, null, false);
		popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		PlaceTypeClickListener placeTypeClickListener = new PlaceTypeClickListener();
		for (View view : popupWindow.getContentView().getTouchables())
		{
			view.setOnClickListener(placeTypeClickListener);
		}
	}

	// Stops any refresh or load-more spinner and marks loads as cancelled. Before the first
	// pull-to-refresh, it removes the fragment, pops its back-stack entry and consumes the event;
	// after that it returns false.
	@Override
	public boolean onBackPressed()
	{
		cancelled = true;
		resetListView();
		hideProgress();
		if (firstPage)
		{
			getFragmentManager().beginTransaction().remove(this).commit();
			getFragmentManager().popBackStack("PlaceReviewListFragment",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			return true;
		}

		return false;
	}

	public void closeFragment()
	{
		getFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onRefresh()
	{
		reloadPage();
	}

	@Override
	public void onLoadMore()
	{
		loadMore();
	}

	// Ends both the pull-to-refresh and the load-more animations of the list.
	public void resetListView()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The stored mode code is read from default preferences, falling back to LIST's code when
		// no value is stored.
		listFormat = ViewMode.get(PreferenceManager
				.getDefaultSharedPreferences(getActivity()).getInt(
						getResources().getString(
								R.string.pref_key_placelist_format),
						ViewMode.LIST.getCode()));

		// Without a network at start, the popup is never set up.
		listView.setXListViewListener(this);
		if (NetworkUtils.isNetworkAvailable(getActivity()))
		{
			initPopupWindow();
			showProgress();
			loadReviews(firstPage);
		}
		else
		{
			handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
		}

		// A numeric placeId sets the navigation category. A non-numeric or null placeId makes
		// parseInt throw, which clears the category instead.
		try
		{
			Integer.parseInt(placeId);
			NavigationUtils.setCategory(getActivity(), placeId);
		}
		catch (Exception e)
		{
			NavigationUtils.clearCategory(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Saved for initPopupWindow, which runs later in onActivityCreated.
		this.inflater = inflater;

		View rootView = inflater.inflate(R.layout.fragment_placereviewlist,
				container, false);

		writeReviewButton = (ImageButton) rootView
				.findViewById(R.id.writeReviewButton);
		MainActivity mainActivity = (MainActivity) getActivity();

		Display display = ((WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point display_size = new Point();
		display.getSize(display_size);
		// Images are square at half the screen width; for example, a 1080-pixel-wide screen gives
		// 540 by 540.
		imageWidth = display_size.x / 2;
		imageHeight = imageWidth;

		// Started before the list view is looked up, so the loader can run while the rest of the
		// view setup finishes.
		Thread loadPlaceInfoThread = new PlaceReviewLoader(this);
		loadPlaceInfoThread.start();

		writeReviewButton.setBackgroundColor(0);
		writeReviewButton.setOnClickListener(new WriteReviewClickListener(this));

		listView = (XListView) rootView
				.findViewById(R.id.placereviewlist);

		// Turns on the list's load-more behaviour, which triggers onLoadMore and in turn loadMore.
		listView.setPullLoadEnable(true);

		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}

	// With no activity, the fragment closes. After the first resume, each return hides progress
	// and stops the list animations, and removes the fragment if no pull-to-refresh has happened
	// yet. The title-bar buttons are rebound on every resume.
	@Override
	public void onResume()
	{
		super.onResume();

		if (getActivity() == null)
		{
			hideProgress();
			closeFragment();
			return;
		}

		if (!firstResume)
		{
			hideProgress();
			resetListView();
			if (firstPage)
			{
				getFragmentManager().beginTransaction().remove(this).commit();
				getFragmentManager().popBackStack(
						"PlaceReviewListFragment",
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}

		setLeftButtonListener(new SlidingMenuClickListener3(this));
		setRightButtonListener(new SlidingMenuClickListener4(this));

		firstResume = false;
	}

	// Horizontal strip of review attachments. Views go into a child LinearLayout with id
	// placereviewContentList, and their URIs are recorded alongside in the same front-first order.
	public static class ReviewImageScrollView extends HorizontalScrollView
	{
		private List<Uri> photos = new ArrayList<Uri>();

		public ReviewImageScrollView(Context context)
		{
			super(context);
		}

		private LinearLayout contentList;

		public ReviewImageScrollView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			// Only this two-argument constructor, the one used when inflating from XML, turns off
			// over-scroll, and only on API 9 and above.
			if (Build.VERSION.SDK_INT >= 9)
			{
				this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
			}
		}

		public ReviewImageScrollView(Context context, AttributeSet attrs,
				int defStyle)
		{
			super(context, attrs, defStyle);
		}

		/**
		 * Looked up lazily because the child layout does not exist yet while the constructor runs.
		 */
		public void ensureContentList()
		{
			this.contentList = (LinearLayout) this
					.findViewById(R.id.placereviewContentList);
		}

		/**
		 * Inserts at the front of both the views and the URI list, so the most recently added
		 * photo comes first.
		 */
		public void addPhoto(Uri uri, View view)
		{
			if (contentList == null)
			{
				ensureContentList();
			}

			contentList.addView(view, 0);
			photos.add(0, uri);
		}

		/**
		 * Removes the child views only; the URI list that getCurrentImageCount and getPhotos read
		 * is left unchanged.
		 */
		public void clearPhotos()
		{
			if (contentList != null)
			{
				contentList.removeAllViews();
			}
		}

		public int getCurrentImageCount()
		{
			return this.photos.size();
		}

		public List<Uri> getPhotos()
		{
			return this.photos;
		}
	}
}
