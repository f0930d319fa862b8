/*
 * Opens the photo viewer when a gallery image is tapped, reaching the fragment through the
 * runnable and its loader, with request code 2.
 */
package activity.place;

import android.view.View;

class ImageClickListener implements android.view.View.OnClickListener
{

    final ImageApplyRunnable task;

    ImageClickListener(ImageApplyRunnable imageapplyrunnable)
    {
        task = imageapplyrunnable;
    }

    @Override
    public void onClick(View view)
    {
    	task.loader.owner.openPhotoViewer(task.loader.owner, 2);
    }
}
