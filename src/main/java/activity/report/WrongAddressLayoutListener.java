/*
 * Click handler for the fourth issue row, doing exactly what wrongAddressButton's listener does:
 * old icon reset, type "7" stored, wrongAddressButton lit.
 */
package activity.report;

import android.view.View;

class WrongAddressLayoutListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	WrongAddressLayoutListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	@Override
	public void onClick(View view) {
		reportListener.resetIssueIcon(reportListener.reportType);
		reportListener.reportType = "7";
		reportListener.wrongAddressButton.setImageLevel(1);
	}
	
}
