/*
 * Click handler for the sixth issue row, doing exactly what the others icon does: old icon reset,
 * type "3" stored, othersButton lit.
 */
package activity.report;

import android.view.View;

class OthersLayoutListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	OthersLayoutListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	@Override
	public void onClick(View view) {
		reportListener.resetIssueIcon(reportListener.reportType);
		reportListener.reportType = "3";
		reportListener.othersButton.setImageLevel(1);
	}
}
