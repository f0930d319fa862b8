/*
 * Handles the search-area button. It sets searchFromMap so the next refreshMap clears markers
 * rather than recentering, then asks MainActivity, the required host, to search around the current
 * map center.
 */
package ui.custom;

import activity.MainActivity;

import android.view.View;

class SearchAreaClickListener implements View.OnClickListener {
    final MapFragment mapFragment;

    SearchAreaClickListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onClick(View view) {
        mapFragment.searchFromMap = true;
        ((MainActivity) mapFragment.getActivity()).searchPlaces(mapFragment.categoryId,
                mapFragment.keyword, true, mapFragment.mapView.getCurrentMapCenterLocation());
    }
}
