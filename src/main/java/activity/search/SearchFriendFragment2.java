/*
 * Fragment that finds friends by account name or hashed email, or lists Facebook friends, and
 * shows each hit as a row in a scroll view. A search starts SearchThread3 on a background thread,
 * which passes the server response to loadFriends. loadFriends replaces the shared friends list
 * under its lock, then refreshResults posts UpdateResultsRunnable to the UI thread, which builds
 * one row per user through SearchResultAdapter. The searchBy argument read in onCreateView picks
 * the mode; "fbfriend" hides the header and opens a Facebook session whose callback starts loader
 * threads. Fragment arguments holding searchBy must be supplied before the view is created.
 */
package activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import activity.BaseFragment;
import lib.api.facebook.FacebookHelper;
import lib.api.friend.FriendListApi;
import lib.api.model.User;
import lib.util.ApiResponse;
import lib.util.image.CircleTransform;
import ui.custom.YoEditText;
import com.squareup.picasso.Picasso;

public class SearchFriendFragment2 extends BaseFragment {
	/**
	 * Last query taken from the search box by DrawableClickHandler.
	 */
	String searchQuery;
	/**
	 * Search mode from the fragment arguments; the shown code acts on "account", "email" and
	 * "fbfriend".
	 */
	String searchBy;
	YoEditText searchText;
	LinearLayout searchResultLayout;
	ScrollView searchResultScroll;
	SearchResultAdapter adapter;
    private Bundle savedState;
    
    private RelativeLayout headLayout;
    
    /**
     * Filled by background threads and read on the UI thread; the adapter and loadFriends lock on
     * this list itself.
     */
    List<User> friends = new ArrayList<User>();
    
    
    
    private View rootView;
    
    /**
     * One helper shared by every instance, fetched once when the class loads.
     */
    private static FacebookHelper facebookHelper;
    
    static {
    	facebookHelper = (FacebookHelper) FacebookHelper.getInstance();
    }
    
    /**
     * Latest search thread, kept so onResume can interrupt it.
     */
    private Thread searchThread;
    
    /**
     * Each byte becomes two lowercase hex digits, high nibble first, so a 16-byte digest gives 32
     * characters. The 0x0f masks keep sign-extended bytes in range: byte -1 gives (-1 >> 4) & 0x0f
     * = 15 and -1 & 0x0f = 15, so "ff".
     */
    private String bytesToHex(byte[] b) {
        char hexDigit[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                      '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuffer buf = new StringBuffer();
        for (int j=0; j<b.length; j++) {
            buf.append(hexDigit[(b[j] >> 4) & 0x0f]);
            buf.append(hexDigit[b[j] & 0x0f]);
        }

        return buf.toString();
    } 
    /**
     * Acts only while the helper reports OPENED. A session that is neither open nor closed is
     * opened for reading with this same callback. If it is then open, SessionLoadThread runs; an
     * already open session runs SessionMaxLoadThread instead. Either thread needs an attached
     * fragment and a non-empty access token; a detached fragment just hides the loading indicator.
     */
    public class FacebookStatusCallback implements Session.StatusCallback {
		final SearchFriendFragment2 outer = SearchFriendFragment2.this;

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (facebookHelper.getSessionState().equals(SessionState.OPENED)) {
				
				if (session != null && !session.isOpened() && !session.isClosed()) {
					session.openForRead(new Session.OpenRequest(SearchFriendFragment2.this.getActivity()).setCallback(statusCallback));
					if (session.isOpened()) {
						if (getActivity() != null) {
							if (session.getAccessToken() != null && (!StringUtils.isEmpty(session.getAccessToken()))) {
								new SessionLoadThread(this, session).start();
							}
						} else {
							hideLoading();
						}
					}				
				}
				else if (session.isOpened()) {
					if (getActivity() != null) {
						if (session.getAccessToken() != null && (!StringUtils.isEmpty(session.getAccessToken()))) {
							new SessionMaxLoadThread(this, session).start();
						}
					} else {
						hideLoading();
					}
				}
			}
		}
		
	}
    
    
    /**
     * The same callback goes to initSession, openSession and openForRead, so every session change
     * reaches FacebookStatusCallback.
     */
    private Session.StatusCallback statusCallback = new FacebookStatusCallback();
    
    
    
