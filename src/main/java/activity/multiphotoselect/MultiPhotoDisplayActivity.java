/*
 * Shows a read-only three-column grid of the photos passed in the launching Intent and opens a
 * preview dialog when one is tapped. onCreate reads the Photo list, derives parallel URL and name
 * lists, builds the image-loader options and attaches DisplayAdapter. Each getView binds a
 * DisplayClickListener that calls showPreview, which creates a PreviewDialogFragment. The lists
 * live in static fields, so the adapter reads whatever the latest onCreate filled.
 */
package activity.multiphotoselect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.List;

import lib.api.model.Photo;

public class MultiPhotoDisplayActivity extends FragmentActivity {

	/**
	 * Parallel to imageNames: entry i of each list comes from the same Photo, and getView indexes
	 * both by grid position.
	 */
	private static ArrayList<String> imageUrls;
	private static ArrayList<String> imageNames;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private static  List<Photo> mPhotos;
	private DisplayImageOptions options;
	Activity mAct = this;
	private DisplayAdapter adapter;

	/**
	 * Setting the listener replaces any earlier one, so a recycled cell opens the preview for the
	 * position it now shows.
	 */
	private void bindPreviewClick(View view, String imageName, String imageUrl,
			Context mContext) {
		view.setOnClickListener(new DisplayClickListener(this, imageUrl,
				imageName, mContext));

	}

	/**
	 * Package-private so DisplayClickListener can call it. Each call builds a new dialog fragment
	 * and shows it under the tag dialog.
	 */
	final void showPreview(String imageName, String imageUrl, Context mContext) {
		PreviewDialogFragment previewDlg = PreviewDialogFragment.newInstance(
				imageName, imageUrl, mContext);
		previewDlg.show(getSupportFragmentManager(), "dialog");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gallery_image_grid);

		imageUrls = new ArrayList<String>();
		imageNames = new ArrayList<String>();

		// The launching Intent must carry an images list, because the loop dereferences the result
		// directly.
		mPhotos = getIntent().getParcelableArrayListExtra("images");
		for (Photo photos : mPhotos) {
			imageUrls.add(photos.getUrl());
			// The name is the URL from character index 67 to its end. URLs must be at least 67
			// characters long, and a URL of exactly 67 gives an empty name.
			imageNames.add(photos.getUrl().substring(67,
					photos.getUrl().length()));
		}

		// Thumbnails are cached in memory and on disk. A stub shows while loading, a no-photo
		// image replaces an empty URI, and corners are rounded by 10 px.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.stub_image)
				.showImageForEmptyUri(R.drawable.img_placelistitem_nophoto).cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(10)).build();

		adapter = new DisplayAdapter(this, imageUrls);

		GridView imagegrid = (GridView) findViewById(R.id.gallery_gridview);
		imagegrid.setAdapter(adapter);

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Three columns with 5 px of slack; for example, a 1080 px screen gives 1075 / 3,
		// truncated to 358 px per column.
		imagegrid.setColumnWidth((int) ((float) (metrics.widthPixels - 5) / 3));
		TextView txtView = (TextView) findViewById(R.id.multiphoto_number_of_photo);
		txtView.setText(String.valueOf(mPhotos.size()) + " "
				+ getString(R.string.str_mulit_photo_number));
	}

	@Override
	protected void onStop() {
		// Stops the shared image loader's pending work once the activity is no longer visible.
		imageLoader.stop();
		super.onStop();
	}

	/**
	 * Adapter for the grid. The paths field is stored, but the count and all lookups go through
	 * the static imageUrls and imageNames lists.
	 */
	public class DisplayAdapter extends BaseAdapter {

		SparseBooleanArray checkedStates;
		Context context;
		ArrayList<String> paths;
		LayoutInflater inflater;

		public DisplayAdapter(Context context, ArrayList<String> paths) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			checkedStates = new SparseBooleanArray();
			this.paths = new ArrayList<String>();
			this.paths = paths;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns null for every position, so item data must be read from the static lists by
			// position.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View retView, ViewGroup parent) {
			// A cell is inflated once and its views are cached in a ViewHolder tag; recycled cells
			// reuse the holder and only rebind the click, image and visibility.
			ViewHolder holder = null;
			if (retView == null) {
				retView = inflater.inflate(R.layout.row_multiphoto_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) retView
						.findViewById(R.id.userprofile_user_icon);
				holder.checkBox = (CheckBox) retView
						.findViewById(R.id.checkBox1);
				holder.layout = (RelativeLayout) retView
						.findViewById(R.id.multiphoto_item_relativeLayout);
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Integer division happens before the float conversion, so a 1080 px width gives a
				// 360 px square cell.
				float imageSize = (metrics.widthPixels) / 3;

				holder.layout.setLayoutParams(new GridView.LayoutParams(
						(int) imageSize, (int) imageSize));
				retView.setTag(holder);
			} else {
				holder = (ViewHolder) retView.getTag();
			}
			// The shared row layout contains a check box, which this read-only grid always hides.
			holder.checkBox.setVisibility(View.GONE);
			ImageView imageView = holder.icon;
			// mAct is this activity from construction, so the preview is always given the activity
			// as its context.
			if (mAct != null)
				bindPreviewClick(holder.icon, imageNames.get(position),
						imageUrls.get(position), mAct);
			// Each bind attaches a new fade-in listener, so the thumbnail animates whenever the
			// loader finishes for this position.
			imageLoader.displayImage(imageUrls.get(position), imageView, options,
					new FadeInDisplayListener(this, imageView));

			return retView;
		}

		class ViewHolder {
			ImageView icon;
			CheckBox checkBox;
			RelativeLayout layout;
		}

	}
}
