/*
 * Opens the sliding menu when the host is a YoSlidingActivity. It is set as the left action bar
 * button listener in onResume, and under any other host the click does nothing.
 */
package activity.search;

import activity.YoSlidingActivity;

import android.view.View;

class OpenSlidingMenuListener implements View.OnClickListener {
	final SearchPoisFragment searchPage;
	OpenSlidingMenuListener(SearchPoisFragment searchPage) {
		this.searchPage = searchPage;
	}
	@Override
	public void onClick(View view) {
        if(searchPage.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity)searchPage.getActivity()).showMenu();
        }
    }
}
