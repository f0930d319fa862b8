/*
 * Carries an image URL, a target width and height, and two views from the check-in adapter to
 * PlaceImageRunnable. It posts that runnable to the UI thread through the fragment's activity. The
 * thread does no other work, and nothing is posted if the fragment has no activity.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

class PlaceImageLoadThread extends Thread {
	private final String url;
	private final int width;
	private final int height;
	private final ImageView imageView;
	private final View view;
	final UserprofileCheckinedPlaceListFragment.CheckinAdapter owner;

	PlaceImageLoadThread(UserprofileCheckinedPlaceListFragment.CheckinAdapter adapter, String imgurl, int w, int h,
			ImageView v, View v2) {
		this.owner = adapter;
		this.url = imgurl;
		this.width = w;
		this.height = h;
		this.imageView = v;
		this.view = v2;
	}

	public void run() {
		FragmentActivity activity = this.owner.fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(
					new PlaceImageRunnable(this, this.url, this.width, this.height, this.imageView, this.view));
		}
	}
}
