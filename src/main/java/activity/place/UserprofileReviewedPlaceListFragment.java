/*
 * Shows one user's reviews in a pull-to-refresh XListView, one row per review. The rows are built
 * from two static fields, the reviewedPlaces list and userProfile. Refresh and load-more start
 * background threads, but only when the network is up. Otherwise they pass an error key to
 * handleNetworkUnavailable. updateAdapter attaches or refreshes a ReviewedPlaceAdapter, which
 * binds each row under a lock on the shared list. Back presses, and any resume after the first,
 * remove the fragment and pop the back stack.
 */
package activity.place;

import activity.BaseFragment;
import activity.MainActivity;
import activity.YoSlidingActivity;
import activity.settings.SettingsActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Place;
import lib.api.model.Review;
import lib.api.model.User;
import lib.util.ConnectedServicesHelper;
import lib.util.NavigationUtils;
import lib.util.NetworkUtils;
import lib.util.image.CircleTransform;

import ui.custom.XListView;
import com.squareup.picasso.Picasso;

/**
 * The non-default constructor below would trigger the ValidFragment lint check, so that check is
 * suppressed for the whole class.
 */
@SuppressLint("ValidFragment")
public class UserprofileReviewedPlaceListFragment extends BaseFragment implements XListView.RefreshLoadListener {
	SettingsActivity.ViewMode listFormat = null;
	
	boolean restored=false;
	/**
	 * Static, so every instance and the adapter share it. The adapter's methods synchronize on
	 * this list, so it must be non-null before any of them run. updateAdapter checks for null
	 * before it creates an adapter.
	 */
	static List<Review> reviewedPlaces =null;
	/**
	 * Static profile whose photo and full name appear on every row, whichever review the row
	 * shows.
	 */
	static User userProfile;
	 XListView listView=null;
	private ReviewedPlaceAdapter adapter;
	/**
	 * Static, so a later instance can reuse the adapter the last non-forced updateAdapter call
	 * attached.
	 */
	public static ReviewedPlaceAdapter sharedAdapter;
	String query = "";
	String sortOrder = "popular";
	/**
	 * Gates removal in onBackPressed and onResume. It is also passed as the reload flag to
	 * loadData, which picks the error key from it.
	 */
	boolean canGoBack=true;
	/**
	 * Cleared when a load or load-more starts and set by onBackPressed. The shown code never reads
	 * it.
	 */
	boolean refreshing=false;
	boolean loadingMore;
	String userId;
	String userName;

	private ImageButton searchButton;
	TextView noContentText;
	ImageView noContentImage;
	
	private RelativeLayout headLayout;
	Object pendingData;
	private LayoutInflater inflater;

	/**
	 * The default constructor titles the fragment "Checkin" and clears sortOrder over its field
	 * default.
	 */
	public UserprofileReviewedPlaceListFragment() {
		title = "Checkin";
		// no sort order
		sortOrder=null;
	}

	/**
	 * The given userId becomes the title.
	 */
	public UserprofileReviewedPlaceListFragment(String userId, String userName) {
		this.userName = userName;
		this.title = userId;
		// no sort order
		sortOrder=null;
	}


