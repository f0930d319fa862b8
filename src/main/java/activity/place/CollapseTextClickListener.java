/*
 * Expands shortened text on click. The click replaces the text view's content with the full string
 * stored at construction and hides the "more" button.
 */
package activity.place;

import android.view.View;
import android.widget.TextView;

class CollapseTextClickListener implements View.OnClickListener {
	final NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private final TextView textView;
	private final String fullText;
	private final TextView moreButton;

	CollapseTextClickListener(
			NewsFeedListFragment.NewsFeedFragmentRef fragmentRef,
			TextView textView, String fullText, TextView moreButton) {
		this.fragmentRef = fragmentRef;
		this.textView = textView;
		this.fullText = fullText;
		this.moreButton = moreButton;
	}

	@Override
	public void onClick(View v) {
		textView.setText(fullText);

		// GONE rather than INVISIBLE, so the button also stops taking layout space once the text
		// is expanded.
		moreButton.setVisibility(View.GONE);
	}
}
