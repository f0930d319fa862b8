/*
 * Opens place detail for the row's position in the static SearchPoisFragment.places list.
 */
package activity.search;

import android.view.View;

class ResultRowClickListener implements View.OnClickListener {

	final private SearchPoisFragment.PlaceListAdapter owner;
	private final int position;

	ResultRowClickListener(SearchPoisFragment.PlaceListAdapter adapter,
			int index) {
		this.owner = adapter;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		// The shared list is locked during the lookup; if it shrank after the row was bound, the
		// index error is caught and the click does nothing.
		synchronized (SearchPoisFragment.places) {
			try {
				owner.fragment.showPlaceDetailFor(owner.context,
						SearchPoisFragment.places.get(position));
			} catch (IndexOutOfBoundsException e) {
			} catch (Exception e) {
			}
		}		
	}
}
