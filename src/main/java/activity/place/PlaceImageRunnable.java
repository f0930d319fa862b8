/*
 * Loads an image URL into an ImageView with Picasso on the UI thread, then hands a container view
 * and the URL to the owner. Each constructor fills one owner: the first sets imageThread, and the
 * second sets thread along with an explicit width and height.
 */
package activity.place;

import android.view.View;
import android.widget.ImageView;

import com.taiwanyo.places.android.R;
import com.squareup.picasso.Picasso;

class PlaceImageRunnable implements Runnable {
	PlaceImageThread imageThread;
	private final String url;
	private final ImageView imageView;
	private View container;
	private int width;
	private int height;
	PlaceImageLoadThread thread;
	private View view;

	PlaceImageRunnable(PlaceImageThread thread, String url,
			ImageView imageView, View container) {
		this.imageThread = thread;
		this.url = url;
		this.imageView = imageView;
		this.container = container;
	}

	PlaceImageRunnable(PlaceImageLoadThread placeImageLoadThread, String imguri, int w, int h, ImageView v,
					   View v2) {
		this.thread = placeImageLoadThread;
		this.url = imguri;
		this.width = w;
		this.height = h;
		this.imageView = v;
		this.view = v2;
	}

	@Override
	public void run() {
		// thread is set only by the second constructor. A null here means this object came from
		// PlaceImageThread, so it takes the feed path below with the feed-wide size and a
		// placeholder.
		if (this.thread != null) {
			Picasso.with(this.thread.owner.context).load(this.url).resize(this.width, this.height).centerCrop().into(this.imageView);
			if (this.thread.owner.fragment.getActivity() != null) {
				this.thread.owner.bindClickListener(this.view, this.url,
						this.thread.owner.fragment.getActivity());
			}
			return;
		}
		// 배경 이미지 지정을 시도한다
		Picasso.with(imageThread.fragmentRef.context)
				.load(url)
				.resize(NewsFeedListFragment.imageWidth,
						NewsFeedListFragment.imageHeight)
				.placeholder(R.drawable.img_placelistitem_nophoto).centerCrop().into(imageView);
		// showImage needs the activity, so it is skipped once the fragment has detached, even
		// though the image load has already been queued.
		if (imageThread.fragmentRef.fragment.getActivity() != null) {
			imageThread.fragmentRef.showImage(container, url,
					imageThread.fragmentRef.fragment.getActivity());
		}

	}
}