    /**
     * In the shown code, UpdateResultsRunnable calls getView directly with a null convertView, so
     * every call inflates a fresh row and its holder.
     */
    class SearchResultAdapter extends BaseAdapter {

    	final SearchFriendFragment2 outer = SearchFriendFragment2.this;
    	private Context context;

    	public SearchResultAdapter(Context context) {
    		this.context = context;
    	}

    	class ResultViewHolder {
    		TextView userNameView;
    		TextView userFullNameView;
    		ImageView photoView;
    	}

    	@Override
    	public int getCount() {
    		synchronized (friends) {
    			return friends.size();
    		}
    	}

    	@Override
    	public Object getItem(int position) {
    		synchronized (friends) {
    			return friends.get(position);
    		}
    	}

    	@Override
    	public long getItemId(int position) {
    		return 0;
    	}

    	@Override
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		LayoutInflater inflater = (LayoutInflater) context
    				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		final FragmentActivity activity = getActivity();
    		// Without an activity no row is built, since Picasso below needs it as its context.
    		if (activity == null) {
    			return null;
    		}
    		View rowView; 

    		if (convertView == null) {
    			rowView = inflater.inflate(R.layout.searchfriendlist_item, null, false);
    			// configure view holder
    			ResultViewHolder viewHolder = new ResultViewHolder();
    			viewHolder.userNameView = (TextView) rowView.findViewById(R.id.userName);
    			viewHolder.userFullNameView = (TextView) rowView.findViewById(R.id.userFullName);
    			viewHolder.photoView = (ImageView) rowView.findViewById(R.id.imgUserPhoto);
    			rowView.setTag(viewHolder);
    		} else {
    			rowView = convertView;
    		}

