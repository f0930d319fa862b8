/*
 * Picker filter that keeps users whose name contains the query text, compared without regard to
 * case.
 */
package activity.place;

import android.text.Editable;

import com.facebook.model.GraphUser;
import com.facebook.widget.PickerFragment;

import java.util.Locale;

class PickerNameFilter implements PickerFragment.GraphObjectFilter {
	final PickerFilterHost filterHost;
	private final Editable query;
	
	PickerNameFilter(PickerFilterHost filterHost, Editable query) {
		this.filterHost = filterHost;
		this.query = query;
	}

	/**
	 * Lowercasing with Locale.ENGLISH makes the result independent of the device locale. An empty
	 * query matches every user, and the Editable is read on each call, so later edits apply.
	 */
	public boolean matchesUser(final GraphUser user) {
		return user.getName().toLowerCase(Locale.ENGLISH)
				.contains(this.query.toString().toLowerCase(Locale.ENGLISH));
	}

	@Override
	public boolean includeItem(final Object obj) {
		// Every item must be a GraphUser, or the cast throws.
		return matchesUser((GraphUser) obj);
	}
}
