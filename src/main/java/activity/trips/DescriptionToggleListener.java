/*
 * Flips the trip description between its full text and a clip of the first 70 characters plus
 * "...". Each click also toggles the read-more icon level and the fragment's expanded flag.
 */
package activity.trips;

import android.view.View;

class DescriptionToggleListener implements View.OnClickListener
{
	final TripDetailFragment fragment;
	DescriptionToggleListener(TripDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		// The flag starts true while onCreateView shows the clipped text, so the first click shows
		// the description in full.
		if (fragment.descriptionExpanded) {
			fragment.descriptionReadMoreIcon.setImageLevel(1);
			fragment.descriptionExpanded = false;
			fragment.descriptionText.setText(fragment.trip.getDescription());
		} else {
			fragment.descriptionReadMoreIcon.setImageLevel(0);
			fragment.descriptionExpanded = true;
			String description = fragment.trip.getDescription();
			fragment.descriptionText.setText(description.length() > 70
					? description.substring(0, 70) + "..."
					: description);
		}
	}

}
