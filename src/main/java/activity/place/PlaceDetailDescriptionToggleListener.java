/*
 * Click handler that toggles a description TextView between full length and the default line count
 * from resources. It also swaps the bottom icon between the shrink and show-more drawables. The
 * expanded state is kept in the fragment's initialized flag, with true meaning expanded.
 */
package activity.place;

import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

class PlaceDetailDescriptionToggleListener implements View.OnClickListener {

	final PlaceDetailFragment fragment;
	
	PlaceDetailDescriptionToggleListener(PlaceDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		// Clicks on views that are not TextViews are ignored.
		if (view instanceof TextView) {
			TextView description = (TextView) view;
			int descriptionMaxLine = this.fragment.getResources().getInteger(R.integer.PlaceDescription_DefaultMaxLine);
			// false means collapsed: the click expands to Integer.MAX_VALUE lines and shows the
			// shrink icon.
			if (!this.fragment.initialized) {
				this.fragment.initialized = true;
				description.setMaxLines(Integer.MAX_VALUE);
				// The icon goes in the bottom slot; the left, top and right drawables are cleared.
				description.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						this.fragment.getResources().getDrawable(R.drawable.ic_placedetail_description_shrink));
			} else {
				this.fragment.initialized = false;
				// Collapsing restores the PlaceDescription_DefaultMaxLine resource value and the
				// show-more icon.
				description.setMaxLines(descriptionMaxLine);
				description.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						this.fragment.getResources().getDrawable(R.drawable.ic_placedetail_description_showmore));
			}
		}
	}
	
}
