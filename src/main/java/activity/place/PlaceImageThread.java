/*
 * Background thread whose only work is to post a PlaceImageRunnable to the UI thread, where the
 * URL is loaded into the image view. If the fragment has no activity, nothing is posted and no
 * image loads.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

class PlaceImageThread extends Thread {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private final String url;
	private final ImageView imageView;
	private final View container;

	PlaceImageThread(NewsFeedListFragment.NewsFeedFragmentRef fragmentRef,
			String url, ImageView imageView, View container) {
		super();
		this.fragmentRef = fragmentRef;
		this.url = url;
		this.imageView = imageView;
		this.container = container;
	}

	@Override
	public void run() {
		FragmentActivity activity = fragmentRef.fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new PlaceImageRunnable(this, url, imageView,
					container));
		}
	}
}
