/*
 * Lets the user pick several photos from external storage in a four-column grid of checkable
 * thumbnails. onCreate queries MediaStore for file paths, newest first, and attaches
 * SelectAdapter. Each cell's check box reports changes to one shared PhotoCheckListener, and each
 * thumbnail is wired to toggle its box. btnChoosePhotosClick collects the selected paths, stores
 * them on the application object and finishes with RESULT_OK, so the caller reads the selection
 * from there rather than from the result Intent.
 */
package activity.multiphotoselect;

import activity.place.ScrumptiousApplication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class MultiPhotoSelectActivity extends FragmentActivity {
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * File-system paths from the DATA column, in descending datetaken order; the adapter's count
	 * and thumbnail URIs both come from this list.
	 */
	private ArrayList<String> imagePaths;
	private SelectAdapter adapter;

	/**
	 * The result Intent is null, so the selection reaches the caller only through setFriendIds on
	 * the application.
	 */
	public void btnChoosePhotosClick(View v) {
		ArrayList<String> selectedDatas = adapter.getSelectedPaths();

		ScrumptiousApplication application = (ScrumptiousApplication) getApplication();
		application.setFriendIds(selectedDatas);
		setResult(android.app.Activity.RESULT_OK, null);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_image_grid);

		// get all images from external storage
		String[] projection = new String[] { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID, };
		// managedQuery ties the cursor to the activity's lifecycle, and the sort order puts the
		// newest photos first.
		Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, "datetaken DESC");
		imagePaths = new ArrayList<String>();
		// Reads every row by moving to each position in turn; the column index lookup returns the
		// same column on every pass.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			int dataColumnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			imagePaths.add(cursor.getString(dataColumnIndex));
		}
		// Unlike the display grid, no rounded displayer is set here.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.stub_image)
				.showImageForEmptyUri(R.drawable.image_for_empty_url).cacheInMemory().cacheOnDisc()
				.build();
		// initialize the adapter
		adapter = new SelectAdapter(this, imagePaths);

		// set the adapter
		GridView imagegrid = (GridView) findViewById(R.id.gridview);
		imagegrid.setAdapter(adapter);

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Four columns with 5 px slack. For example, 1080 px gives 268 px per column, and
		// getView sizes each cell to the same width.
		imagegrid.setColumnWidth((int) ((float) (metrics.widthPixels - 5) / 4));
	}

	@Override
	protected void onStop() {
		imageLoader.stop();
		super.onStop();
	}

	/**
	 * Adapter whose check state is kept outside the views. getView restores each box from
	 * checkedStates, and getSelectedPaths reads selectedPositions.
	 */
	public class SelectAdapter extends BaseAdapter {
		Context context;
		/**
		 * One listener instance is shared by every cell, so getView tags each check box with its
		 * position before attaching the listener.
		 */
		CompoundButton.OnCheckedChangeListener checkListener = new PhotoCheckListener(
				this);
		LayoutInflater inflater;
		ArrayList<String> paths;
		HashMap<Integer, String> selectedPositions;
		SparseBooleanArray checkedStates;

		public SelectAdapter(Context context, ArrayList<String> paths) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			selectedPositions = new HashMap<Integer, String>();
			checkedStates = new SparseBooleanArray();
			this.paths = new ArrayList<String>();
			this.paths = paths;
		}

		/**
		 * Walks keys from size minus 1 down to 0. The map's keys must therefore be exactly 0 to
		 * size minus 1, and each value must be a position string. For example, {0: "4", 1: "9"}
		 * returns the paths at 9 and then 4.
		 */
		public ArrayList<String> getSelectedPaths() {
			ArrayList<String> path = new ArrayList<String>();
			for (int index = selectedPositions.size() - 1; index >= 0; index--) {
				int value = Integer.valueOf(selectedPositions.get(index));
				path.add(paths.get(value));
			}
			return path;

		}

		@Override
		public int getCount() {
			// Counts imagePaths rather than the paths field; both refer to the same list after
			// construction in onCreate.
			return imagePaths.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressLint("CutPasteId")
		@Override
		public View getView(int position, View retView, ViewGroup parent) {
			// Cells are recycled without a holder, so every bind repeats the view lookups below.
			if (null == retView) {
				retView = inflater.inflate(R.layout.row_multiphoto_item, null);
			}

			try {

				CheckBox imageCheckBox = (CheckBox) retView
						.findViewById(R.id.checkBox1);

				// imageView1 and imageView look up the same id, so both refer to the same
				// ImageView.
				ImageView imageView1 = (ImageView) retView
						.findViewById(R.id.userprofile_user_icon);
				ImageView imageView = (ImageView) retView
						.findViewById(R.id.userprofile_user_icon);
				RelativeLayout layout = (RelativeLayout) retView
						.findViewById(R.id.multiphoto_item_relativeLayout);

				imageLoader.displayImage("file://" + imagePaths.get(position), imageView,
								options, new FadeInBitmapListener(this, imageView));

				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				float imageSize = (int) ((float) (metrics.widthPixels - 5) / 4);

				layout.setLayoutParams(new GridView.LayoutParams(
						(int) imageSize, (int) imageSize));

				// The tag is set before setChecked. If a recycled box still holds checkListener,
				// any callback that setChecked fires then sees this row's position.
				imageView1.setTag(position);
				imageCheckBox.setTag(position);
				// SparseBooleanArray.get returns false for positions never stored, so rows that
				// were never touched start unchecked.
				imageCheckBox.setChecked(checkedStates.get(position));
				imageCheckBox.setOnCheckedChangeListener(checkListener);
				// A new toggle listener is created on each bind and holds this cell's check box.
				imageView1.setOnClickListener(new CheckBoxToggleListener(this,
						imageCheckBox));

			} 
			catch (Exception e) 
			{
					// Any failure while binding is printed, and the possibly half-bound cell is
					// still returned.
					e.printStackTrace();
			}

			return retView;
		}

	}

}
