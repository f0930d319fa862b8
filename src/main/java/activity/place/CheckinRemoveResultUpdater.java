/*
 * Reports the result of a check-in removal on the UI thread, where the removal thread posts it. It
 * replaces the fragment's shared dialog list with one entry whose message and title depend on
 * whether the response succeeded, then shows that list as a dialog.
 */
package activity.place;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

import lib.util.ApiResponse;


class CheckinRemoveResultUpdater implements Runnable {
    final CheckinRemoveThread task;
    private final ApiResponse response;

    CheckinRemoveResultUpdater( CheckinRemoveThread task, ApiResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        // Clearing before either branch leaves exactly one entry in the list the dialog reads.
        task.fragment.dataItems.clear();
        if (response.isSuccess()) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("message", task.fragment.getString(R.string.str_remove_message_succeed));
            item.put("title", task.fragment.getString(R.string.str_remove_title_succeed));
            item.put("image", "null");
            task.fragment.dataItems.add(item);
            task.fragment.showMessageDialog(task.fragment.dataItems);
        } else {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("message", task.fragment.getString(R.string.str_remove_message_fail));
            item.put("title", task.fragment.getString(R.string.str_error));
            item.put("image", "null");
            task.fragment.dataItems.add(item);
            task.fragment.showMessageDialog(task.fragment.dataItems);
        }
    }
}
