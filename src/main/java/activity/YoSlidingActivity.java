package activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.taiwanyo.places.android.R;

/**
 * FragmentActivity with two side panels over its content: the main menu on the left
 * (R.id.menu_frame) and the secondary menu, the map, on the right (R.id.map_frame). At most one
 * panel shows at a time.
 */
public class YoSlidingActivity extends FragmentActivity {
	public void showMenu() {
		showPanels(View.VISIBLE, View.GONE);
	}

	public void showSecondaryMenu() {
		showPanels(View.GONE, View.VISIBLE);
	}

	/**
	 * Closes the open panel.
	 */
	public void showContent() {
		showPanels(View.GONE, View.GONE);
	}

	public void toggleMenu() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void toggleSecondaryMenu() {
		if (isSecondaryMenuShowing()) {
			showContent();
		} else {
			showSecondaryMenu();
		}
	}

	/**
	 * The add-place screen's right button: like every screen's right button, it toggles the map
	 * panel.
	 */
	public void handleAddPlaceClick() {
		toggleSecondaryMenu();
	}

	protected boolean isMenuShowing() {
		return findViewById(R.id.menu_frame).getVisibility() == View.VISIBLE;
	}

	protected boolean isSecondaryMenuShowing() {
		return findViewById(R.id.map_frame).getVisibility() == View.VISIBLE;
	}

	private void showPanels(int menu, int secondaryMenu) {
		findViewById(R.id.menu_frame).setVisibility(menu);
		findViewById(R.id.map_frame).setVisibility(secondaryMenu);
	}
}
