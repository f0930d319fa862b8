/*
 * Background worker for one report submit. It sends reportType and message with the fragment's
 * placeId through ApiClient.reportProblem, turns the response into one feedback entry (the
 * server's message on success, str_report_problem_fail otherwise), appends it to returnedMessages,
 * then posts to the UI thread to show the dialog and, only on success, close the fragment. Any
 * exception is printed and no dialog appears.
 */
package activity.report;

import android.os.Bundle;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

import lib.api.category.ApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONObject;

class SubmitRequestThread extends Thread {
	final SubmitClickListener submitListener;
	
	SubmitRequestThread(SubmitClickListener listener) {
		super();
		submitListener = listener;
	}

	@Override
	public void run() {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("type", submitListener.fragment.reportType);
			bundle.putString("message", submitListener.fragment.message);
			ApiResponse r = ApiClient.getInstance().reportProblem(
					submitListener.fragment.getActivity(), submitListener.fragment.placeId,
					bundle);
			final boolean success = r.isSuccess();
			if (success) {
				// A body that is not JSON or lacks a string "message" makes this throw; the
				// generic catch then ends the run with no dialog.
				JSONObject obj = new JSONObject(r.getBody());
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("message", obj.getString("message"));
				item.put("title", submitListener.fragment.getString(R.string.title_report_problem));
				// The literal string "null", not a null reference.
				item.put("image", "null");
				submitListener.fragment.returnedMessages.add(item);
			} else {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("message",
						submitListener.fragment.getString(R.string.str_report_problem_fail));
				item.put("title", submitListener.fragment.getString(R.string.title_report_problem));
				item.put("image", "null");
				submitListener.fragment.returnedMessages.add(item);
			}
			submitListener.fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					submitListener.fragment.showReturnedMessages(submitListener.fragment.returnedMessages);
					if (success) {
						submitListener.fragment.closeFragment();
					}
				}
			});
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
