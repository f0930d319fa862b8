/*
 * Acts on the photo source choice: item 0 starts the camera, item 1 the gallery, and any other
 * index does nothing.
 */
package activity.place;

import android.content.DialogInterface;
import android.net.Uri;

import java.io.IOException;

import lib.util.photo.PhotoUtils;

class PhotoSourceDialogListener implements DialogInterface.OnClickListener {

    PhotoSourceDialogListener(CheckinFragment.PhotoPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // On a device without a camera the choice is ignored and imageUri keeps its old
                // value.
                if (PhotoUtils.hasCamera(owner.getActivity())) {
                    // Open camera for photo capture
                    owner.fragment.imageUri = Uri.fromFile(PhotoUtils.takePicture(owner.fragment, 0));
                }
                break;
            case 1:
                // Open file chooser
                try {
                    // If the file cannot be created, imageUri keeps its previous value, yet the
                    // gallery still opens.
                    owner.fragment.imageUri = Uri.fromFile(PhotoUtils.createImageFile(owner.getActivity()));
                } catch (IOException e) {
                }
                PhotoUtils.pickFromGallery(owner.fragment, 1);
                break;
            default:
                break;
        }
    }

    final CheckinFragment.PhotoPickerDialog owner;
}
