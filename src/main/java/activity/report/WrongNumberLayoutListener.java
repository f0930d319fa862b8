/*
 * Click handler for the second issue row, doing exactly what wrongNumberButton's listener does:
 * old icon reset, type "6" stored, wrongNumberButton lit.
 */
package activity.report;

import android.view.View;

class WrongNumberLayoutListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	
	WrongNumberLayoutListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	@Override
	public void onClick(View view) {
		reportListener.resetIssueIcon(reportListener.reportType);
		reportListener.reportType = "6";
		reportListener.wrongNumberButton.setImageLevel(1);
		
	}
}
