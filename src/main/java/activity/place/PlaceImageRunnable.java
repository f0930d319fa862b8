package activity.place;

import android.view.View;
import android.widget.ImageView;

import com.taiwanyo.places.android.R;

/**
 * UI-thread step for one row's image.
 */
class PlaceImageRunnable implements Runnable {
	final PlaceImageThread thread;
	private final String url;
	private final ImageView imageView;
	private final View container;

	PlaceImageRunnable(PlaceImageThread thread, String url,
			ImageView imageView, View container) {
		this.thread = thread;
		this.url = url;
		this.imageView = imageView;
		this.container = container;
	}

	@Override
	public void run() {
		// 배경 이미지 지정을 시도한다
		com.c.a.t.a(thread.fragmentRef.context)
				.a(url)
				.a(NewsFeedListFragment.imageWidth,
						NewsFeedListFragment.imageHeight)
				.a(R.drawable.img_placelistitem_nophoto).c().a(imageView);
		// showImage runs only while the fragment is attached. The request chain above runs with
		// the ref's context either way.
		if (thread.fragmentRef.fragment.getActivity() != null) {
			thread.fragmentRef.showImage(container, url,
					thread.fragmentRef.fragment.getActivity());
		}

	}
}
