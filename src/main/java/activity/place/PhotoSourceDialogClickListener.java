/*
 * Handles the photo source choice. Item 0 takes a camera picture and item 1 picks from the
 * gallery, and each passes that same number to PhotoUtils together with the review fragment. Any
 * other index falls through the switch and does nothing.
 */
package activity.place;

import android.content.DialogInterface;
import android.net.Uri;

import java.io.IOException;

import lib.util.photo.PhotoUtils;

class PhotoSourceDialogClickListener implements DialogInterface.OnClickListener
{
    final WriteReviewFragment.PhotoSourceDialog photoDialogFragment;

    PhotoSourceDialogClickListener(final WriteReviewFragment.PhotoSourceDialog photoDialogFragment)
    {
        this.photoDialogFragment = photoDialogFragment;
    }

    public void onClick(final DialogInterface dialogInterface, final int which)
    {
        switch (which)
        {
            case 0:
            {
                // Without a camera, choosing item 0 does nothing and photoUri keeps its previous
                // value.
                if (PhotoUtils.hasCamera(this.photoDialogFragment.getActivity()))
                {
                    this.photoDialogFragment.fragment.photoUri = Uri
                        .fromFile(PhotoUtils.takePicture(this.photoDialogFragment.fragment, 0));
                }
                break;
            }

            case 1:
            {
                // If the image file cannot be created, photoUri keeps its old value and the
                // gallery is still opened.
                try
                {
                    this.photoDialogFragment.fragment.photoUri = Uri.fromFile(PhotoUtils.createImageFile(this.photoDialogFragment.getActivity()));
                }
                catch (IOException ex)
                {
                }

                PhotoUtils.pickFromGallery(this.photoDialogFragment.fragment, 1);
                break;
            }
        }
    }
}
