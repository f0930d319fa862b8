/*
 * Selects report type code "2": the previously chosen type's icon goes off through resetIssueIcon,
 * "2" is stored, and placeGoneButton goes to image level 1.
 */
package activity.report;

import android.view.View;

class PlaceGoneButtonListener implements View.OnClickListener {
	final ReportProblemFragment reportListener;
	PlaceGoneButtonListener(ReportProblemFragment listener) {
		reportListener = listener;
	}

	@Override
	public void onClick(View view) {
		reportListener.resetIssueIcon(reportListener.reportType);
		reportListener.reportType = "2";
		reportListener.placeGoneButton.setImageLevel(1);
	}
	
}
