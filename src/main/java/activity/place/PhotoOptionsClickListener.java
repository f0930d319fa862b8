package activity.place;

import android.view.View;

class PhotoOptionsClickListener implements View.OnClickListener {
    PhotoOptionsClickListener(WriteReviewFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // Toggles the photo delete mode on every click.
        this.fragment.attachmentScroll.updateDeleteMode();
    }

    final WriteReviewFragment fragment;
}
