/*
 * Selects report type code "4": the previously chosen type's icon goes off through resetIssueIcon,
 * "4" is stored in the fragment, and existedButton is lit.
 */
package activity.report;

import android.view.View;

class ExistedClickListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	
	ExistedClickListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	@Override
	public void onClick(View view) {
		reportListener.resetIssueIcon(reportListener.reportType);
		reportListener.reportType = "4";
		reportListener.existedButton.setImageLevel(1);
	}
	
}
