package activity.place;

import android.view.View;

class PhotoOptionsClickListener implements View.OnClickListener {
    PhotoOptionsClickListener(WriteReviewFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // Shows the fragment's photoOptions dialog on every click.
        this.fragment.photoOptions.show();
    }

    final WriteReviewFragment fragment;
}
