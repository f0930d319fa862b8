/*
 * Starts a SubmitRequestThread per click unless this listener's previous thread is still alive,
 * first copying the notes text into message and clearing returnedMessages.
 */
package activity.report;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final ReportProblemFragment fragment;
	private Thread submitThread;
	
	SubmitClickListener(ReportProblemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (submitThread != null && submitThread.isAlive()) {
			return;
		}
		fragment.message = fragment.notesEditText.getText().toString();
		fragment.returnedMessages.clear();
		submitThread = new SubmitRequestThread(this);
		submitThread.start();
	}
}
