/*
 * Touch handler for the list title that swaps its background between a pressed and a released
 * look. On release it opens the category picker with the current list type. Returning true
 * consumes every touch event.
 */
package activity.place;

import android.view.MotionEvent;
import android.view.View;

import com.taiwanyo.places.android.R;

class TitleTouchListener implements View.OnTouchListener {
	final PlaceListFragment4 fragment;

	TitleTouchListener(PlaceListFragment4 serverController) {
		this.fragment = serverController;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.titleView
					.setBackgroundResource(R.drawable.bg_actionbar_sort_box_close);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			fragment.titleView
					.setBackgroundResource(R.drawable.bg_actionbar_sort_box_open);
			if (fragment.getActivity() != null) {
				fragment.openCategory(fragment.getActivity(),
						fragment.listType);
			}
		}

		return true;
	}
}
