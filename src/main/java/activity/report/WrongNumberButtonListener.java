/*
 * Selects report type code "6": the previously chosen type's icon goes off through resetIssueIcon,
 * "6" is stored, and wrongNumberButton goes to image level 1.
 */
package activity.report;

import android.view.View;

class WrongNumberButtonListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	WrongNumberButtonListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	@Override
	public void onClick(View view) {
		reportListener.resetIssueIcon(reportListener.reportType);
		reportListener.reportType = "6";
		reportListener.wrongNumberButton.setImageLevel(1);
		
	}
}
