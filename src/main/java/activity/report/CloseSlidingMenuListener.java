/*
 * Calls showContent on the report fragment's activity when it is a YoSlidingActivity; any other
 * activity, or a detached fragment with none, is ignored.
 */
package activity.report;

import activity.YoSlidingActivity;

import android.view.View;

class CloseSlidingMenuListener implements View.OnClickListener{
	final ReportProblemFragment fragment;
	
	CloseSlidingMenuListener(ReportProblemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if(fragment.getActivity() instanceof YoSlidingActivity) {
			((YoSlidingActivity)fragment.getActivity()).showContent();
		}
	}

}
