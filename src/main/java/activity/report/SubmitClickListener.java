package activity.report;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final ReportProblemFragment fragment;
	
	SubmitClickListener(ReportProblemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The worker thread reads the note text and the list, so both are set before it starts.
		fragment.message = fragment.notesEditText.getText().toString();
		fragment.returnedMessages.clear();
		(new SubmitRequestThread(this)).start();
	}
}
