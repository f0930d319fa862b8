/*
 * Shows a place's reviews in a pull-to-refresh XListView, as either a list of review rows or a
 * two-per-row gallery, with the mode read from shared preferences and switched from a popup menu.
 * onCreateView reads the reviewId argument and finds the list view, then onActivityCreated
 * restores the saved mode, registers the fragment for refresh and load-more callbacks and, when
 * online, builds the popup and starts a load thread built with this fragment. The static reviews
 * list is shared by every instance, and the adapter reads it while locked on the list object
 * itself. A static bitmap cache keyed by URL feeds the gallery image tasks and is emptied on each
 * refreshList. While firstLoad is still true, a back press or any resume after the first removes
 * the fragment and pops its back-stack entry.
 */
package activity.place;

import activity.BaseFragment;
import activity.MainActivity;
import activity.settings.SettingsActivity.ViewMode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.io.IOException;
import java.io.InputStream;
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
import com.squareup.picasso.Picasso;

/**
 * Implements RefreshLoadListener so the XListView calls onRefresh for pull-to-refresh and
 * onLoadMore when its footer asks for more rows.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class SpecificReviewListFragment extends BaseFragment implements XListView.RefreshLoadListener {
	
    /******************
     * Instance state *	                                 ==> State
     ******************/

    // General
	int reviewId;	// Review ID to be loaded
	// Place identifier as text; onActivityCreated sets the navigation category to it when it
	// parses as an integer, and clears the category otherwise, including when it is null, because
	// Integer.parseInt throws on null.
	String placeId;
    boolean refreshing;
    
    Object pendingTarget;
    
	// The review list to be displayed
	static List<Review> reviews = null;
	
	// Kept from onCreateView so setupPopupWindow, which runs later in onActivityCreated, can
	// inflate the menu layout.
	private LayoutInflater inflater;
	
	// Reuseable variables
	ViewMode listFormat = null;
	String filter = "";
	private String sortOrder = "popular";
	
	// Cleared for good by reloadData on the first pull-to-refresh; until then onBackPressed and
	// later resumes remove this fragment instead of leaving it on the stack.
	boolean firstLoad = true;	// Variable to determine if this is the first time the fragment pane has been loaded
	boolean exiting = false;	// Variable to determine if this activity/fragment is exiting
	// Lets onResume skip its cleanup on the first resume; it is set false at the end of every
	// resume that has an activity.
	private boolean firstResume = true;
	
	// Image cache
	private static HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	
	
	/********************
     * Interface fields *	                             ==> Interface
     ********************/
	
	// PlaceList view
	private XListView listView;
	
	// List adapters
	private ReviewListAdapter reviewAdapter;
	// Created lazily by refreshList in gallery mode, or replaced there when recreation is forced.
	private GalleryAdapter galleryAdapter;
	
	// Built only when the network is available in onActivityCreated; FormatMenuClickListener
	// dismisses it before acting on a choice.
	private PopupWindow popupWindow;
	

	/*****************
     * Fragment methods *	                             ==> Fragment
     *****************/

	
	public SpecificReviewListFragment() {
		super();
		
		sortOrder = null;
		
		// The field is final, so the constructor must assign it exactly once.
		fromSavedState = false;
	}
	
	private final boolean fromSavedState;
	

	
	/**************************
	 * Inner activity methods *
	 **************************/

	private void loadData(boolean showIndeterminiate) {
		
		// Clears the flag that onBackPressed sets, so a new load does not start out marked as
		// exiting.
		exiting = false;

    	// Callers pass firstLoad as the flag, so it also chooses the offline message key:
    	// onActivityCreated passes true on first creation, while reloadData always passes false,
    	// giving "Reload_NetworkUnavailable" for an offline pull-to-refresh.
    	if(NetworkUtils.isNetworkAvailable(getActivity()))
    		new ReviewListRefreshThread(this, showIndeterminiate).start();

        else {
        	if(showIndeterminiate)
        		handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
        	else
        		handleNetworkUnavailable("Reload_NetworkUnavailable");
        }

    }
    
    
    // Builds the dropdown used to switch between list and gallery formats from the inflater saved
    // in onCreateView.
    private void setupPopupWindow() {

    	// Inflate dropdown menu
    	View popupView = inflater.inflate(R.layout.actionbar_dropdownwindow_placelisttype, null, false);
    	
    	// Get dimensions
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean focusable = true; 

        // Create the dropdown menu
        popupWindow = new PopupWindow(popupView, width, height, focusable);
        // Outside-touchable with a focusable window and a transparent background drawable so taps
        // outside the popup can dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        // Bind event listeners
        FormatMenuClickListener listener = new FormatMenuClickListener();
        
        // getTouchables returns every touchable descendant of the menu, and all of them share one
        // listener that tells the items apart by view ID.
        for(View menuItem : popupWindow.getContentView().getTouchables())
            menuItem.setOnClickListener(listener);
    }
	
	
	/**********************
     * Interface methods *	                             ==> Adapter
     **********************/
	
	
	// Represents the view for list items in the gallery view
	class GalleryHolder {
        TextView title;
        ImageView photo;
        RatingBar rating;
    }
	
	// Stored as the tag of each gallery row; each half view carries its own GalleryHolder as its
	// tag, so a recycled row needs no further lookups.
	class GalleryRowHolder {
		View leftItem;
		View rightItem;
	}
	
	
	// One gallery row holding up to two places; a null side makes getView hide that half with
	// INVISIBLE, which keeps its space in the row.
	private class GalleryPair {
		
		private Place left;
		private Place right;
		
		public Place getLeft() {
			return left;
		}
		
		public Place getRight() {
			return right;
		}
		
	}
	
	
	// Each item is a GalleryPair, so getCount reports rows, not places: five places laid out in
	// pairs would be three rows, the last with a null right side.
	class GalleryAdapter extends BaseAdapter {
		
		private Context context;
		private ArrayList<GalleryPair> items = new ArrayList<GalleryPair>();
		
        public GalleryAdapter(Context context) {  
            this.context = context;  
        }
        
        
        // Resize the bitmap to fill the target
        public Bitmap scaleBitmap(ImageView targetView, Bitmap bmp) {  
        	
        	// Both the scale and the crop are sized from targetView, so a null view here leaves
        	// the result to ImageUtils.
        	bmp = ImageUtils.scaleToView(bmp, targetView);
        	bmp = ImageUtils.cropToView(bmp, targetView);
        	
        	return bmp;
        }
        
        
        public void clearItems() {
        	items.clear();
        }
        
        
        @Override  
        public int getCount() {  
            
        	return items.size();
        }  
  
        // Get item by position
        @Override  
        public Object getItem(int position) {  
            return items.get(position); 
        }  
  
        // Get item ID by position
        @Override  
        public long getItemId(int position) {
        	// Row IDs are just positions, so they are not stable across changes to items.
        	return position;
        }  
        
        // Called for each item to be displayed
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	GalleryRowHolder rowHolder;
        	GalleryHolder leftHolder;
        	GalleryHolder rightHolder;
        	
        	LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	
        	// A new row builds both holders and stores them as tags; the else branch reads the
        	// same tags back from a recycled row.
        	if(convertView == null) {
        		convertView = mInflater.inflate(R.layout.placelist_gallery_rowitem, null, false);
        		
        		rowHolder = new GalleryRowHolder();
        		rowHolder.leftItem = convertView.findViewById(R.id.include_leftitem);
        		rowHolder.rightItem = convertView.findViewById(R.id.include_rightitem);
        		
        		convertView.setTag(rowHolder);
        		
        		leftHolder = new GalleryHolder();
        		leftHolder.title = (TextView) rowHolder.leftItem.findViewById(R.id.placeTitle);
        		leftHolder.photo = (ImageView) rowHolder.leftItem.findViewById(R.id.imgPlacePhoto);
                leftHolder.rating = (RatingBar) rowHolder.leftItem.findViewById(R.id.placeRating);
                
                rowHolder.leftItem.setTag(leftHolder);
                
                rightHolder = new GalleryHolder();
                rightHolder.title = (TextView) rowHolder.rightItem.findViewById(R.id.placeTitle);
                rightHolder.photo = (ImageView) rowHolder.rightItem.findViewById(R.id.imgPlacePhoto);
                rightHolder.rating = (RatingBar) rowHolder.rightItem.findViewById(R.id.placeRating);
                
                rowHolder.rightItem.setTag(rightHolder);
                
        	} else {
        		rowHolder = (GalleryRowHolder) convertView.getTag();
        		leftHolder = (GalleryHolder) rowHolder.leftItem.getTag();
        		rightHolder = (GalleryHolder) rowHolder.rightItem.getTag();
        	}
        	
        	
        	
        	// Update left side gallery view
        	if(items.get(position).getLeft() == null)
        		rowHolder.leftItem.setVisibility(View.INVISIBLE);
        	else {
        		
        		// Reset to VISIBLE because a recycled row may have been hidden for an earlier pair
        		// with no left place.
        		rowHolder.leftItem.setVisibility(View.VISIBLE);
        		
        		// The place icon is preferred; only when there is no icon at all is the first
        		// image from the place details used.
        		Photo thumbnail = items.get(position).getLeft().getIcon();
        		
	        	if(thumbnail != null) {
					String imageUrl = thumbnail.getUrl();
					
					if(imageUrl != null) {
						// The loading drawable goes in before the task starts, so a recycled view
						// does not keep showing the previous place's photo while the new one
						// downloads.
						leftHolder.photo.setImageResource(R.drawable.img_loading_small);
						new GalleryImageLoadTask(leftHolder.photo).execute(imageUrl);
					}
		    		
	        	} else {	// Use the first image from place details instead
	        		List<Photo> images = items.get(position).getLeft().getDetails().getImages();
	        		
	        		if(images != null && !images.isEmpty() && images.get(0) != null) {
		        		String imageUrl = images.get(0).getUrl();
		        		
		        		if(imageUrl != null) {
		        			leftHolder.photo.setImageResource(R.drawable.img_loading_small);
		        			new GalleryImageLoadTask(leftHolder.photo).execute(imageUrl);
		        		}
	        		}
	        	}
	            
	            String title = items.get(position).getLeft().getTitle();
	            // A null title becomes an empty string so a recycled row does not keep the
	            // previous place's title.
	            leftHolder.title.setText(title == null ? "" : title);
	            
	            Double ratingNumber = items.get(position).getLeft().getAverageRating();
	            
	            if(ratingNumber != null) {
	            	// Unboxes the Double to double and narrows it to the float that RatingBar
	            	// takes.
	            	float rating = (float)(double)ratingNumber;
	            	leftHolder.rating.setRating(rating);
	            }
	            
	            rowHolder.leftItem.setOnClickListener(new ReviewLockClickListener(this));
        	}
        	
        	
        	
        	// Update right side gallery view
        	if(items.get(position).getRight() == null)
        		rowHolder.rightItem.setVisibility(View.INVISIBLE);
        	else {
        		
        		// Reset to VISIBLE because a recycled row may have hidden this half for an earlier
        		// pair with no right place.
        		rowHolder.rightItem.setVisibility(View.VISIBLE);
        		
        		// Same icon-then-details-image choice as the left half.
        		Photo thumbnail = items.get(position).getRight().getIcon();
        		
	        	if(thumbnail != null) {
					String imageUrl = thumbnail.getUrl();
					
					if(imageUrl != null) {
						rightHolder.photo.setImageResource(R.drawable.img_loading_small);
						new GalleryImageLoadTask(rightHolder.photo).execute(imageUrl);
					}
		    		
	        	} else {	// Use the first image from place details instead
	        		List<Photo> images = items.get(position).getRight().getDetails().getImages();
	        		
	        		if(images != null && !images.isEmpty() && images.get(0) != null) {
		        		String imageUrl = images.get(0).getUrl();
		        		
		        		if(imageUrl != null) {
		        			rightHolder.photo.setImageResource(R.drawable.img_loading_small);
		        			new GalleryImageLoadTask(rightHolder.photo).execute(imageUrl);
		        		}
	        		}
	        	}
	            
	            String title = items.get(position).getRight().getTitle();
	            rightHolder.title.setText(title == null ? "" : title);
	            
	            Double ratingNumber = items.get(position).getRight().getAverageRating();
	            
	            if(ratingNumber != null) {
	            	float rating = (float)(double)ratingNumber;
	            	rightHolder.rating.setRating(rating);
	            }
	            
	            rowHolder.rightItem.setOnClickListener(new ReviewLockClickListenerAlt(this));
        	}
        	
            return convertView;  
        }
        
        
        
        
        /************************
         * Gallery Image loader *
         ************************/
        
        class GalleryImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        	/**
        	 * Held weakly so a pending download does not keep the ImageView alive; get() returns
        	 * null once the view is collected.
        	 */
        	private final WeakReference<ImageView> targetView;
        	
        	/**
        	 * Saved from the first parameter so the out-of-memory fallback can reload the same
        	 * address.
        	 */
        	private String url;
        	
        	
        	public GalleryImageLoadTask(ImageView target) {
        		targetView = new WeakReference<ImageView>(target);
        	}
        	
        	
        	// Load the bitmap from the specified URL
        	protected Bitmap loadBitmap(String... params) {
        		
        		// A cache hit returns the stored bitmap with no network access; a miss downloads,
        		// decodes with ImageUtils.decodeOptions(2), sizes it to the target and caches it
        		// under the URL, and any Exception leaves null so nothing is set.
        		Bitmap bitmap = null;
        		
        		url = params[0];
        		
        		// Check in image cache
        		if(imageCache != null && imageCache.containsKey(url)) {
        			bitmap = imageCache.get(url);
        			
        		} else try {
        			
        			// Decodes straight from the stream opened by URL.openStream.
        			InputStream inStream = new URL(url).openStream();
        			
        			bitmap = BitmapFactory.decodeStream(inStream, null, ImageUtils.decodeOptions(2));
        			
        			bitmap = scaleBitmap(targetView.get(), bitmap);
        			
        			// Add to image cache
        			imageCache.put(url, bitmap);
        			
        		} catch(Exception e) {
        			
        		} catch(OutOfMemoryError e) {
        			
        			// Fall back to the image loading library when out of memory
        			try {
        				
        				// On OutOfMemoryError the task hands the address to Picasso to load into
        				// the view, then tries a synchronous Picasso get() to cache the bitmap;
        				// IOException from that get is ignored.
        				Picasso.with(getActivity())
    						.load(url)
    						.into(targetView.get());
    					
    					if(imageCache != null) {
    						
    						try {
    							imageCache.put(url, Picasso.with(getActivity())
        							.load(url)
        							.get());
    						}
    						catch(IOException ioe) { }
    					}
        				
        			} catch(Exception | OutOfMemoryError e2) { }
        		}

        		return bitmap;
        	}


        	// Assign the new bitmap to the target view
        	protected void setBitmap(Bitmap newBitmap) {

        		// A cancelled task drops its result so the view is left unchanged.
        		if(isCancelled())
        			newBitmap = null;

        		if(targetView != null && newBitmap != null) {
        			ImageView target = targetView.get();
        			
        			// The weak reference may have been cleared while the download ran, so the view
        			// is checked before use.
        			if(target != null)
        				target.setImageBitmap(newBitmap);
        		}
        	}

        	
        	@Override
        	protected Bitmap doInBackground(String... params) {
        		// Runs on the AsyncTask worker thread, so the network and decoding work stays off
        		// the UI thread.
        		return loadBitmap(params);
        	}
        	
        	@Override
        	protected void onPostExecute(Bitmap result) {
        		// Runs on the UI thread, where the ImageView can be updated.
        		setBitmap(result);
        	}
        }
        
    }
	
	
	// Each row is one entry of the static reviews list, and every access to the list happens
	// inside synchronized(reviews).
	class ReviewListAdapter extends BaseAdapter {			
		final SpecificReviewListFragment fragment = SpecificReviewListFragment.this;
		
		private Context context;
		
		
        public ReviewListAdapter(Context context) {  
            this.context = context;            
        }
               
        private void bindPhotoClick(View view, final String url, final Context context) {   	
    		
    		// Perform click action based on the view
    		view.setOnClickListener(new ShowPhotoDialogClickListener(this, url, context));
    	}
        
        
        /**
         * Synchronized on the adapter; with no activity nothing happens, a logged-out user gets
         * the login screen, which requires the host activity to be a MainActivity, and otherwise a
         * PlaceLikeThread is started with this adapter, the like flag and the review id.
         */
        final synchronized void toggleLike(boolean isLike, final int id ) {
        	
        	FragmentActivity context = getActivity();
        	
        	if(context != null) {
        		
        		if(!ConnectedServicesHelper.isLoggedIn(context))
        			((MainActivity)context).showLogin();
        		
        		else
        			new PlaceLikeThread(this, isLike, id).start();
        	}
        }
        
        
        // Resize and crop the bitmap to fill the target
        public Bitmap roundCorners(ImageView targetView, Bitmap bmp, int cornerRadiusDP) {
        	
        	bmp = ImageUtils.scaleToView(bmp, targetView);
        	bmp = ImageUtils.cropToView(bmp, targetView);
        	// Scales and crops to the view, then rounds the corners with the given radius.
        	bmp = ImageUtils.roundCorners(bmp, cornerRadiusDP);
        	    	
        	return bmp;
        }
        
                
        @Override  
        public int getCount() {
        	
        	// Locked on the shared list so the size is read while no other locked block holds it.
        	synchronized(reviews) {
        		return reviews.size();
        	}
        }  
  
        @Override  
        public Object getItem(int position) { 
        	
        	synchronized(reviews) {
        		return reviews.get(position);
        	}
        }  
  
        @Override  
        public long getItemId(int position) {
        	
        	synchronized(reviews) {
        		// Unlike the gallery adapter, the row ID is the review's own id rather than its
        		// position.
        		return reviews.get(position).getId();
        	}
        }  
        
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	ReviewViewHolder holder;
        	
        	LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            if(convertView == null) {  
                convertView = mInflater.inflate(R.layout.specificreviewlist_item, null, false);
                
                holder = new ReviewViewHolder();
                holder.username = (TextView) convertView.findViewById(R.id.placereview_username);
                holder.content = (TextView) convertView.findViewById(R.id.placereviewcontent);
                holder.time = (TextView) convertView.findViewById(R.id.reviewTime);
                holder.userPhoto = (ImageView) convertView.findViewById(R.id.placereviewlist_userphoto);
                holder.attachments = (ReviewImageScrollView) convertView.findViewById(R.id.placereviewAttachment);
                holder.rating = (RatingBar) convertView.findViewById(R.id.placereviewPlaceRating);
                holder.contentView = (RelativeLayout) convertView.findViewById(R.id.contentview);
                
                // Likes
                holder.likeState = null;
                // likeState starts null so the like views are always bound the first time this
                // holder shows a review.
                holder.likeLayout = (RelativeLayout) convertView.findViewById(R.id.newsfeedLikeLayout);
                holder.likeCount = (TextView) convertView.findViewById(R.id.newsfeed_like_count);
                holder.likeButton = (ImageButton) convertView.findViewById(R.id.newsfeedLike);
                
                convertView.setTag(holder);
            } else {
                holder = (ReviewViewHolder) convertView.getTag();
            }
            
            // Any exception while binding is swallowed, and the row is returned as it stood.
            try {
            	
            	synchronized(reviews) {
            		
            		// If the list shrank after getCount, say from ten reviews to eight, position
            		// nine fails this check; the fragment then removes itself and pops its named
            		// back-stack entry, but only while attached and resumed.
            		if(position < reviews.size()) {
		            
		            	Review r = reviews.get(position);
		            	
		            	// Set the owner username and profile picture
		                final User u = r.getUser();
		                
		                holder.contentView.setOnClickListener(new UserProfileClickListener2(this, u));
		                
		                RelativeLayout containerView = holder.contentView;
		                
		                Photo thumbnail = u.getPhoto();
		                
		                // A user photo with a URL is loaded by Picasso with a placeholder, a
		                // CircleTransform and fit(); a missing photo or a null URL gets the
		                // bundled no-photo drawable with corners rounded at radius 7.
		                if(thumbnail != null) {
							String imageUrl = thumbnail.getUrl();
							
							if(imageUrl != null) {
								
			            		CircleTransform circleTransform = new CircleTransform(7, 0);
			            		
			            		Picasso.with(context)
			    					.load(imageUrl)
			    					.placeholder(R.drawable.img_loading_small_f001)
			    					.transform(circleTransform)
			    					.fit()
			    					.into(holder.userPhoto);
							} else {	// Use the placeholder photo instead
								
								Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_placelistitem_nophoto);
				        		bmp = roundCorners(holder.userPhoto, bmp, 7);
				        		holder.userPhoto.setImageBitmap(bmp);
							}
							
			        	} else {	// Use the placeholder photo instead
		
							Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_placelistitem_nophoto);
			        		bmp = roundCorners(holder.userPhoto, bmp, 7);
			        		holder.userPhoto.setImageBitmap(bmp);
			        	}
		            
		                
		                String username = u.getUsername();
		                
		                String fullName = u.getFullName();
		                // The full name is shown when present; otherwise the username is used.
		                holder.username.setText(fullName == null ? username : fullName);
		                
		                
		                // Format the review creation date
		                
		        		Date time = r.getPublished();
		        		
		        		Calendar todayTime = Calendar.getInstance();
		        		int today_month = Calendar.getInstance().get(Calendar.MONTH);
		                int today_day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		                
		                todayTime.setTime(time);
		                
		                int month = Calendar.getInstance().get(Calendar.MONTH);
		                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		                
		                // Four-digit year, then two-digit month and day, separated by slashes;
		                // both branches below use this format, so each bound review shows its
		                // published date in this form.
		                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		                
		                if(month == today_month && day == today_day) {
		                	
			                holder.time.setText(sdf.format(time));
		                }
		                
		                else {
		                	
			                holder.time.setText(sdf.format(time));
		                }
		                
		                
		                // Set the proper review star rating
		                
		        		int ratingValue = r.getRating();
		        		
		        		// The review's int rating is widened to the float RatingBar takes.
		        		holder.rating.setRating(ratingValue);
		                
		                
		                // Add photo attachments from the review
		        		
		                List<String> attachments = r.getAttachmentsUrl();
		                
		                if(attachments.size() > 0) {	// Guard against no photo attachments
		                	
		                	// A copy is reversed so the review's own list keeps its order;
		                	// addPhoto then inserts each view at index 0, which reverses it again,
		                	// so [a, b, c] becomes [c, b, a] and ends up shown as a, b, c.
		                	attachments = new ArrayList<String>(attachments);
		                	Collections.reverse(attachments);
		                	
		                	holder.attachments.setVisibility(View.VISIBLE);
		                	
		                } else	// If no attachments, hide photo area
		                	holder.attachments.setVisibility(View.GONE);
		                
		                
		                // Removes the views left by the previous review in a recycled row before
		                // the new ones are added.
		                if (holder.attachments != null)
		                    holder.attachments.clearPhotos();
		                
		                
		                for(int i = 0; i < attachments.size(); i++) {
		                	
		                	final String photoUrl = attachments.get(i);
		                    Uri photoUri = Uri.parse(photoUrl);

		                    // Get the view from the activity
		                    LayoutInflater attachmentInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                    View photoView = attachmentInflater.inflate(R.layout.view_placereviewlist_photo, null, false);
		                    
		                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
		                        RelativeLayout.LayoutParams.WRAP_CONTENT, 
		                        RelativeLayout.LayoutParams.WRAP_CONTENT
		                    );
		                    
		                    // A lone attachment uses the full-page layout at the parent's width;
		                    // several attachments keep wrap-content items.
		                    if(attachments.size() == 1) {
		                    	
		                    	photoView = attachmentInflater.inflate(R.layout.view_placereviewlist_photo_allpage, null, false);
		                    	layoutParams = new RelativeLayout.LayoutParams(
			                        RelativeLayout.LayoutParams.MATCH_PARENT, 
			                        RelativeLayout.LayoutParams.WRAP_CONTENT
			                    );
		                    }
		                    
		                    photoView.setLayoutParams(layoutParams);
		                    
		                    // Create the new photo item with the container view
		                    holder.attachments.addPhoto(photoUri, photoView);
		                    
		                    // findViewById searches children in order and addPhoto put the new
		                    // view at index 0, so a match inside the view just added is found
		                    // before any older one.
		                    ImageView img = (ImageView) holder.attachments.findViewById(R.id.placeReviewListImgAttachment);		                    
		                    
		                    if(attachments.size() == 1) {
		                    	
		                    	// A container narrower than 300 pixels, including one not yet laid
		                    	// out with width 0, falls back to the screen width minus 30: on a
		                    	// 1080-pixel-wide display the photo is resized to 1050 by 1050,
		                    	// while several attachments are each resized to 500 by 500.
		                    	if(containerView.getWidth() < 300) {
		                    		
		                    		DisplayMetrics displayMetrics = new DisplayMetrics();
		                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		                    		int width = displayMetrics.widthPixels;
		                    		Picasso.with(context).load(photoUrl).resize(width - 30, width - 30).into(img);
		                    		
		                    	} else
		                    		Picasso.with(context).load(photoUrl).resize(containerView.getWidth(), containerView.getWidth()).into(img);
		                    } else
		                    	Picasso.with(context).load(photoUrl).resize(500, 500).into(img);
		                    
		                    // Add click events for review image attachments
		                    if(getActivity() != null)
		                    	bindPhotoClick(photoView, photoUrl, getActivity());
		                }
		            
		                
		                // Add comment to the place item
		                
		                holder.content.setText(r.getText());
		                
		                
		                // Add likes
		                Integer likes = r.getNumberOfLikes();
		        		Boolean canLike = r.isCanBeLiked();
		        		TextView likeCount = holder.likeCount;
		        		ImageButton likeButton = holder.likeButton;
		        		
				        // Like views are bound only when the review reports both a like count and
				        // a can-be-liked flag.
				        if(likes != null && canLike != null) {
				        	
				        	String likeState = holder.likeState;
				        	
				        	// Only bind the like views once per review shown in this holder
				        	if(!String.valueOf(r.getId()).equals(likeState)) {
				        		
				        		// A review that can still be liked gets the "off" icon, and one
				        		// that cannot gets the "on" icon.
				        		boolean isLike = r.isCanBeLiked();
				        		
				        		// Track which review the like views are bound to
				        		holder.likeState = String.valueOf(r.getId());
				    			
				    			// Assign the number of likes
				    			holder.likeCount.setText("" + r.getNumberOfLikes());
				    			
				    			// Assign a filled or empty button depending on this like state
				    			if(isLike)
				    				holder.likeButton.setBackgroundResource(R.drawable.ic_newsfeed_like_off);
				    			else
				    				holder.likeButton.setBackgroundResource(R.drawable.ic_newsfeed_like_on);
				    			
				    			// Add click events for likes
				    			LikeToggleClickListener likeListener = new LikeToggleClickListener(this, r, canLike, likeCount, likeButton);
				    			
				    			// The same listener goes on the layout, the count and the button,
				    			// so a tap on any of them triggers it.
				    			holder.likeLayout.setOnClickListener(likeListener);
				    			holder.likeCount.setOnClickListener(likeListener);
				    			holder.likeButton.setOnClickListener(likeListener);
				    		}
				        	
				        }
		        		
		                convertView.setOnClickListener(new NoOpClickListener2(this));
		                
            		} else if(getActivity() != null && isResumed()) {
            			
            			getFragmentManager().beginTransaction().remove(SpecificReviewListFragment.this).commit();
	    				getFragmentManager().popBackStack("SpecificReviewListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            		}
            	}
            	
        	} catch(Exception e) { }
            
            return convertView;
        }


		/**
		 * likeState holds, as text, the id of the review whose like views are currently bound in
		 * this row.
		 */
		class ReviewViewHolder {
			
			TextView username;
			TextView content;
			TextView time;
			ImageView userPhoto;
			ReviewImageScrollView attachments;
			RatingBar rating;
			RelativeLayout contentView;
            
            String likeState;
            RelativeLayout likeLayout;
            ImageButton likeButton;
            TextView likeCount;
		}
		
    }
	
	
	// Horizontal photo strip: photo views go into the LinearLayout with id placereviewContentList,
	// found on the first addPhoto, and photos keeps their URIs in the same order as those views.
	public static class ReviewImageScrollView extends HorizontalScrollView {
		
	    private LinearLayout contentList;

	    private List<Uri> photos = new ArrayList<Uri>();

	    public ReviewImageScrollView(Context context) {
	        super(context);
	    }

	    public ReviewImageScrollView(Context context, AttributeSet attrs) {
	        super(context, attrs);

	        // Over-scroll is turned off only in this constructor, the one that receives XML
	        // attributes, and only on API level 9 or later.
	        if (Build.VERSION.SDK_INT >= 9) {
	            setOverScrollMode(View.OVER_SCROLL_NEVER);
	        }
	    }

	    public ReviewImageScrollView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	    public void ensureContentList() {
	        contentList = (LinearLayout) this.findViewById(R.id.placereviewContentList);
	    }

	    public void addPhoto(Uri photoUri, View view) {
	    	
	        // The content list is looked up on the first add; until then clearPhotos only empties
	        // the URI list.
	        if (contentList == null)
	            ensureContentList();

	        contentList.addView(view, 0);
	        // Inserted at index 0 like the view, so the URI list keeps the same order as the child
	        // views.
	        photos.add(0, photoUri);
	    }

	    public void clearPhotos() {
	        if (contentList != null)
	            contentList.removeAllViews();
	        photos.clear();
	    }

	    public int getCurrentImageCount() {
	        return photos.size();
	    }

	    /**
	     * Returns the live list, so callers see later additions and clears.
	     */
	    public List<Uri> getPhotos() {
	        return photos;
	    }
	}

    
	class FormatMenuClickListener implements View.OnClickListener {
		
    	// Switch between the list and gallery formats
		@Override
		public void onClick(View view) {
			
			// The popup closes first, whichever item was tapped.
			popupWindow.dismiss();
			
			if(view.getId() == R.id.menuItemPlaceListType) {
				
				if(listFormat != ViewMode.LIST) {
					
					listFormat = ViewMode.LIST;
					// Forces the adapter to be rebuilt for the newly chosen mode.
					refreshList(true, listFormat);
				}
				
			} else if(view.getId() == R.id.menuItemPlaceGalleryType) {
				
				if(listFormat != ViewMode.GALLERY) {
					
					listFormat = ViewMode.GALLERY;
					refreshList(true, listFormat);
				}
			}
		}
		
	};
	
		
	/**********************
	 * Interface handlers *
	 **********************/
	
	// Refresh the PlaceListView
	public void refreshList(boolean forceRecreation, ViewMode listFormat) {
	    
		// The bitmap cache is emptied on every refresh, whichever mode is chosen.
		imageCache.clear();
		
		switch(listFormat) {
			
			case LIST:
				
				// With no reviews loaded yet, neither mode creates an adapter.
				if(reviews != null) {
					
					// Without forced recreation, the list adapter is created and attached only
					// once, and after that just notified; a forced refresh always replaces it.
					if(!forceRecreation) {
						
						if(reviewAdapter == null) {
							
							reviewAdapter = new ReviewListAdapter(getActivity());
							this.listView.setAdapter(reviewAdapter);
						}
						
						else reviewAdapter.notifyDataSetChanged();
	
		                
					} else {
						
		                reviewAdapter = new ReviewListAdapter(getActivity());
		                this.listView.setAdapter(reviewAdapter);
		                
		                reviewAdapter.notifyDataSetChanged();
					}
					
				}
	            break;
			
            case GALLERY:
            	
            	// Reload gallery view if the view is not created or recreation is forced
            	if(reviews != null) {
            		
            		if(!forceRecreation) {
	            		
	            		if(galleryAdapter == null) {
	            			
	            			galleryAdapter = new GalleryAdapter(getActivity());
	            			listView.setAdapter(galleryAdapter);
	            		}
	            		
	            		else {
		            		// Reusing the gallery adapter empties its pairs, so the gallery shows
		            		// no rows until items are added again.
		            		galleryAdapter.clearItems();
		            		galleryAdapter.notifyDataSetChanged();
	            		}
	            		
            		} else {
            			// A forced refresh replaces the gallery adapter with a new, empty one.
            			galleryAdapter = new GalleryAdapter(getActivity());
            			listView.setAdapter(galleryAdapter);
            		}
            		
            	}
            	
                break;
            default:
            	break;
		}
	}
	
	
    /***********************
     * Navigation handlers *
     ***********************/
	
	@Override
	public boolean onBackPressed() {
		
		// Reports the back press as handled only while firstLoad is true; once a refresh has
		// happened it returns false and leaves the press to the caller.
		boolean handled = true;
		
		exiting = true;	// Set the activity as exitting
		
		stopListLoading();	// Stop the list's refresh and load-more indicators
				
		hideProgress();
		
		/* Remove the fragment if the list is still on its first load */
		if(firstLoad) {
			
			// Removes this fragment, then pops the entry named "SpecificReviewListFragment"
			// inclusively, which also pops every entry above it.
			getFragmentManager().beginTransaction().remove(this).commit();
    		getFragmentManager().popBackStack("SpecificReviewListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		
		else handled = false;
			
		return handled;
	}
	
	// Pop the entire back stack
	public void popBackStack2() {
		
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	
	@Override
	public void onRefresh() {
		reloadData();
	}
	
	private void reloadData() {
		// After this the fragment is no longer on its first load, so back presses and resumes stop
		// removing it.
		firstLoad = false;
		loadData(firstLoad);
	}
	
	@Override
	public void onLoadMore() {
		loadMoreData();
		// The load-more indicators stop as soon as the thread starts, not when it finishes.
		stopListLoading();
	}
	
	private void loadMoreData() {
		
		exiting = false;
		
		// Offline, only the message key is reported and no thread is started.
		if(NetworkUtils.isNetworkAvailable(getActivity()))
    		new ReviewListLoadMoreThread(this).start();
	
	    else
	    	handleNetworkUnavailable("LoadMore_NetworkUnavailable");
		
	}

	
    public void stopListLoading() {
    	
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    
    
    /*****************
     * State methods *
     *****************/
    
    
    // Initialise fragment layout after loading
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        
        // Load the saved list format
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    	
    	// Reads the saved mode as an int code, defaulting to the LIST code when none is saved, and
    	// ViewMode.get maps it back to a mode.
    	int key_format = prefs.getInt(
				getResources().getString(R.string.pref_key_placelist_format),
    			ViewMode.LIST.getCode());
    	
    	listFormat = ViewMode.get(key_format);

    	
    	// With no network, the popup is not built here.
    	//Load listener for event load more, so that it can load more
    	listView.setXListViewListener(this);
    	// The listener above is registered even offline, but the popup and the first load happen
    	// only with a network.
    	if(NetworkUtils.isNetworkAvailable(getActivity())) {

        	setupPopupWindow();

            showProgress();
    		
        	// firstLoad is true on first creation, so the first load uses the indeterminate path.
        	loadData(firstLoad);
        	
    	} else 
    		handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
    	
        try {
            // The parsed value is not used; the parse only checks that placeId is numeric.
            int _placeId = Integer.parseInt(placeId);
            NavigationUtils.setCategory(getActivity(), placeId);
        } catch (Exception e) {
            NavigationUtils.clearCategory(getActivity());
        }
    }
	
	// Create fragment layout
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    
		this.inflater = inflater;
		
		// Inflate the layout for this fragment
		View fragView = inflater.inflate(R.layout.fragment_placereviewlist, container, false);
		
		// Obtain the arguments for this fragment 
		Bundle args = this.getArguments();

		if (args != null) {
    		
    		// Obtain the review ID
			int _reviewId = args.getInt("reviewId");

			// Bundle.getInt returns 0 for a missing key, so only a positive argument replaces the
			// current reviewId.
			if (_reviewId > 0)
    			reviewId = _reviewId;
    	}

		listView = (XListView) fragView.findViewById(R.id.placereviewlist);
		// Enabling pull-load is what lets the XListView call onLoadMore.
		listView.setPullLoadEnable(true);	// Enable loading more
		
        return fragView;
	}
	
	
    @Override
    public void onDestroy() {
    	
    	super.onDestroy();
    	
	    // Only asks the JVM for a collection, which it may ignore.
	    System.gc();
    }


    @Override
    public void onResume() {
    	
        super.onResume();
        
        // With no activity attached, the whole back stack is popped.
        if(getActivity() == null) {
        	
        	hideProgress();
        	popBackStack2();
        	
        } else {
        	
        	// The first resume comes straight after onActivityCreated starts loading, so cleanup
        	// runs only on later resumes, such as on returning to the screen.
        	if(!firstResume) {
        		
        		hideProgress();
        		stopListLoading();

        		/* Remove the fragment if the list is still on its first load */
        		if(firstLoad) {
        			
        			getFragmentManager().beginTransaction().remove(this).commit();
	    			getFragmentManager().popBackStack("SpecificReviewListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        		}
        	}
        	
        	// The title-bar button listeners are set again on each resume that has an activity.
        	this.setLeftButtonListener(new ReviewListMenuClickListener(this));
            setRightButtonListener(new ReviewListSecondaryClickListener(this));
            
            firstResume = false;
        }
    }
	
}
