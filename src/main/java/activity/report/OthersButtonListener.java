/*
 * Selects report type code "3": the previously chosen type's icon goes off through resetIssueIcon,
 * "3" is stored, and othersButton goes to image level 1.
 */
package activity.report;

import android.view.View;

class OthersButtonListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	
	OthersButtonListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	@Override
	public void onClick(View view) {
		reportListener.resetIssueIcon(reportListener.reportType);
		reportListener.reportType = "3";
		reportListener.othersButton.setImageLevel(1);
	}
}
