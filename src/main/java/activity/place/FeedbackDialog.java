/*
 * Shows a list of feedback messages in an alert dialog, each row with a title, a message and an
 * icon chosen by its title. The items are a list of maps keyed "message", "title" and sometimes
 * "image"; they come in through newInstance and are kept in the saved-state bundle, so a dialog
 * rebuilt by the framework through the empty constructor has them again by onCreateDialog.
 * onCreateDialog inflates the layout, hides the second button and wires both buttons. The adapter
 * shows that second button when a row's title is a remove or clear-cache title. The first button
 * closes the dialog, while the second reports RESULT_OK to the target fragment.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import com.squareup.picasso.Picasso;

@SuppressLint("ValidFragment")
public class FeedbackDialog extends DialogFragment {
	
	/**
	 * Holds the dialog made by the latest newInstance call until that dialog is destroyed; each call replaces it.
	 */
	static FeedbackDialog instance;
	/**
	 * Starts empty so the no-argument constructor leaves a usable list; the constructor argument
	 * or the saved bundle replaces it.
	 */
	ArrayList<HashMap<String,String>> feedbackItems = new ArrayList<HashMap<String,String>>();
	HashMap<String,String> itemFields = new HashMap<String,String>();
	/**
	 * Second button, hidden in onCreateDialog and made visible by the adapter's getView; it is a
	 * field so the adapter can reach it.
	 */
	RelativeLayout removeDialogButton;
	View dialogView;
	/**
	 * Label of the dismiss button: set to OK when the dialog is built, switched to cancel by
	 * getView when a removal row is bound.
	 */
	TextView positiveButtonText;
	
	
	
	/**
	 * Used by the framework to recreate the fragment; the items then come from the saved bundle.
	 */
	public FeedbackDialog() {
	}
	
	@SuppressLint("ValidFragment")
	public FeedbackDialog(ArrayList<HashMap<String, String>> items) {
		
		// Stores the caller's list by reference, not a copy.
		this.feedbackItems = items;
		
	}
		
	public static FeedbackDialog newInstance(ArrayList<HashMap<String, String>> items){
				
		instance = new FeedbackDialog(items);
		
		return instance;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreateDialog reads back; an ArrayList of HashMaps of
		// Strings is serializable, so putSerializable accepts it.
		outState.putSerializable("feedbackItems", feedbackItems);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// Restores only when the bundle holds the key; otherwise the list from the constructor
		// stays.
		if (savedInstanceState != null && savedInstanceState.getSerializable("feedbackItems") != null) {
			feedbackItems = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("feedbackItems");
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_feedback_listview, null);
		
		positiveButtonText = (TextView) dialogView.findViewById(R.id.positiveBtnText);
		positiveButtonText.setText(getString(R.string.str_dialog_ok_button));
		
		removeDialogButton = (RelativeLayout) dialogView.findViewById(R.id.positive_button_in_remove_dialog);
		// Stays hidden until getView binds a remove or clear-cache title.
		removeDialogButton.setVisibility(View.GONE);
		
		builder.setView(dialogView);	
		removeDialogButton.setOnClickListener(new FeedbackPositiveListener(this));
		
		ListView menuView = (ListView)dialogView.findViewById(R.id.dialog_feedback_listview);
		// Row spacing comes from the item layout rather than from list dividers.
		menuView.setDivider(null);
		menuView.setDividerHeight(0);
		// The adapter is attached only after both button fields are set, because getView writes to
		// removeDialogButton and positiveButtonText.
		FeedbackListAdapter listAdapter = new FeedbackListAdapter(getActivity(),feedbackItems);
 
		menuView.setAdapter(listAdapter);
		
		RelativeLayout positiveButton = (RelativeLayout)dialogView.findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(new FeedbackDismissListener(this));
		AlertDialog dialog = builder.create();
		return dialog;
		 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Removes this fragment from its manager; commitAllowingStateLoss lets the commit go
		// through even after the activity has saved its state.
		getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		// Clears the static reference only if no newer newInstance call has replaced it.
		if (instance == this) {
			instance = null;
		}
		System.gc();
	}
	
	/**
	 * Binds each item map into a row with a title, a message and an icon.
	 */
	class FeedbackListAdapter extends BaseAdapter{
		
		ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String,String>>();
		private Context context;
		ViewHolder holder;
		
		public FeedbackListAdapter( Context context,ArrayList<HashMap<String,String>>  items){
			
			this.context = context;
			this.items = items;
			
		}

		@Override
		public int getCount() {
			return items.size();

		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports the same id, 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater viewInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// A new row is inflated only when there is no recycled one; the ViewHolder stored as
			// the tag saves repeated findViewById calls on reuse.
			if(convertView == null){
				convertView = viewInflater.inflate(R.layout.dialog_feedback_list_item, null);
				holder = new ViewHolder();
				holder.messageView = (TextView)convertView.findViewById(R.id.feedback_message);
				holder.titleView = (TextView)convertView.findViewById(R.id.dialogTitle);
				holder.imageView = (ImageView)convertView.findViewById(R.id.feedback_dialog_imageView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}

			// Row data is read from the dialog's own feedbackItems list.
			HashMap<String,String> map = feedbackItems.get(position);
			
			String message = map.get("message");
			String title = map.get("title");
			
			holder.messageView.setText(message);
			holder.titleView.setText(title);
			
			
			// Pick the icon by the item's title; reward and winner items load their own image
			if(getString(R.string.str_reward).equals(title)){
				// The four award titles load the URL under the item's "image" key, each showing
				// its own placeholder drawable until the image arrives.
				Picasso.with(context).load(map.get("image"))
				.fit().placeholder(R.drawable.ic_feedbackdialog_badge_n).into(holder.imageView);
				
			}else if(getString(R.string.str_mayor).equals(title)){
				Picasso.with(context).load(map.get("image"))
				.fit().placeholder(R.drawable.ic_feedbackdialog_winners_mayorship).into(holder.imageView);
			}else if(getString(R.string.str_checkin).equals(title)){
				Picasso.with(context).load(map.get("image"))
				.fit().placeholder(R.drawable.ic_feedbackdialog_winners_checkin).into(holder.imageView);
			}else if(getString(R.string.str_review).equals(title)){
				Picasso.with(context).load(map.get("image"))
				.fit().placeholder(R.drawable.ic_feedbackdialog_winners_review).into(holder.imageView);
			}else if(getString(R.string.str_error).equals(title)){
				// From here on, titles use fixed drawables only: the problem icon for error and
				// failure titles, the OK icon for success titles.
				Picasso.with(context).load(R.drawable.ic_feedbackdialog_problem)
				.fit().into(holder.imageView);
			}else if(getString(R.string.title_report_problem).equals(title)){
				Picasso.with(context).load(R.drawable.ic_feedbackdialog_ok)
				.fit().into(holder.imageView);
			}else if(getString(R.string.str_report_problem_fail).equals(title)){
				Picasso.with(context).load(R.drawable.ic_feedbackdialog_problem)
				.fit().into(holder.imageView);
			}else if(getString(R.string.str_dialog_edit_profile_update_success_title).equals(title)){
				Picasso.with(context).load(R.drawable.ic_feedbackdialog_ok)
				.fit().into(holder.imageView);
			}else if("facebook 登入".equals(title)){
				// Compares against a fixed literal instead of a string resource, so only that
				// exact text matches.
				Picasso.with(context).load(R.drawable.ic_search_by_fb)
				.fit().into(holder.imageView);
			}
			else if(getString(R.string.str_dialog_title_remove).equals(title) || getString(R.string.str_clear_cache_title).equals(title)){
				
				// Once any row has a remove or clear-cache title, the second button stays visible
				// and the first reads cancel, because getView never hides it again.
				removeDialogButton.setVisibility(View.VISIBLE);
				positiveButtonText.setText(getString(R.string.str_dialog_btn_cancel));
				
				Picasso.with(context).load(R.drawable.ic_feedbackdialog_problem)
				.fit().into(holder.imageView);
			}
			else{
				// Any title not matched above falls back to the problem icon.
				Picasso.with(context).load(R.drawable.ic_feedbackdialog_problem)
				.fit().into(holder.imageView);
			}
			
		
			return convertView;
		}
		
		class ViewHolder {
	    	TextView messageView;
	    	TextView titleView;
	    	ImageView imageView;
	    }
	
	}


}
