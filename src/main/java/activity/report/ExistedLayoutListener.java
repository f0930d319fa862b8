/*
 * Clicking the row sets the fragment's report type to "4" and shows the existed button at image
 * level 1.
 */
package activity.report;

import android.view.View;

class ExistedLayoutListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	
	ExistedLayoutListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	/**
	 * Same effect as ExistedClickListener: the "existed" row also selects "4".
	 */
	@Override
	public void onClick(View view) {
		// Must run before the assignment below, so the icon of the previously chosen type is the
		// one reset.
		reportListener.resetIssueIcon(reportListener.reportType);
		reportListener.reportType = "4";
		reportListener.existedButton.setImageLevel(1);
	}
	
}
