/*
 * Click handler for one grid thumbnail. It holds the image name, URL and context captured when the
 * cell was bound, and on click asks the display activity to open a preview dialog for those
 * values.
 */
package activity.multiphotoselect;

import android.content.Context;
import android.view.View;

class DisplayClickListener implements View.OnClickListener {

    final MultiPhotoDisplayActivity activity;

    private final String imageUrl;

    private final String imageName;

    private final Context context;

    DisplayClickListener(MultiPhotoDisplayActivity activity,
        String imageUrl, String imageName, Context context) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.imageName = imageName;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        activity.showPreview(this.imageName, this.imageUrl, this.context);
    }
}
