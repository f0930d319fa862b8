/*
 * Full-screen preview dialog for one image, with like, flag and close buttons. newInstance stores
 * the name, URL and context in static fields that the worker threads in this package read.
 * onCreateView loads the image with Picasso, then loadStatus either resets both buttons for a
 * logged-out user or starts LoadStatusThread. setLiked and setFlagged post icon changes to the UI
 * thread, record the state and start the matching API thread, whose result updates canBeLiked or
 * canBeFlagged.
 */
package activity.multiphotoselect;

import activity.place.FeedbackDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.HashMap;

import lib.util.ConnectedServicesHelper;

public class PreviewDialogFragment extends DialogFragment {

	/**
	 * These fields are static, so a second newInstance call replaces what threads of an earlier
	 * preview read.
	 */
	static PreviewDialogFragment dlgFragment;
	static Context context;
	static String imageName;
	private static String imageUrl;
	ImageView previewImage;
	ImageButton likeButton;
	ImageButton flagButton;
	/**
	 * liked and flagged hold the state the buttons show; the click listeners pass them back to
	 * setLiked and setFlagged to toggle it.
	 */
	boolean liked = false;
	boolean flagged = false;
	boolean canBeLiked = true;
	boolean canBeFlagged = true;

	/**
	 * Reused message list: each caller clears it, adds one map and passes it to showMessage.
	 */
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	FragmentActivity hostActivity = getActivity();

	/**
	 * When imgName is null, the name is the URL from index 67 onward, the same rule the display
	 * grid uses.
	 */
	public static PreviewDialogFragment newInstance(String imgName, String url,
			Context mContext) {
		dlgFragment = new PreviewDialogFragment();
		imageUrl = url;
		context = mContext;
		if (imgName == null) {
			imageName = url.substring(67, url.length());
		} else {
			imageName = imgName;
		}
		return dlgFragment;
	}

	/**
	 * Does nothing without an attached activity. For a logged-out user it calls setLiked(true) and
	 * setFlagged(true), which turn both icons off and also start unlike and unflag requests.
	 */
	private void loadStatus(String imageName) {
		if (getActivity() != null) {
			if (!ConnectedServicesHelper.isLoggedIn(
					getActivity())) {
				setLiked(true);
				setFlagged(true);
			} else {
				Thread loadStatusThread = new LoadStatusThread(this, imageName);
				loadStatusThread.start();
			}
		}
	}

	/**
	 * Needs an attached activity; the dialog is shown under the tag dialog on that activity's
	 * fragment manager.
	 */
	void showMessage(ArrayList<HashMap<String, String>> items) {
		FeedbackDialog dialog = FeedbackDialog.newInstance(items);
		dialog.show(getActivity().getSupportFragmentManager(), "dialog");
	}

	private void likeImage() {
		LikeThread likeThread = new LikeThread(this);
		likeThread.start();
	}

	private void unlikeImage() {
		UnlikeThread unlikeThread = new UnlikeThread(this);
		unlikeThread.start();
	}

	private void flagImage() {
		FlagThread flagThread = new FlagThread(this);
		flagThread.start();
	}

	private void unflagImage() {
		UnflagThread unflagThread = new UnflagThread(this);
		unflagThread.start();
	}

	/**
	 * A false argument selects the liked branch. Callers include worker threads, so the icon
	 * change goes through runOnUiThread, while the field update and the thread start happen on the
	 * caller's thread.
	 */
	public void setLiked(boolean canBeLiked) {
		if (!canBeLiked) {
			getActivity().runOnUiThread(new LikeIconOnRunnable(this));
			this.liked = true;
			likeImage();
		} else {
			getActivity().runOnUiThread(new LikeIconOffRunnable(this));
			this.liked = false;
			unlikeImage();
		}
	}

	/**
	 * Mirrors setLiked for the flag button: false sets flagged and starts FlagThread, and true
	 * clears it and starts UnflagThread.
	 */
	public void setFlagged(boolean canBeFlagged) {
		if (!canBeFlagged) {
			getActivity().runOnUiThread(new FlagIconOnRunnable(this));
			this.flagged = true;
			flagImage();
		} else {
			getActivity().runOnUiThread(new FlagIconOffRunnable(this));
			this.flagged = false;
			unflagImage();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar, with the platform's base Theme for the dialog window.
		int style = DialogFragment.STYLE_NO_TITLE;
		int theme = android.R.style.Theme;

		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.preview_image, container, false);
		likeButton = (ImageButton) view.findViewById(R.id.btnLikeInImage);
		flagButton = (ImageButton) view.findViewById(R.id.btnFlagInImage);
		Button closeButton = (Button) view.findViewById(R.id.btnIvClose);
		previewImage = (ImageView) view.findViewById(R.id.iv_preview_image);
		// Picasso failures are swallowed, leaving the preview empty while the buttons still work.
		try {
			Picasso.with(context).load(imageUrl)
					.into(previewImage);
		} catch (Exception e) {
		}

		// Called after likeButton and flagButton are assigned, because the runnables it may post
		// change those buttons' image levels.
		loadStatus(imageName);

		likeButton.setOnClickListener(new LikeClickListener(this));

		flagButton.setOnClickListener(new FlagClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
		return view;
	}
}
