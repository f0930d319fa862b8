package activity.place;

import android.view.View;
import android.widget.ImageView;

class PlaceImageRunnable implements Runnable {
	private final String url;
	private final int width;
	private final int height;
	final PlaceImageLoadThread thread;
	private final ImageView imageView;
	private final View view;

	PlaceImageRunnable(PlaceImageLoadThread placeImageLoadThread, String imguri, int w, int h, ImageView v,
					   View v2) {
		this.thread = placeImageLoadThread;
		this.url = imguri;
		this.width = w;
		this.height = h;
		this.imageView = v;
		this.view = v2;
	}

	public void run() {
		com.c.a.t.a(this.thread.owner.context).a(this.url).a(this.width, this.height).c().a(this.imageView);
		// The click listener is bound only while the fragment is attached, but the call above runs
		// either way.
		if (this.thread.owner.fragment.getActivity() != null) {
			this.thread.owner.bindClickListener(this.view, this.url,
					this.thread.owner.fragment.getActivity());
		}
	}
}
