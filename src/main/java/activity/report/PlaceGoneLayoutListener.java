/*
 * Click handler for the fifth issue row, doing exactly what placeGoneButton's listener does: old
 * icon reset, type "2" stored, placeGoneButton lit.
 */
package activity.report;

import android.view.View;

class PlaceGoneLayoutListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	PlaceGoneLayoutListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	@Override
	public void onClick(View view) {
		reportListener.resetIssueIcon(reportListener.reportType);
		reportListener.reportType = "2";
		reportListener.placeGoneButton.setImageLevel(1);
		
	}
	
}
