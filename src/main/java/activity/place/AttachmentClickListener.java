/*
 * Handles taps on the attachment image. Outside delete mode it shows the photo-source dialog; in
 * delete mode the tap clears the current attachment instead.
 */
package activity.place;

import android.support.v4.app.DialogFragment;
import android.view.View;

class AttachmentClickListener implements View.OnClickListener {
    final CheckinFragment owner;

    AttachmentClickListener(CheckinFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.attachmentDeleteMode) {
            DialogFragment photoPickerDialogFragment = owner.new PhotoPickerDialog();
            photoPickerDialogFragment.show(owner.getFragmentManager(), "PhotoPicker");
        } else {
            owner.clearAttachment();
        }
    }
}
