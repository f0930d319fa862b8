/*
 * Fetches the friend list with one asynchronous Graph request, drops the users the filter rejects
 * and shows the rest by name in a ListView built in code. The chosen ids live in selectedIds,
 * apart from the rows, so a new answer rebuilds the rows and then checks them again from the set.
 * shown holds the kept users in row order, and every click maps a row position to a user through
 * it. Errors, selection changes and the Done click go to the picker's inherited listeners, each
 * only when one is set.
 */
package activity.place;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.PickerFragment;
import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * The signed-in user's Facebook friends (Graph "me/friends") as a list to check, with a Done button
 * when the "com.facebook.widget.PickerFragment.ShowTitleBar" argument is true. Only the friends the
 * filter keeps are shown; the checked ids stay chosen while the filter changes.
 */
public class FriendPickerFragment2 extends PickerFragment<GraphUser> implements AdapterView.OnItemClickListener,
		View.OnClickListener, Request.Callback {
	/**
	 * Kept in insertion order and free of duplicates; onCompleted never clears it, so the choice
	 * outlives a reload.
	 */
	private final LinkedHashSet<String> selectedIds = new LinkedHashSet<String>();
	private final List<GraphUser> shown = new ArrayList<GraphUser>();
	private ListView listView;

	public FriendPickerFragment2() {
	}

	public FriendPickerFragment2(Bundle args) {
		setArguments(args);
	}

	/**
	 * ids is the comma-joined list PickerDoneListener made.
	 */
	public void setInitialSelection(String ids) {
		// Splitting "a,b" adds two ids; an id that is already chosen is not added twice.
		selectedIds.addAll(Arrays.asList(ids.split(",")));
	}

	public Collection<String> getSelectedIds() {
		return selectedIds;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		if (getArguments() != null && getArguments().getBoolean("com.facebook.widget.PickerFragment.ShowTitleBar")) {
			Button done = new Button(getActivity());
			done.setText(R.string.str_friendpicker_done);
			done.setOnClickListener(this);
			root.addView(done);
		}
		listView = new ListView(getActivity());
		// Multiple choice only when the MultiSelect argument is true; without it, or without
		// arguments, one row can be checked.
		listView.setChoiceMode(getArguments() != null && getArguments().getBoolean(
				"com.facebook.widget.FriendPickerFragment.MultiSelect") ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		// Height 0 with weight 1 gives the list all the space left under the Done button.
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	/**
	 * Asks the Graph for the friends of the active session; the answer is shown when it arrives.
	 */
	public void loadData(boolean forceReload) {
		new Request(Session.getActiveSession(), "me/friends", null, HttpMethod.GET, this).executeAsync();
	}

	@Override
	public void onCompleted(Response response) {
		GraphObject result = response.getGraphObject();
		// An answer without a Graph object is a failure: the error listener, if set, gets a
		// FacebookException and the rows stay as they were.
		if (result == null) {
			if (onErrorListener != null) {
				onErrorListener.onError(this, new FacebookException());
			}
			return;
		}
		JSONArray data = (JSONArray) result.getProperty("data");
		shown.clear();
		List<String> names = new ArrayList<String>();
		// A missing data array leaves the list empty instead of failing.
		for (int i = 0; data != null && i < data.length(); i++) {
			GraphUser user = GraphObject.Factory.create(data.optJSONObject(i), GraphUser.class);
			if (filter == null || filter.includeItem(user)) {
				shown.add(user);
				names.add(user.getName());
			}
		}
		// Rows are rebuilt only once the view exists; a new adapter starts unchecked, so the
		// chosen ids are checked again.
		if (listView != null) {
			listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
			showInitialSelection();
		}
	}

	/**
	 * Checks the shown friends whose ids are chosen.
	 */
	public void showInitialSelection() {
		for (int i = 0; i < shown.size(); i++) {
			listView.setItemChecked(i, selectedIds.contains(shown.get(i).getId()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In single mode the earlier choice is dropped first, so at most one id stays chosen.
		if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
			selectedIds.clear();
		}
		// The position indexes shown, which lines up with the adapter's names.
		String userId = shown.get(position).getId();
		if (listView.isItemChecked(position)) {
			selectedIds.add(userId);
		} else {
			selectedIds.remove(userId);
		}
		if (onSelectionChangedListener != null) {
			onSelectionChangedListener.onSelectionChanged(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (onDoneButtonClickedListener != null) {
			onDoneButtonClickedListener.onDoneButtonClicked(this);
		}
	}
}
