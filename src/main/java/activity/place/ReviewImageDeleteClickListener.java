/*
 * Click handler set on each attached review image. In delete mode, a tap removes that image view
 * and its photo entry and refreshes the shared count label.
 */
package activity.place;

import android.view.View;

class ReviewImageDeleteClickListener implements View.OnClickListener
{
    final WriteReviewFragment.ReviewImageScrollView scrollView;

    ReviewImageDeleteClickListener(final WriteReviewFragment.ReviewImageScrollView scrollView)
    {
        this.scrollView = scrollView;
    }

    public void onClick(final View view)
    {
        if (WriteReviewFragment.deleteMode)
        {
            // indexOfChild returns -1 when the tapped view is not a child of contentList, and the
            // click is then ignored.
            final int viewId = this.scrollView.contentList.indexOfChild(view);

            if (viewId != -1)
            {
                scrollView.contentList.removeViewAt(viewId);
                // Photos are indexed one below the child views: tapping child 3 removes photo
                // entry 2.
                scrollView.photos.remove(viewId - 1);
                WriteReviewFragment.imageCountView.setText(String.valueOf(this.scrollView.getCurrentImageCount()));

                // Once the count reaches 0, delete mode is switched off.
                if (this.scrollView.getCurrentImageCount() > 0)
                {
                }
                else
                {
                    // No more images left, leave the delete mode
                    this.scrollView.setEnableDeletePhotoMode(false);
                }
            }
        }
    }
}
