/*
 * Runnable that sets a TextView's text from the given StringBuilder. Android views may only be
 * changed on their UI thread, so this must be run there.
 */
package activity.test;

import android.widget.TextView;

class ResponseTextUpdaterA implements Runnable {

	final LeaderBoardGetCheckinsThread owner;

	private final TextView textView;
	private final StringBuilder content;

	ResponseTextUpdaterA(LeaderBoardGetCheckinsThread owner,
			final TextView textView, final StringBuilder content) {
		this.owner = owner;
		this.textView = textView;
		this.content = content;
	}

	@Override
	public void run() {
		this.textView.setText(content);
	}

}
