/*
 * Shows the photo source dialog under the tag PhotoPicker unless the static deleteMode flag is
 * set; that flag is shared by every WriteReviewFragment, so clicks are ignored in delete mode.
 */
package activity.place;

import android.view.View;

class PhotoPickerClickListener implements View.OnClickListener {
    PhotoPickerClickListener(WriteReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!WriteReviewFragment.deleteMode) {
            // Popup dialog
            WriteReviewFragment.PhotoSourceDialog photoPickerDialog = fragment.new PhotoSourceDialog();
            photoPickerDialog.show(fragment.getFragmentManager(), "PhotoPicker");
        }
    }

    final WriteReviewFragment fragment;
}
