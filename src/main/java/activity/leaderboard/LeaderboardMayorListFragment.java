/*
 * Shows the mayor leaderboard as a vertical stack of inflated rows: the data is fetched on a
 * worker thread and the rows are built on the UI thread. loadData runs when the activity is
 * created and again whenever the single-month or all-time button flips allTime, which selects the
 * period sent with the "mayors" request. A second path starts from the Facebook session callback:
 * a worker thread requests the user's Facebook friends, hands the response to handleResponse to
 * refill users and leaderboardList, and then calls refreshList. Both paths render each row through
 * LeaderboardAdapter.getView, which reads from leaderboardList.
 */
package activity.leaderboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import activity.BaseFragment;
import activity.MainActivity;
import lib.api.facebook.FacebookHelper;
import lib.api.leaderboard.LeaderboardApi;
import lib.api.model.LeaderboardUser;
import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.image.PhotoTransformation;
import com.squareup.picasso.Picasso;

public class LeaderboardMayorListFragment extends BaseFragment {

	/**
	 * One FacebookHelper shared by every instance of this fragment; the status callback checks its
	 * session state and onActivityResult forwards results to it.
	 */
	private static FacebookHelper sessionManager = (FacebookHelper) FacebookHelper.getInstance();
	/**
	 * Passed back into openForRead, so later state changes of the same session re-enter
	 * FacebookStatusCallback.
	 */
	private Session.StatusCallback statusCallback = new FacebookStatusCallback();
	
    LinearLayout listLayout;
    /**
     * Parsed rows that getView reads by position and locks on; loadData and handleResponse replace
     * it wholesale, and it stays null until a parse has produced a list.
     */
    LeaderboardApi.LeaderboardList leaderboardList;
    LeaderboardAdapter adapter;
    private View rootView;
    private Bundle savedState;

    private LinearLayout singleMonthButton;
    private LinearLayout allTimeButton;
    ImageButton categoryButton;
    ScrollView scrollView;
    LinearLayout listContainer;
    /**
     * Holds the last Facebook-friends result under its own monitor; refreshList takes its size as
     * the number of rows to draw.
     */
    List<LeaderboardUser> users = new ArrayList<LeaderboardUser>();
    
