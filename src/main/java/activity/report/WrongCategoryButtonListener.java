/*
 * Selects report type code "5": the previously chosen type's icon goes off through resetIssueIcon,
 * "5" is stored, and wrongCategoryButton goes to image level 1.
 */
package activity.report;

import android.view.View;

class WrongCategoryButtonListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	WrongCategoryButtonListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	@Override
	public void onClick(View view) {
		reportListener.resetIssueIcon(reportListener.reportType);
		reportListener.reportType = "5";
		reportListener.wrongCategoryButton.setImageLevel(1);
		
	}
}
