/*
 * Handles taps on the location field's drawables: a tap on the right one copies the field's text
 * into the fragment's keyword and reruns the search, and any other tap is ignored.
 */
package activity.search;

import ui.custom.DrawableClickListener;

class LocationDrawableClickListener implements DrawableClickListener {

  final SearchByLocationFragment fragment;

  LocationDrawableClickListener(SearchByLocationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDrawableClick(DrawablePosition target) {
    switch (target) {
    case RIGHT:
      fragment.keyword = fragment.locationText.getText().toString();
      fragment.refresh();
      break;
    default:
      break;
    }
  }
}
