/*
 * Friend-search screen with three buttons, each bound to a listener that searches by account,
 * email or Facebook friends. On resume it sets the title-bar buttons to open and close the sliding
 * menu. closeFragment removes the fragment and pops the back stack through its
 * "SearchFriendFragment" entry.
 */
package activity.search;

import activity.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.taiwanyo.places.android.R;

public class SearchFriendFragment extends BaseFragment {

	private Bundle savedState;
	private View rootView;

	private ImageButton byYoAccountButton;
	private ImageButton byEmailButton;
	private ImageButton byFacebookButton;

	/**
	 * Acts only while attached and resumed, so calls from a paused or detached fragment are
	 * ignored.
	 */
	public void closeFragment() {
		if (getActivity() != null && this.isResumed()) {
			getFragmentManager().beginTransaction().remove(this).commit();
			// POP_BACK_STACK_INCLUSIVE also pops the named entry itself, not only the entries
			// above it.
			getFragmentManager().popBackStack("SearchFriendFragment",
					getFragmentManager().POP_BACK_STACK_INCLUSIVE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		savedState = savedInstanceState;
		rootView = inflater.inflate(R.layout.fragment_searchfriend, container,
				false);

		// findViewById returns null for an id missing from fragment_searchfriend, and the
		// setOnClickListener call after it would then throw.
		byYoAccountButton = (ImageButton) rootView
				.findViewById(R.id.searchfriend_byyoaccount_btn);
		byYoAccountButton.setOnClickListener(new AccountSearchListener(this));

		
		byEmailButton = (ImageButton) rootView
				.findViewById(R.id.searchfriend_byemail_btn);
		byEmailButton.setOnClickListener(new EmailSearchListener(this));

		byFacebookButton = (ImageButton) rootView
				.findViewById(R.id.searchfriend_byfbfriends_btn);
		byFacebookButton.setOnClickListener(new FacebookSearchListener(this));
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The title-bar listeners are set only while an activity is attached, and they are set
		// again on every resume.
		if (getActivity() == null) {
			hideLoading();
			closeFragment();
		} else {
			// Left opens the sliding menu and right closes it; both act only under a
			// YoSlidingActivity host.
			setLeftButtonListener(new OpenFriendMenuListener(this));
			setRightButtonListener(new CloseFriendMenuListener(this));
		}

	}

}
