/*
 * Selects report type code "7": the previously chosen type's icon goes off through resetIssueIcon,
 * "7" is stored, and wrongAddressButton goes to image level 1.
 */
package activity.report;

import android.view.View;

class WrongAddressButtonListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	WrongAddressButtonListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	@Override
	public void onClick(View view) {
		reportListener.resetIssueIcon(reportListener.reportType);
		reportListener.reportType = "7";
		reportListener.wrongAddressButton.setImageLevel(1);
	}
}