    /**
     * false requests the single-month period and true the all-time period; addPeriodParams reads
     * it on each load, and categoryButton shows it as image level 0 or 1.
     */
    boolean allTime = false; 

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Starts each attachment with the progress indicator hidden; the worker threads below show
        // and hide it around their requests.
        hideProgress();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        hideProgress();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here because loadData needs listLayout from onCreateView; any
        // failure is only printed.
        try {
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        savedState = savedInstanceState;
        rootView = inflater.inflate(R.layout.fragment_leaderboard_checkinlist, container, false);
        listLayout = (LinearLayout) rootView.findViewById(R.id.leaderboard_checkinlist_linearlayout);
        categoryButton = (ImageButton) rootView.findViewById(R.id.btn_leaderboard_searchby_category);
        singleMonthButton = (LinearLayout) rootView.findViewById(R.id.bySingleMonth);    
        // Level 0 marks the single-month view, which matches the default allTime = false.
        categoryButton.setImageLevel(0);
        singleMonthButton.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View view) {
        		// The flag is set before loadData because its worker reads allTime when it builds
        		// the request.
        		allTime = false;
            	if(getActivity() != null)
            		getActivity().runOnUiThread(new Runnable(){
            			@Override
            			public void run(){
            				categoryButton.setImageLevel(0);
    					}
            		});
        		loadData();
        	}
        });
        
        allTimeButton = (LinearLayout) rootView.findViewById(R.id.byAlltime);
        allTimeButton.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View view) {
        		// Same sequence as the single-month button, but with the all-time period and image
        		// level 1.
        		allTime = true;
            	if(getActivity() != null)
            		getActivity().runOnUiThread(new Runnable(){
            			@Override
            			public void run(){
            				categoryButton.setImageLevel(1);
    					}
            		});
        		loadData();
        	}
        });

        return rootView;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume(){
       super.onResume();
       // With no host activity, the fragment interrupts its loading thread, hides progress and
       // asks to be removed; closeFragment acts only while the fragment is resumed.
       if(getActivity() == null){
           loadThread.interrupt();
           hideProgress();
           closeFragment();
       }else{
       	// Header buttons: the left one opens the sliding menu and the right one toggles it, and
       	// both do nothing unless the host is a YoSlidingActivity.
       	setLeftButtonListener(new OpenMenuClickListener(this));
       	setRightButtonListener(new ToggleMenuClickListener(this));
       }
    }
    
    private Thread refreshThread, loadThread;
    
    /**
     * Called from the Facebook worker threads. A missing or unparsable body is swallowed and
     * leaves list null, which empties users but keeps the previous leaderboardList.
     */
    private void handleResponse(ApiResponse response){
    	LeaderboardApi.LeaderboardList list = null;
    	try{
    		list = LeaderboardApi.getInstance().parseLeaderboard(new JSONObject(response.getBody()));
    	}catch(JSONException e){
    	}catch(Exception e){
    	}
    	// Refilled under its own lock because the adapter reads users from the UI thread while this
    	// runs on a worker thread. The rows are drawn from leaderboardList.
    	synchronized(this.users){
        	this.users.clear();
        	if(list != null){
        		this.leaderboardList = list;
        		this.users.addAll(list);
        	}
    	}
        // Redraws the rows on the UI thread; this has no effect unless the fragment is attached
        // and resumed.
        refreshList();
    }
    
    /**
     * Acts only while the shared FacebookHelper reports OPENED. A session that is neither opened
     * nor closed is first opened for read. Once the session is open and holds a non-empty access
     * token, a worker thread starts: FacebookLoginThread right after that open, or
     * FacebookLeaderboardThread if the session was already open. When there is no activity,
     * progress is hidden instead.
     */
    public class FacebookStatusCallback implements Session.StatusCallback{
		@Override
	  	public void call(final Session session, SessionState state, Exception exception) {
			if(sessionManager.getSessionState().equals(SessionState.OPENED)){
	    		if ((session != null && !session.isOpened()) && !session.isClosed()) {
	    			session.openForRead(new Session.OpenRequest(getActivity()).setCallback(statusCallback));
	    			// Checked right after openForRead returns; if the session is not open by then,
	    			// nothing more happens in this call.
	    			if(session.isOpened()){
	    	    	    if(getActivity() != null){
		    	    	    // Facebook login successfully
		    	    		if(session.getAccessToken() != null && !StringUtils.isEmpty(session.getAccessToken())){
		    	    			new FacebookLoginThread(this, session).start();
		    	    		}
	    	    	    }else{
							hideProgress();
	    	    	    }
	    	    	}
	    		}else if(session.isOpened()){
	    			if(getActivity() != null){
    	    			if(session.getAccessToken() != null && !StringUtils.isEmpty(session.getAccessToken())){
    	    				new FacebookLeaderboardThread(this, session).start();
    	    			}
	    			}else{
						hideProgress();
	    	    	}
	    		}
			}
		}
    }
    
    /**
     * Asks for Facebook friends with the session token and "max" sent as the string "20", then
     * passes the response to handleResponse. The finally block hides progress whether the request
     * succeeds or throws.
     */
    private class FacebookLeaderboardThread extends Thread{
    	private final Session session;
    	
    	FacebookLeaderboardThread(FacebookStatusCallback outer, Session session){
    		this.session = session;
    	}

		@Override
    	public void run(){
			showProgress();
    		final FragmentActivity activity = getActivity();
    		
			Bundle extras = new Bundle();
			extras.putString("authToken", session.getAccessToken());
			extras.putString("max", String.valueOf(20));
			try{
				ApiResponse response = SearchApi.getInstance().findFacebookFriends(activity, true, extras);
				handleResponse(response);
			}catch(ApiException e){
			}catch(Exception e){
			}finally{
				hideProgress();
			}
    	}
    }
    
    /**
     * Sends the same request as FacebookLeaderboardThread but without a "max" parameter, and is
     * started right after the session is opened for read.
     */
    private class FacebookLoginThread extends Thread{
    	private final Session session;

    	FacebookLoginThread(FacebookStatusCallback outer, Session session){
    		this.session = session;
    	}
    	
    	@Override
    	public void run(){
    		showProgress();
    		final FragmentActivity activity = getActivity();
    		
			Bundle extras = new Bundle();
			extras.putString("authToken", session.getAccessToken());
			try{
				// 重新整理排行榜資料
				ApiResponse response = SearchApi.getInstance().findFacebookFriends(activity, true, extras);

				handleResponse(response);
			}catch(ApiException e){
			}catch(Exception e){
			}finally{
				hideProgress();
			}
    	}
    }
    
    /**
     * Builds the rows for the manual LinearLayout containers rather than for a ListView: loadData
     * and refreshList call getView with a null convertView for each position and add the result
     * themselves. getCount and getItem read users under its lock.
     */
    class LeaderboardAdapter extends BaseAdapter {

        private Context context;

        public LeaderboardAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
        	synchronized(users){ return users.size(); }
        }

        @Override
        public Object getItem(int position) {
        	synchronized(users){ return users.get(position); }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        /**
         * Caches a row's child views on its tag, so a reused convertView can skip the findViewById
         * lookups.
         */
        class ViewHolder{
        	TextView userNameView;
        	ImageView photoView;
        	ImageView rankIconView;
        	TextView scoreView;
        	TextView rankTextView;
        	RelativeLayout upperLayout;
        }

        @SuppressLint("NewApi")
		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
          	LayoutInflater vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      	
        	FragmentActivity activity = getActivity();
            if (activity == null) {
                // A detached fragment gets null back before anything is inflated.
                return null;
            }
            
            View v;
            final ViewHolder holder;
            if(convertView == null){
                // Positions 0 to 2 use the large row layout and every later position uses the
                // small one.
                if(position < 3)
                	v = vi.inflate(R.layout.leaderboardcheckinlist_item, null, false);
                else
                	v = vi.inflate(R.layout.leaderboardcheckinlist_small_item, null, false);

                holder = new ViewHolder();
                holder.userNameView = ((TextView)v.findViewById(R.id.userFullName));
            	holder.photoView = (ImageView)v.findViewById(R.id.imgUserPhoto);
            	holder.rankIconView = (ImageView)v.findViewById(R.id.scoreOrder);
            	holder.scoreView = ((TextView)v.findViewById(R.id.userScores));
            	holder.rankTextView = (TextView)v.findViewById(R.id.scoreOrderString);
            	holder.upperLayout = (RelativeLayout)v.findViewById(R.id.upper);
            	v.setTag(holder);
            }
            else{
            	v = convertView;
            	holder = (ViewHolder)convertView.getTag();
            }
            
            try {
                // Binding holds leaderboardList's monitor. An index past the end of the list
                // throws into the catch below, which prints it and leaves the row unbound.
                synchronized(leaderboardList){
                    final LeaderboardUser user = leaderboardList.get(position);
                    holder.userNameView.setText(user.getRealname());
                    
                    // When the user has no image, the placeholder drawable itself is loaded
                    // through the same transformation, so both branches give the same fitted,
                    // transformed look.
                    PhotoTransformation photoTransform = new PhotoTransformation();
                    if(user.getImage() != null){
                	Picasso.with(activity)
                	    .load(user.getImage().getUrl())
                	    .placeholder(R.drawable.bg_user_photo)
                	    .transform(photoTransform)
                	    .fit()
                	    .into(holder.photoView);
                    } else {
		                Picasso.with(activity)
		                    .load(R.drawable.bg_user_photo)
		                    .transform(photoTransform)
		                    .fit()
		                    .into(holder.photoView);
                    }
                
                    // Reset first so that a reused view from a lower row does not keep its rank
                    // number; only positions 3 and up show the number again.
                    holder.rankTextView.setVisibility(View.GONE);
                    holder.scoreView.setText(user.getScore() + "");
                    
                    // Even and odd positions alternate light and deep backgrounds. Traced: 0 gets
                    // big light with the top1 icon, 1 big deep with top2, 2 big light with top3, 3
                    // small deep with the text "4", and 4 small light with "5".
                    if(position % 2 == 0){
                        if(position < 3){
	                		v.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_light);
	                		if(position == 0)
	                			holder.rankIconView.setBackgroundResource(R.drawable.ic_top1_2x);
	                		else
	                			holder.rankIconView.setBackgroundResource(R.drawable.ic_top3_2x);
                        } else{
                        	v.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_light);
                        	holder.rankTextView.setText(position + 1 + "");
                        	holder.rankTextView.setVisibility(View.VISIBLE);
                        }
                    } else{
                    	if(position < 3){
                    		v.setBackgroundResource(R.drawable.bg_leaderboard_useritem_big_deep);
                    		holder.rankIconView.setBackgroundResource(R.drawable.ic_top2_2x);
                    	} else{
                    		v.setBackgroundResource(R.drawable.bg_leaderboard_useritem_small_deep);
                        	holder.rankTextView.setText(position + 1 + "");
                        	holder.rankTextView.setVisibility(View.VISIBLE);
                        }
                    } 
                    
                    // Tapping a row opens that user's profile by username through the host
                    // MainActivity.
                    v.setOnClickListener(new View.OnClickListener(){
                        @Override
                		public void onClick(View v){
			            	((MainActivity)getActivity()).showUserProfile(user.getUsername());
                		}
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return v;
        }

    }
    
	/**
	 * Clears the old rows on the calling thread and then fetches on a new thread. The request asks
	 * for the "mayors" board with period params taken from allTime. Parsing, adapter creation and
	 * row inflation into listLayout run back on the UI thread. The finally block calls
	 * hideProgress on the worker as soon as the request returns, which can be before the posted
	 * rows are built. If the fragment is detached at the start, the thread returns early and still
	 * hides progress.
	 */
	final void loadData(){
        // remove all the old views
	    listLayout.removeAllViews();
        refreshThread = new Thread(new Runnable(){
        	public void run(){
        		try{
        		    showProgress();
        	        final FragmentActivity activity = getActivity();
        	        if (activity == null){
        	        	return;
        	        }
        	        Bundle bundle = new Bundle();
        	        LeaderboardApi.getInstance().addPeriodParams(bundle, allTime);
        	        final ApiResponse response = LeaderboardApi.getInstance().fetchLeaderboard(activity, false, "mayors", bundle);
        	        activity.runOnUiThread(new Runnable(){
        	            public void run(){
        	                try{
        	            	    JSONObject json = new JSONObject(response.getBody());
        	            	    if (leaderboardList != null) {
        	            	        // Empties the old list object before the reference is replaced
        	            	        // by the new parse.
        	            	        leaderboardList.clear();
        	            	    }
        	            	    leaderboardList = LeaderboardApi.getInstance().parseLeaderboard(json);
        	            	    // A fresh adapter is made on every load, and each row is inflated
        	            	    // with a null convertView, so no view is reused.
        	            	    adapter = new LeaderboardAdapter(activity);
        	            	    for (int i = 0; i < leaderboardList.size(); i++) {
        	            	        View itemView = adapter.getView(i, null, listLayout);
        	            	        listLayout.addView(itemView);
        	            	    }
        	                }catch(Exception e){}
        	            }
        	        });
        		}catch(ApiException e){
        	        e.printStackTrace();
        		}catch(Exception e){
        	        e.printStackTrace();
        		}finally{
        		    hideProgress();
        		}
        	}
        });
        refreshThread.start();
	}
    
    /**
     * Shows scrollView only when users has at least one entry and hides it otherwise. The adapter
     * is created lazily on the first call.
     */
    private void refreshList(){
        FragmentActivity activity = getActivity();
        if(activity != null && isResumed()){
	        // If this is the first time loading, create the adapter
	        if(adapter == null){
	            adapter = new LeaderboardAdapter(activity);
	        }
	        
	        // Run on the ui to update the adapter
	        activity.runOnUiThread(new Runnable(){
	            public void run(){
	            	listContainer.removeAllViews();
	            	if(users.size() > 0){
	            		scrollView.setVisibility(View.VISIBLE);
	            		for(int position = 0; position <  users.size(); position++){  
	                		View itemView = adapter.getView(position, null, listContainer);
	                		listContainer.addView(itemView);
	                	}
	            	}else{
	            		scrollView.setVisibility(View.GONE);
	            	}
	            }
	        });
        }
    }
    
    /**
     * Acts only while attached and resumed. The name popped here matches the back-stack entry that
     * LeaderboardMenuFragment uses when it adds this fragment in a non-sliding host.
     */
    public void closeFragment(){
        if(getActivity() != null && isResumed()){
	    	// Remove this fragment and pop its back stack entry
	        getFragmentManager().beginTransaction().remove(this).commit();
	        getFragmentManager().popBackStack("LeaderBoardMayorListFragment", getFragmentManager().POP_BACK_STACK_INCLUSIVE);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the shared FacebookHelper as well.
        sessionManager.onActivityResult(this, requestCode, resultCode, data);
    }
}
