/*
 * Click listener that swaps a text view's content for the string captured at construction and
 * takes a second view out of the layout. One tap shows the stored text and removes the other
 * control.
 */
package activity.place;

import android.view.View;
import android.widget.TextView;

class ExpandTextClickListener implements View.OnClickListener {
    final PlaceReviewListFragment.ReviewListAdapter owner;
    private final TextView textView;
    private final String text;
    private final TextView hiddenView;

    ExpandTextClickListener(final PlaceReviewListFragment.ReviewListAdapter owner, final TextView textView, final String text, final TextView hiddenView) {
        this.owner = owner;
        this.textView = textView;
        this.text = text;
        this.hiddenView = hiddenView;
    }

    @Override
    public void onClick(final View v) {
        textView.setText(text);
        // GONE rather than INVISIBLE, so the hidden view stops taking space in the layout.
        hiddenView.setVisibility(View.GONE);
    }
}