    		// fill data
    		final ResultViewHolder holder = (ResultViewHolder) rowView.getTag();
    			// Any failure while filling, such as an index past a list that loadFriends just
    			// shrank, is swallowed and the row is returned as filled so far.
    			try {
    				synchronized (friends) {
    					final User user = friends.get(position);
    					// fill data into the view
    					holder.userNameView.setText(user.getUsername());
    					holder.userFullNameView.setText(user.getFullName());
    					CircleTransform t = new CircleTransform(7, 0);
    					// A user with a photo loads it from its URL with the default image as
    					// placeholder; otherwise the default image itself is shown,
    					// center-cropped.
    					if (user.getPhoto() != null) {
    						Picasso.with(activity)
    						.load(user.getPhoto().getUrl())
    						.placeholder(R.drawable.bg_user_photo)
    						.transform(t).fit()
    						.into(holder.photoView);
    					} else {
    						Picasso.with(activity)
    						.load(R.drawable.bg_user_photo)
    						.transform(t)
    						.fit().centerCrop()
    						.into(holder.photoView);
    					}

    					rowView.setOnClickListener(new UserClickListener(this, user));
    				}
    			} catch (Exception ex) {
    			}
    		return rowView;
    	}

    }
    
    
    /**
     * An unparsable body leaves object null. The list is still cleared, and if parsing the users
     * then fails it stays empty, so a bad response shows as no results rather than keeping old
     * ones. Clear and refill happen under one lock, so the adapter never reads a half-filled list.
     */
    void loadFriends(ApiResponse response) {
    	JSONObject object = null;
		try{
			object = new JSONObject(response.getBody());
		} catch(JSONException ex) {
		} catch (Exception ex) {
		}
		synchronized(friends) {
			friends.clear();
			try {
				friends.addAll(FriendListApi.getInstance().parseUserList(object).getItems());
			} catch (Exception e) {
			}
		}
		refreshResults();
    }
    
    /**
     * Each call starts another thread without stopping earlier ones; only the latest is
     * remembered.
     */
    void startSearch(String query) {
		searchThread = new SearchThread3(this, query);
		searchThread.start();
	}
    
    
    /**
     * Lowercase hex MD5 of the string's bytes in the platform default charset, always 32
     * characters on success. A null input or a hashing failure prints the stack trace and returns
     * null.
     */
    final String md5Hash(String hash) {
        String result = null;
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(hash.getBytes());
            result = bytesToHex(m.digest());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return result;
    }
    
    private void openFacebookSession() {
    	if ("fbfriend".equals(searchBy)) {
    		// initSession gets the state captured in onCreateView, so this must run after
    		// savedState is set.
    		facebookHelper.initSession(SearchFriendFragment2.this, this.savedState, statusCallback);
    		facebookHelper.openSession(SearchFriendFragment2.this, statusCallback);
    	}
    }
    
    private void refreshResults() {
    	final FragmentActivity activity = getActivity();
    	// Results loaded while the fragment is paused or detached are not drawn until a later
    	// refresh.
    	if (activity == null || (!isResumed())) {
    		return;
    	}
    	// Created lazily here so UpdateResultsRunnable always finds an adapter.
    	if (adapter == null) {
    		adapter = new SearchResultAdapter(activity);
    	}
    	activity.runOnUiThread(new UpdateResultsRunnable(this));
    	
    	
    }
    
    public void closeSearch() {
		if (getActivity() != null && isResumed()) {
			FragmentManager manager = this.getFragmentManager();
			FragmentTransaction fragTransaction = manager.beginTransaction();
			fragTransaction.remove(this);
			fragTransaction.commit();
			// Also pops the back stack down through the entry named "SearchFriendListFragment".
			manager.popBackStack("SearchFriendListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results so Facebook login replies reach the session helper.
		facebookHelper.onActivityResult(SearchFriendFragment2.this, requestCode, resultCode, data);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
		// Attach and detach both hide the loading indicator, so none is left over from an earlier
		// host.
		hideLoading();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.savedState = savedInstanceState;
		rootView = inflater.inflate(R.layout.fragment_searchfriendlist, container, false);
		headLayout = (RelativeLayout) rootView.findViewById(R.id.headRelativeLayout);
		searchResultLayout = (LinearLayout) rootView.findViewById(R.id.searchResultLayout);
		searchBy = getArguments().getString("searchBy");
		searchText = (YoEditText) rootView.findViewById(R.id.searchText);
		// Email mode gets no text watcher, so there a search starts only from the drawable tap.
		searchText.setOnFocusChangeListener(new SearchHintFocusListener(this));
		searchText.setDrawableClickListener(new DrawableClickHandler(this));
		if (!"email".equals(searchBy)) {
			searchText.addTextChangedListener(new FriendSearchTextWatcher(this));
		}
		searchResultScroll = (ScrollView) rootView.findViewById(R.id.searchResult);
		// Hidden until UpdateResultsRunnable finds at least one user.
		searchResultScroll.setVisibility(View.GONE);
		
		if ("fbfriend".equals(searchBy)) {
			headLayout.setVisibility(View.GONE);
			openFacebookSession();
		}
		else {
			headLayout.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		hideLoading();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// With an activity, the title-bar buttons open and close the sliding menu. Without one,
		// the running search is interrupted and loading is hidden before closeSearch is called.
		if (this.getActivity() != null) {
			setLeftButtonListener(new ShowMenuClickListener(this));
			setRightButtonListener(new HideMenuClickListener(this));
		} else {
			if (searchThread != null) {
				searchThread.interrupt();
			}
			hideLoading();
			closeSearch();
		}

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	
	
	
}