	/**
	 * Inside a YoSlidingActivity, the fragment is handed to the host's showFragment. Otherwise it
	 * is added over content_frame with a back-stack entry named "PlaceDetail", so Back returns to
	 * this list.
	 */
	private void openPlaceDetail(PlaceDetailFragment fragment){		
		if (getActivity() instanceof YoSlidingActivity) {
			((MainActivity)getActivity()).showFragment(fragment, true, "PlaceDetail");
		}else{
			//Fragment Pane Activity
			FragmentTransaction transaction = getFragmentManager().beginTransaction();            
			transaction.add(R.id.content_frame, fragment, "PlaceDetail");
			transaction.addToBackStack("PlaceDetail");
			transaction.commit();
		}
	}
	/**
	 * Clears refreshing and closes the fragment if it is detached. With the network up it starts
	 * ReviewListLoadThread2 with this fragment. Otherwise the error key depends on reload:
	 * refresh() passes canGoBack, which is true, so it reports "FirstLoadData_NetworkUnavailable".
	 */
	private void loadData(boolean reload) {
		
		refreshing=false;
		if(getActivity()==null){
			closeFragment();			
			return;			
		}
		
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			 new ReviewListLoadThread2(this).start();
		}
		else{
			String errMsg;
			if(reload){
				errMsg="FirstLoadData_NetworkUnavailable";
			}
			else{
				errMsg="Reload_NetworkUnavailable";

			}
			handleNetworkUnavailable(errMsg);	
		}

	}
	
	/**
	 * Synchronized, so two callers can't start toggle threads at the same moment. It does nothing
	 * when detached. A logged-out user is sent to login and no thread starts.
	 */
	synchronized void loadPlaces(boolean reload, final int pagePosition) {
		
		FragmentActivity activity = getActivity();
		if (activity != null) {
			if (!ConnectedServicesHelper.isLoggedIn(activity)) {
				((MainActivity)activity).showLogin();
				return ;
			}
			new LikeToggleThread(this,reload,pagePosition).start();
		}
		
	}	
	
	/**
	 * Sets canGoBack to true before reloading, so a refresh always reports the first-load error
	 * key when offline.
	 */
	private void refresh() {		
		canGoBack=true;
		loadData(canGoBack);
	}

	/**
	 * Unlike loadData, this does not check that the activity is attached before testing the
	 * network.
	 */
	private void loadMore() {
		refreshing=false;
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			new PlaceListLoader3(this).start();
		}
		else{
			handleNetworkUnavailable("LoadMore_NetworkUnavailable");
		}
	}	

	/**
	 * Callback to open a place detail fragment.
	 */
	public void showPlaceDetail(Context context, Place thisPlace) {
		// The "Y" flag and the serialized place travel in the arguments bundle, so the detail
		// fragment gets them back after it is recreated.
		PlaceDetailFragment fragment = new PlaceDetailFragment();
		Bundle bd = new Bundle();
		bd.putString("getPlaceDetailFromInternet", "Y");
		bd.putSerializable("place", thisPlace);

		fragment.setArguments(bd);

		openPlaceDetail(fragment);
		
	}	


	/**
	 * Clears the static bitmapCache on every call, then does nothing further while reviewedPlaces
	 * is null. A non-forced first call adopts sharedAdapter or builds a new adapter, and later
	 * calls only notify. A forced call always builds a new adapter. listView must already exist,
	 * so onCreateView must have run.
	 */
	public void updateAdapter(boolean forced, SettingsActivity.ViewMode mode){
		if(getActivity()!=null){
			bitmapCache.clear();
			if(reviewedPlaces !=null)
			{
				if(!forced){
					if(adapter==null){
						if (sharedAdapter != null) {
							adapter = sharedAdapter;
						}else{
							adapter = new ReviewedPlaceAdapter(getActivity());
						}
						listView.setAdapter(adapter);
						sharedAdapter = adapter;
					}
					else
						adapter.notifyDataSetChanged();
				}
				else{
					adapter = new ReviewedPlaceAdapter(getActivity());
					listView.setAdapter(adapter);
					sharedAdapter=adapter;
					adapter.notifyDataSetChanged();
				}
				
					
			}
		}
		
	}
	
	
	/**
	 * Adapter over the outer fragment's static reviewedPlaces list. Every read locks that list, so
	 * a count and a bind never see different sizes.
	 */
	class ReviewedPlaceAdapter extends BaseAdapter {
		final UserprofileReviewedPlaceListFragment owner = UserprofileReviewedPlaceListFragment.this;
		Context context;
		/**
		 * Caches a row's child views on its tag. likeMarker records which review's like state the
		 * row currently shows.
		 */
		class ViewHolder {

	        ImageView photoView;
	        TextView userNameView;
	        TextView reviewTimeView;
	        RatingBar ratingBar;
	        ReviewImageScrollView attachmentsView;
	        TextView contentView;
	        TextView avgPriceView;
	          
	        TextView likeCountView;
	        ImageButton likeButton;
	        String likeMarker;
	        
	        TextView placeTitleView;
	        
	        String pendingText;
	        TextView readMoreView;
	        
	        RelativeLayout likeLayout;
	        
	        RelativeLayout itemBody;
	        

	    }
		
	
		public ReviewedPlaceAdapter(Context c) {
			context = c;			
		}

		
		/**
		 * Attaches a PhotoDialogClickListener for the given store id to the view.
		 */
		final void setItemClickListener(View view, String storeId,
				Context context) {
			view.setOnClickListener(new PhotoDialogClickListener(this,storeId,context));
		}
		
		@Override
		public int getCount() {
			synchronized(reviewedPlaces){
				return reviewedPlaces.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized(reviewedPlaces){
				return reviewedPlaces.get(position);
			}
			
		}

		@Override
		public long getItemId(int position) {
			synchronized(reviewedPlaces){
				return reviewedPlaces.get(position).getId();
			}
		}

		/**
		 * Reuses a recycled row through its tagged holder, then binds the review at this position
		 * under the list lock.
		 */
		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
					
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ViewHolder holder;
			View viewToUse = null;
			if (convertView == null) { /* if it's not recycled, initialize some attributes */
				viewToUse = vi.inflate(R.layout.userprofile_reviewedplacelist_item,
						null, false);
				holder = new ViewHolder();
				holder.likeLayout=(RelativeLayout) viewToUse.findViewById(R.id.userprofileLikeLayout);
				holder.userNameView = (TextView) viewToUse
						.findViewById(R.id.userprofile_reviewedplace_placeTitle);
				holder.reviewTimeView = (TextView) viewToUse
						.findViewById(R.id.userprofile_reviewedplace_reviewTime);
				holder.photoView = (ImageView) viewToUse
						.findViewById(R.id.userprofile_reviewedplace_imgPlacePhoto);
				holder.ratingBar = (RatingBar) viewToUse
						.findViewById(R.id.userprofile_reviewedplace_placeRating);
				holder.itemBody=(RelativeLayout) viewToUse.findViewById(R.id.userprofile_review_item_body);
				holder.itemBody.setClickable(true);
				holder.likeCountView=(TextView) viewToUse.findViewById(R.id.userprofile_like_count);
				holder.likeButton=(ImageButton) viewToUse.findViewById(R.id.userprofileLike);
				holder.placeTitleView=(TextView) viewToUse.findViewById(R.id.userprofileplacetitle);
				holder.contentView=(TextView) viewToUse.findViewById(R.id.userprofilecontent);
				holder.avgPriceView =(TextView) viewToUse.findViewById(R.id.reviewPlaceAvgPrice);
				holder.attachmentsView =(ReviewImageScrollView) viewToUse.findViewById(R.id.userprofileAttachment);
				holder.likeMarker=null;
				
				holder.pendingText=null;
				
				holder.readMoreView=(TextView) viewToUse.findViewById(R.id.userprofileReadMore);
				viewToUse.setTag(holder);
			} else { /* Otherwise re-use the converted view */
				viewToUse = convertView;
				holder = (ViewHolder) viewToUse.getTag();
				
			}

	
			
			// Any exception while binding is caught here, and the row is still returned.
			try{
				synchronized(reviewedPlaces){
					// Guards against a position beyond a list that shrank after the ListView asked
					// for this row.
					if(position<reviewedPlaces.size()){
						Review thisReview = reviewedPlaces.get(position);
						Place place = thisReview.getPlaceObject();
						Date date = thisReview.getPublished();
						SimpleDateFormat dateformatJava = new SimpleDateFormat("yyyy/MM/dd");


						// java calcute date time difference
						Calendar cd = Calendar.getInstance();
						long currentMillis=cd.getTimeInMillis();
						cd.setTime(date);
						long publishMillis=cd.getTimeInMillis();
						long diff = currentMillis - publishMillis;
						// Minutes left over after whole hours. For 45 minutes, 2,700,000 ms /
						// 60,000 = 45 and 45 % 60 = 45. It is shown only under one hour, where it
						// equals the total minutes.
						long diffMinutes = diff / (60 * 1000) % 60;
						long diffHours = diff / (60 * 60 * 1000);
						// A year is counted as 8,760 hours. 9,000 hours gives 9000 / 8760 = 1, so
						// the row reads "1" plus the year-ago text.
						long diffYears = diffHours / (24*365);
						// At 90 minutes diffHours is 1, so the row shows hours. At 30 hours it
						// shows the yyyy/MM/dd date, and exactly 24 hours still counts as hours.
						if(diffYears>=1)
							holder.reviewTimeView.setText(diffYears+" "+getResources().getString(R.string.str_newsfeed_year_ago));
					
						else if(diffHours>24)
							holder.reviewTimeView.setText(dateformatJava.format(date));
						else if(diffHours>=1)
							holder.reviewTimeView.setText(diffHours+" "+getResources().getString(R.string.str_newsfeed_hour_ago));
						else
							holder.reviewTimeView.setText(diffMinutes+" "+getResources().getString(R.string.str_newsfeed_min_ago));
						holder.itemBody.setOnClickListener(new PlaceClickListener(this,place));

						
						Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
						
						Point outSize = new Point();
						display.getSize(outSize);
						int displayWidth=outSize.x;
						int displayHeight=outSize.x;
						CircleTransform transform = new CircleTransform(7,0);
						// Every row loads the profile owner's photo, with a placeholder while it
						// loads.
						Picasso.with(this.context).load(userProfile.getPhoto().getUrl()).placeholder(R.drawable.img_loading_small_f001)
						.transform(transform)
						.fit().centerCrop().into(holder.photoView);
				
						String fullname = userProfile.getFullName();
						holder.userNameView.setText(fullname == null ? "" : fullname);
						// The rating goes through its string form to a Double. A value that
						// doesn't parse throws, and the catch below takes it.
						Double rating=Double.parseDouble((String.valueOf(thisReview.getRating())));
						if (rating != null) {
							holder.ratingBar.setRating((float) rating
									.doubleValue());
						}
						
						List<String> attachmentsUrl=thisReview.getAttachmentsUrl();
				
						// A recycled row still holds the previous review's image views, so they
						// are removed before the new ones are added.
						if(holder.attachmentsView != null)
							holder.attachmentsView.clearImages();
						// Iterates from last to first while addImage inserts at index 0, so the
						// strip ends in list order. For [a,b,c], c goes in, then b before it, then
						// a: a,b,c.
						for(int m=attachmentsUrl.size()-1;m>=0;m--){
							String aurl = attachmentsUrl.get(m);
							
							Uri sauri= Uri.parse(aurl);
							LayoutInflater mladpater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						    View nview = mladpater.inflate(R.layout.view_newsfeed_photo, null,false);
						    RelativeLayout.LayoutParams  photoLayoutParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						    // A lone attachment gets the full-width layout with MATCH_PARENT width
						    // instead of the wrap-content thumbnail.
						    if(attachmentsUrl.size()==1){
						        nview = mladpater.inflate(R.layout.view_newsfeed_photo_allpage, null,false);
						        photoLayoutParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						       
						    }
						    nview.setLayoutParams(photoLayoutParam);
							holder.attachmentsView.addImage(sauri, nview);
					        // The view just added sits at index 0 of the strip, so this lookup
					        // reaches its image view first.
					        final ImageView nphotoView = (ImageView) holder.attachmentsView.findViewById(R.id.newsFeedImgAttachment);		
						     System.gc();
					       // One loader thread per attachment, given the URL list, this URL, the
					       // display size and the target views.
					       new PhotoLoaderThread(this, attachmentsUrl, aurl, displayWidth, displayHeight, nphotoView,nview).start();
							
						}
				       
						holder.placeTitleView.setText(place.getTitle());
						
				        Integer averagePrice= thisReview.getAveragePrice();
				        // A missing price hides the view, so a recycled row doesn't keep a
				        // previous review's price.
				        if(averagePrice!=null){
				            
				        	holder.avgPriceView.setText(String.format(getResources().getString(R.string.str_avgprice,averagePrice)));
				        	holder.avgPriceView.setVisibility(View.VISIBLE);
				        }
				        else{
				        	holder.avgPriceView.setVisibility(View.GONE);
				        	
				        }
				        
			
					// Hidden by default, so a recycled row doesn't keep a read-more link from a
					// longer review.
					holder.readMoreView.setVisibility(View.GONE);
							// Text over 100 characters is cut to its first 100 plus "...". A
							// 150-character review shows 100 characters and the link, while one of
							// exactly 100 shows whole. The listener keeps the full text for
							// expanding.
							Integer maxLine=100;
							if(holder.contentView!=null){
								if((thisReview.getText()!=null)&&(thisReview.getText().length()>maxLine)){
								
									String preText =thisReview.getText().substring(0, 100);
									
									preText=preText+"...";
									holder.readMoreView.setText(getResources().getString(R.string.str_readmore));
									
									
									final TextView textView=holder.contentView;
									final TextView readmoreView=holder.readMoreView;
									final String pendingText=thisReview.getText();
									holder.contentView.setText(preText);
									holder.readMoreView.setOnClickListener(new ReviewTextExpandListener(this,textView,pendingText,readmoreView));
									holder.readMoreView.setVisibility(View.VISIBLE);
								}
								else
									holder.contentView.setText(thisReview.getText()!=null?thisReview.getText():"");
							}
									
				        Integer likeCounts = thisReview.getNumberOfLikes();
				        Boolean canBeLiked =thisReview.isCanBeLiked();
				        final TextView likeCountTemp=holder.likeCountView;
				        final ImageButton likeButtonTemp =holder.likeButton;
				        // likeMarker holds the id of the review whose like count, icon and listener
				        // the row shows. They are set again only when a recycled row shows another
				        // review, so binding the same review keeps the listener's toggled state.
				        if((likeCounts!=null)&&(canBeLiked!=null)&&!String.valueOf(thisReview.getId()).equals(holder.likeMarker)){
				        	final boolean temp = thisReview.isCanBeLiked();
				        	
				        	holder.likeMarker=String.valueOf(thisReview.getId());
				        	holder.likeCountView.setText(thisReview.getNumberOfLikes()+"");
							
					        // A review that can still be liked shows the "off" icon, and one
					        // already liked shows the "on" icon.
					        if(temp){
					        	holder.likeButton.setBackgroundResource(R.drawable.ic_newsfeed_like_off);
					        }
					        else{
					        	holder.likeButton.setBackgroundResource(R.drawable.ic_newsfeed_like_on);
					        }
					      
							// The layout and the button share one listener, so a tap on either
							// toggles the same state.
							LikeButtonClickListener likeClickListener=new LikeButtonClickListener(this,thisReview,canBeLiked,likeCountTemp,likeButtonTemp);
						
							holder.likeLayout.setOnClickListener(likeClickListener);
							holder.likeButton.setOnClickListener(likeClickListener);
						
							holder.likeButton.setOnClickListener(likeClickListener);
				        }
					
				        
					}
					else{
						// The list shrank below this position: close the fragment.
						if (getActivity() != null) {					
							// Only while resumed: the fragment is removed and the entire back
							// stack is popped.
							if(UserprofileReviewedPlaceListFragment.this.isResumed()){
								
								getFragmentManager().beginTransaction().remove(
										UserprofileReviewedPlaceListFragment.this).commit();
								getFragmentManager().popBackStack(null,
										FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
						}
					}
				        
					
					
				}
			
			
			
			
			}
			catch(Exception ex){
				
				
			}
			return viewToUse;
		}
	

	}

	/**
	 * Horizontal strip of review photos. Its inner list is found by id on first use, and each
	 * added view is paired with its URI in imageUris.
	 */
	public static class ReviewImageScrollView extends HorizontalScrollView {

		private LinearLayout contentList;
		private List<Uri> imageUris = new ArrayList<Uri>();

		
		public ReviewImageScrollView(Context context, AttributeSet attrs,
				int defStyleAttr) {
			super(context, attrs, defStyleAttr);
		}

		@SuppressLint("NewApi")
		public ReviewImageScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Over-scroll mode exists only from API 9, hence the version check.
			if(Build.VERSION.SDK_INT>=9){
				setOverScrollMode(View.OVER_SCROLL_NEVER);
				
			}
			
		}

		public ReviewImageScrollView(Context context) {
			super(context);
		}
		
		public void initContentList(){
			contentList = (LinearLayout) findViewById(R.id.userprofileContentList);
		}

		/**
		 * Both the view and its URI go to index 0, so the newest added appears first.
		 */
		public void addImage(Uri uri, View r2) {

			if (contentList == null) {
				initContentList();
			}
			
			contentList.addView(r2,0);
			imageUris.add(0, uri);
		}

	
		
	
		/**
		 * Does nothing until addImage has found the inner list.
		 */
		public void clearImages() {
			
			if (contentList != null) {
				contentList.removeAllViews();
				
			}
		}

		public int getCurrentImageCount() {
			return imageUris.size();
		}


		public List<Uri> getPhotos() {
			return imageUris;
		}
	}	
	
	/**
	 * Static, shared by every instance, and emptied on each updateAdapter call.
	 */
	private static HashMap<String,Bitmap> bitmapCache= new HashMap<String,Bitmap>();


	


	/**
	 * Stops the list's loading indicators and hides the loading view. When canGoBack is set, it
	 * removes this fragment and pops through the "UserprofileReviewedPlaceListFragment" entry,
	 * returning true. Otherwise it returns false.
	 */
	@Override
	public boolean onBackPressed()
	{
		refreshing=true;
		stopListLoading();
		hideLoading();
		
		boolean willHandle = false;
		if (canGoBack) {	
			getFragmentManager().beginTransaction().remove(this).commit();
			getFragmentManager().popBackStack("UserprofileReviewedPlaceListFragment",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			willHandle = true;
		}
		return willHandle;
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {
		loadMore();

	}
	/**
	 * Pops every entry on the back stack, not only this fragment's.
	 */
	public void closeFragment() {
		getFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);

	}	

	/**
	 * Needs listView, so it must run after onCreateView.
	 */
	public void stopListLoading(){
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The list format comes from preferences, defaulting to LIST. The listener is registered
		// before any load so refresh and load-more callbacks reach this fragment. With restored
		// set, the list is rebuilt from the existing data instead of reloaded.
		super.onActivityCreated(savedInstanceState);

		//Read ViewMode from Preference
		listFormat = SettingsActivity.ViewMode.get(PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(
                getResources().getString(R.string.pref_key_placelist_format),
                SettingsActivity.ViewMode.LIST.getCode()));
		
		// With no network, nothing is loaded.
		listView.setXListViewListener(this);
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			if(restored){
				
				
				updateAdapter(true, listFormat);
				
			}
			else{
				showLoading();
				loadData(canGoBack);
			}
			
			
		}
		
		else
			handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
		
		
		try {
			// Only a numeric userId sets the navigation category. Integer.parseInt throws on null
			// or non-digits, so those cases clear it.
			Integer.parseInt(userId);
			NavigationUtils.setCategory(getActivity(),userId);
		} catch (Exception e) {
			NavigationUtils.clearCategory(getActivity());

		}
		
	}	
	
	/**
	 * Starts with the empty-state views and the header hidden and enables pull-to-load. The search
	 * button opens the main menu through its listener.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		this.inflater= inflater;
		View view = inflater.inflate(R.layout.fragment_myreviewedplacelist, container, false);
		noContentImage = (ImageView) view.findViewById(R.id.noContentImage);
		noContentText= (TextView) view.findViewById(R.id.noContentText);
		noContentImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.GONE);

		headLayout=(RelativeLayout) view.findViewById(R.id.headRelativeLayout);
		headLayout.setVisibility(View.GONE);
		
		listView = (XListView) view.findViewById(R.id.placelist);
		listView.setPullLoadEnable(true);
		listView.setVisibility(View.VISIBLE);
		
		searchButton= (ImageButton) view.findViewById(R.id.search);
		searchButton.setOnClickListener(new ReviewedOpenMainMenuClickListener(this));

		return view;

	}

	  @Override
	   public void onDestroy() {
	      super.onDestroy();
	       System.gc();
	    }

	/**
	 * Lets onResume tell the first resume from later ones.
	 */
	private boolean firstResume = true;
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String,String>>();

	/**
	 * The first resume only installs the side and sliding menu button listeners. Any later resume
	 * also hides loading, stops the list, and, with canGoBack set, removes this fragment and pops
	 * the whole back stack. A detached fragment just closes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() == null) {
			hideLoading();
			closeFragment();
			return;
		}else if (!firstResume) {
			hideLoading();
			stopListLoading();
			if (canGoBack) {	
				getFragmentManager().beginTransaction().remove(this).commit();					
				getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				
			}
		}
		setLeftButtonListener(new ReviewedOpenSideMenuClickListener(this));
		setRightButtonListener(new ReviewedOpenSlidingMenuClickListener(this));
		firstResume = false;
	}

}
