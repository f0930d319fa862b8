/*
 * Returns a YoSlidingActivity host to its content view, hiding the sliding menu. It is set as the
 * right action bar button listener in onResume, and under any other host the click does nothing.
 */
package activity.search;

import activity.YoSlidingActivity;

import android.view.View;

class CloseSlidingMenuListener implements View.OnClickListener {
	final SearchPoisFragment searchPage;
	CloseSlidingMenuListener(SearchPoisFragment searchPage) {
		this.searchPage = searchPage;
	}
	@Override
	public void onClick(View view) {
		if(searchPage.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity)searchPage.getActivity()).showContent();
		}
    }
}
