/*
 * Click listener for the report form's root container whose handler leaves all state unchanged.
 */
package activity.report;

import android.view.View;

class RootContainerClickListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	
	RootContainerClickListener (ReportProblemFragment listener) {
		reportListener = listener;
	}

	@Override
	public void onClick(View v) {
		
	}
}
