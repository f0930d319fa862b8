package activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.taiwanyo.places.android.R;

import ui.custom.YoActionBar;

/**
 * Base of the app's screens. While the fragment is current, the host's action bar shows its title
 * and runs its left and right button listeners. The loading, progress and network calls may come
 * from any thread; they do nothing once the fragment is detached.
 */
public class BaseFragment extends Fragment {
	/**
	 * Screen title, shown in the action bar on resume. The "actionbarTitle" argument sets it.
	 */
	protected String title;
	/**
	 * The host's action bar, set on resume.
	 */
	protected YoActionBar actionBar;
	private View.OnClickListener leftButtonListener;
	private View.OnClickListener rightButtonListener;
	/**
	 * The loading dialog at 0, the progress dialog at 1.
	 */
	private final ProgressDialog[] dialogs = new ProgressDialog[2];
	private Bundle viewState;
	private boolean viewStatePending;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null && getArguments().getString("actionbarTitle") != null) {
			title = getArguments().getString("actionbarTitle");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewState = savedInstanceState;
		viewStatePending = true;
	}

	/**
	 * Runs onViewStateRestored once after each new view.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (viewStatePending) {
			viewStatePending = false;
			onViewStateRestored(viewState);
		}
	}

	/**
	 * Called from onStart after onActivityCreated, as later support libraries do.
	 */
	public void onViewStateRestored(Bundle savedInstanceState) {
	}

	@Override
	public void onResume() {
		super.onResume();
		actionBar = (YoActionBar) getActivity().findViewById(R.id.actionbar);
		if (actionBar != null) {
			if (title != null) {
				actionBar.setTitle(title);
			}
			// Text buttons belong to one screen each; the screen that sets a listener shows its own.
			for (int i = 0; i < actionBar.getChildCount(); i++) {
				if (actionBar.getChildAt(i) instanceof Button) {
					actionBar.getChildAt(i).setVisibility(View.GONE);
				}
			}
		}
		bindButtons();
	}

	@Override
	public void onDetach() {
		for (int i = 0; i < dialogs.length; i++) {
			if (dialogs[i] != null) {
				dialogs[i].dismiss();
				dialogs[i] = null;
			}
		}
		super.onDetach();
	}

	/**
	 * The action bar's left button, the one that opens the main menu.
	 */
	public void setLeftButtonListener(View.OnClickListener listener) {
		leftButtonListener = listener;
		bindButtons();
	}

	/**
	 * The action bar's right button.
	 */
	public void setRightButtonListener(View.OnClickListener listener) {
		rightButtonListener = listener;
		bindButtons();
	}

	private void bindButtons() {
		if (actionBar != null && isResumed()) {
			actionBar.setMainMenuButtonOnClickListener(R.id.mainMenuButton, leftButtonListener);
			actionBar.setMainMenuButtonOnClickListener(R.id.mapButton, rightButtonListener);
		}
	}

	public void showLoading() {
		showDialog(0, true);
	}

	public void hideLoading() {
		showDialog(0, false);
	}

	/**
	 * Blocking dialog while something is sent.
	 */
	public void showProgress() {
		showDialog(1, true);
	}

	public void hideProgress() {
		showDialog(1, false);
	}

	private void showDialog(final int index, final boolean show) {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialog dialog = dialogs[index];
				if (show && isAdded() && (dialog == null || !dialog.isShowing())) {
					// Only loading can be cancelled with the back key.
					dialogs[index] = ProgressDialog.show(activity, null, activity.getString(
							index == 0 ? R.string.str_frame_loading : R.string.str_frame_progress), true, index == 0);
				} else if (!show && dialog != null) {
					dialog.dismiss();
					dialogs[index] = null;
				}
			}
		});
	}

	/**
	 * Tells the user that the network is down. state is "FirstLoadData_NetworkUnavailable",
	 * "Reload_NetworkUnavailable", "LoadMore_NetworkUnavailable" or "NetworkUnavailable".
	 */
	public void handleNetworkUnavailable(String state) {
		toast("FirstLoadData_NetworkUnavailable".equals(state) ? R.string.str_frame_network_unavailable_firstload
				: "Reload_NetworkUnavailable".equals(state) ? R.string.str_frame_network_unavailable_reload
				: "LoadMore_NetworkUnavailable".equals(state) ? R.string.str_frame_network_unavailable_loadmore
				: R.string.str_frame_network_unavailable);
	}

	/**
	 * Tells the user that loading failed. May be called from any thread.
	 */
	public void showLoadError() {
		toast(R.string.str_frame_load_failed);
	}

	private void toast(final int message) {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Asked first when back is pressed while this is the current screen. True means handled.
	 */
	public boolean onBackPressed() {
		return false;
	}
}
