/*
 * Click handler for the third issue row, doing exactly what wrongCategoryButton's listener does:
 * old icon reset, type "5" stored, wrongCategoryButton lit.
 */
package activity.report;

import android.view.View;

class WrongCategoryLayoutListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	WrongCategoryLayoutListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	@Override
	public void onClick(View view) {
		reportListener.resetIssueIcon(reportListener.reportType);
		reportListener.reportType = "5";
		reportListener.wrongCategoryButton.setImageLevel(1);
	}
}
