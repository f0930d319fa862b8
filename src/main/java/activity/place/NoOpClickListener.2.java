package activity.place;

import android.view.View;

/**
 * Clicks on views using this listener have no effect.
 */
class NoOpClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;

	NoOpClickListener(
			NewsFeedListFragment.NewsFeedFragmentRef fragmentRef) {
		this.fragmentRef = fragmentRef;
	}

	@Override
	public void onClick(View v) {

	}

}
