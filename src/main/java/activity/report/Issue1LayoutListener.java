package activity.report;

import android.view.View;

class Issue1LayoutListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	
	Issue1LayoutListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	/**
	 * Same effect as ExistedClickListener: the issue-1 row also selects "4".
	 */
	@Override
	public void onClick(View view) {
		reportListener.resetIssueIcon(reportListener.reportType);
		reportListener.reportType = "4";
		reportListener.existedButton.setImageLevel(1);
	}
	
}
