/*
 * Click handler that asks the host activity of a SelectPlaceCategoryFragment to toggle its
 * secondary sliding menu.
 */
package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

class CategoryRightMenuListener implements View.OnClickListener {
    final SelectPlaceCategoryFragment fragment;

    CategoryRightMenuListener(SelectPlaceCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onClick(View v) {
        // When the fragment is detached, getActivity returns null and instanceof is false, so the
        // click does nothing and no cast is attempted.
        if (fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) fragment.getActivity()).toggleSecondaryMenu();
        }
	}
}
