/*
 * Clears the notes field's hint while the field has focus and restores the
 * str_report_problem_notes text when focus leaves, so the hint is hidden only during editing.
 */
package activity.report;

import android.view.View;

import com.taiwanyo.places.android.R;

class NotesFocusListener implements View.OnFocusChangeListener{
	final ReportProblemFragment reportListener;
	
	NotesFocusListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			reportListener.notesEditText.setHint("");
		} else {
			reportListener.notesEditText.setHint(reportListener.getResources().getText(R.string.str_report_problem_notes));
		}	
	}
}
