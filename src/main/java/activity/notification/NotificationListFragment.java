/*
 * Shows the user's notifications in a pull-to-refresh list whose rows come from a static list
 * shared with background loader threads. Refresh and load-more callbacks start
 * LoadNotificationsThread or LoadMoreNotificationsThread when the network is up. Those threads
 * fill the list and post runnables that call refreshAdapter, stopListLoading and hideLoading on
 * the UI thread. The adapter reads the list under its lock, binds each row, and starts a mark-read
 * request for unread rows. popOnExit decides whether back or a later resume removes the fragment.
 */
package activity.notification;

import activity.BaseFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Notification;
import lib.util.NetworkUtils;
import lib.util.image.PhotoTransformation;

import org.apache.commons.lang3.StringUtils;

import ui.custom.XListView;

@SuppressLint("ValidFragment")
public class NotificationListFragment extends BaseFragment implements XListView.RefreshLoadListener {

	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	/**
	 * Static, so it outlives fragment instances; it stays null until the first successful load
	 * creates it, and refreshAdapter builds no adapter before then.
	 */
	static List<Notification> notifications = null;
	/**
	 * True until NotificationLoadedRunnable clears it or reload is called; while it is true, back
	 * and later resumes remove this fragment from the back stack.
	 */
	boolean popOnExit = true;
	/**
	 * Set by back and cleared whenever a load starts; the loader threads check it before posting
	 * results to the UI thread.
	 */
	boolean cancelled = false;
	private boolean firstResume = true;

	private LayoutInflater inflater;
	private XListView listView;
	private NotificationAdapter adapter;

	ImageView noContentImage;
	TextView noContentText;

	/**
	 * firstLoad only chooses the tag passed to handleNetworkUnavailable when offline; each call
	 * clears cancelled first so the new thread's results can be posted.
	 */
	private void loadData(boolean firstLoad) {
		cancelled = false;
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			new LoadNotificationsThread(this).start();
		}
		else {
			if(firstLoad) {
				handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
			}
			else {
				handleNetworkUnavailable("Reload_NetworkUnavailable");
			}
		}
	}

	/**
	 * Clears popOnExit before the call, so loadData always receives false here and uses the reload
	 * tag when offline.
	 */
	private void reload() {
		popOnExit = false;
		loadData(popOnExit);
		
	}

	private void loadMore() {
		cancelled = false;
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			new LoadMoreNotificationsThread(this).start();
		}
		else {
			handleNetworkUnavailable("LoadMore_NetworkUnavailable");
		}
		
	}

	/**
	 * The adapter calls this for each unread row it binds, and each call starts a MarkReadThread;
	 * when offline it reports under the load-more tag.
	 */
	public void markRead(int itemId) {
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			new MarkReadThread(this).start();
		}
		else {
			handleNetworkUnavailable("LoadMore_NetworkUnavailable");
		}
	}

	/**
	 * With false, the existing adapter is notified, or one is created on first use; with true, a
	 * new adapter replaces it so every visible row is rebound. Nothing happens while the list is
	 * still null.
	 */
	public void refreshAdapter(boolean reloadLisView) {
		if(notifications != null) {
			if(!reloadLisView) {
				if(adapter == null) {
					adapter = new NotificationAdapter(getActivity());
					this.listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
			else {
			//	reload all rows
				adapter = new NotificationAdapter(getActivity());
				this.listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			}
		}
	}

	public void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setXListViewListener(this);
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			showLoading();
			loadData(popOnExit);
		}
		else {
			handleNetworkUnavailable("FirstLoadData_NetworkUnavailable");
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_userfanslist, container, false);	
		noContentImage = (ImageView) view.findViewById(R.id.noContentImage);
		noContentText = (TextView) view.findViewById(R.id.noContentText);
		noContentImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.GONE);
		
		listView = (XListView) view.findViewById(R.id.userfanslist);
		listView.setPullLoadEnable(true);
		

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
    public void onResume() {
    	super.onResume();
    	if (getActivity() == null) {
    		hideLoading();
    		closeFragment();
    	}
        else {	
        // on later resumes, stop loading and leave if nothing was loaded yet
          if (firstResume){
          	firstResume = false;
          }  
          else {
          	hideLoading();
            stopListLoading();
            if(popOnExit) {
    			getFragmentManager().beginTransaction().remove(this).commit();
    			getFragmentManager().popBackStack("NotificationListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    		}
         
          }
        // Drawer
          setLeftButtonListener(new OpenMenuListener(this));            
          // On every resume that has an activity, the right button is set to open the secondary
          // sliding menu and the left button, set just above, opens the main one.
          setRightButtonListener(new SlideMenuListener(this));
    	}
    }

	public void closeFragment()
	{
		getFragmentManager().beginTransaction().remove(this).commit();
		getFragmentManager().popBackStack("NotificationListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public boolean onBackPressed() {
		// cancelled is set first so a loader still running will not post its results. The method
		// returns true when popOnExit made it remove the fragment itself, and false otherwise.
		boolean state = true;
		cancelled = true;
		stopListLoading();
		hideLoading(); 		
		if(popOnExit) {
			getFragmentManager().beginTransaction().remove(this).commit();
			getFragmentManager().popBackStack("NotificationListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			state = true;
		}
		else {
			state = false;
    	}
		return state;
	}

	/**
	 * Binds rows directly from the static notifications list, and every access to that list
	 * happens under its lock because loader threads change it in the background.
	 */
	class NotificationAdapter extends BaseAdapter {

		final NotificationListFragment fragment = NotificationListFragment.this;

		private Context context;

		public NotificationAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			synchronized (notifications) {
				return notifications.size();
			}
		}

		@Override
		public Object getItem(int i) {
			synchronized (notifications) {
				return notifications.get(i);
			}
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView;
			LayoutInflater inflater = (LayoutInflater) 
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
			// A new row is inflated and its child views are cached in a ViewHolder tag; a recycled
			// convertView reuses the holder it already carries.
			if(convertView == null) {
				rowView = inflater.inflate(R.layout.notoficationlist_item, null, false);
				holder = new ViewHolder();
				holder.upperLayout = (RelativeLayout) rowView.findViewById(R.id.upper);
				holder.bodyLayout = (RelativeLayout) rowView.findViewById(R.id.notificationBodyLayout);
				holder.newIconLayout = (RelativeLayout) rowView.findViewById(R.id.newnotificationiconlayout);
				holder.message = (TextView) rowView.findViewById(R.id.notificationMessage);
				holder.time = (TextView) rowView.findViewById(R.id.notificationTime);
				holder.photo = (ImageView) rowView.findViewById(R.id.imgUserPhoto);
				rowView.setTag(holder);
			} else {
				rowView = convertView;
				holder = (ViewHolder) rowView.getTag();
			}

			// Any exception is logged and the row's content and tap actions are cleared, so a
			// recycled view does not keep showing its previous item.
			try {
				synchronized (notifications) {
					// The position can exceed the size when a loader thread shrinks the list
					// between getCount and this call; the fragment then removes itself if it is
					// resumed.
					if(position >= notifications.size())
					{
						if ( getActivity() != null && isResumed()) {
							getFragmentManager().beginTransaction().remove(NotificationListFragment.this).commit();
							getFragmentManager().popBackStack("NotificationListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
					}
					else
					{
						final Notification notification = notifications.get(position);
						String noticeTextString = notification.getMessage();
						if(noticeTextString != null) {
							// An unread row gets the NEW prefix, a fixed background color and the
							// new-icon badge, and each bind of such a row starts another mark-read
							// request.
							if(!notification.isRead()) {
								holder.message.setText("(NEW!) " + noticeTextString);
								holder.upperLayout.setBackgroundColor(Color.parseColor("#d8d6d0"));
								holder.upperLayout.invalidate();
								holder.newIconLayout.setVisibility(View.VISIBLE);
								markRead(notification.getId());
							} else {
								holder.message.setText(noticeTextString);
								holder.upperLayout.setBackgroundResource(R.drawable.bg_item);
								holder.newIconLayout.setVisibility(View.GONE);
							}
						}
						SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
						Date checkinDate = notification.getDate();
						Calendar calender = Calendar.getInstance();
						long m = calender.getTimeInMillis();
						calender.setTime(checkinDate);
						long m1 = calender.getTimeInMillis();
						m = m - m1; //time diff
						// m is the notification's age in milliseconds. For a 90-minute-old item, m
						// = 5,400,000, giving hr = 1 and min = 30, so it shows hours; at 30
						// minutes, hr = 0 and min = 30. The date appears only from 25 whole hours
						// on, because hr > 24.
						long min = m / 60000 % 60;
						long hr = m / 3600000;
						if(hr > 24) {
							String publishTime = format.format(checkinDate);
							holder.time.setText(publishTime);							
						} else if(hr >= 1) {
							holder.time.setText(hr + " " + getResources().getString(R.string.str_newsfeed_hour_ago));
						} else {
							holder.time.setText(min + " " + getResources().getString(R.string.str_newsfeed_min_ago));
						}
						
						final Notification.Actor user = notification.getActor();
						final String userPhotoUrl = user.getPhotoUrl();
						PhotoTransformation transformation = new PhotoTransformation();
						// A null or empty photo URL falls back to the no-photo drawable, and every
						// branch applies the same transformation and fit so all rows are sized
						// alike.
						if(userPhotoUrl != null) {   	        	
							if(!StringUtils.isEmpty(userPhotoUrl)) {
								Picasso.with(context).load(userPhotoUrl)
									.placeholder(R.drawable.img_placelistitem_nophoto)
									.transform(transformation)
									.fit()
									.into(holder.photo);
							} else {
								Picasso.with(getActivity()).load(R.drawable.img_placelistitem_nophoto)
									.transform(transformation)
									.fit()
									.into(holder.photo);
							}    	        
						} else {
							Picasso.with(getActivity())
								.load(R.drawable.img_placelistitem_nophoto)
								.transform(transformation)
								.fit()
								.into(holder.photo);    					    					    				
						}			
						// Picks the body tap action by notification type: 0 and 1 open the item, 2
						// opens the actor's profile and 3 opens the related item, while other
						// types set no listener here.
						switch(notification.getType()) {
							case 0 : holder.bodyLayout.setOnClickListener(new NotificationItemTapListener(this, notification));            		            		
							break;               
							case 1 : holder.bodyLayout.setOnClickListener(new NotificationItemClickListener(this, notification));
							break;
							case 2 : holder.bodyLayout.setOnClickListener(new ActorNameClickListener(this, user));
							
							break;
							case 3 : holder.bodyLayout.setOnClickListener(new NotificationActionListener(this, notification));
							break;

						}

						// while click notice actor photo, go into account page
						holder.photo.setOnClickListener(new ActorPhotoClickListener(this, user));                          
					}
				}
			}
			catch(final Exception e) {
				Log.e("NotificationListFragment", "Failed to bind notification row", e);
				holder.message.setText("");
				holder.time.setText("");
				holder.newIconLayout.setVisibility(View.GONE);
				holder.bodyLayout.setOnClickListener(null);
				holder.photo.setOnClickListener(null);
				// Cancels any pending image load so it cannot land in this recycled view after the
				// placeholder is set.
				Picasso.with(context).cancelRequest(holder.photo);
				holder.photo.setImageResource(R.drawable.img_placelistitem_nophoto);
			}

			return rowView;
		}

		class ViewHolder {
			RelativeLayout upperLayout;
			RelativeLayout bodyLayout;
			RelativeLayout newIconLayout;

			TextView message;
			TextView time;

			ImageView photo;
		}
	}

	@Override
	public void onRefresh() {
		reload();

	}

	@Override
	public void onLoadMore() {
		loadMore();

	}
}
