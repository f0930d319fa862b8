/*
 * Runs on the UI thread with a bookmark-removal response and shows the owner a success or failure
 * message. The owner's shared placeItems list is cleared first, then holds exactly one map with
 * "message", "title" and "image" keys, where "image" is the literal text "null".
 */
package activity.place;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

import lib.util.ApiResponse;


class RemoveResultRunnable implements Runnable {
    final BookmarkRemoveThread thread;
    private final ApiResponse result;

    RemoveResultRunnable(BookmarkRemoveThread thread, ApiResponse result) {
        this.thread = thread;
        this.result = result;
    }

    @Override
    public void run() {
        thread.owner.placeItems.clear();
        // isSuccess alone picks the success or failure strings; the failure title is the generic
        // str_error.
        if (result.isSuccess()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("message", thread.owner.getString(R.string.str_remove_message_succeed));
            map.put("title", thread.owner.getString(R.string.str_remove_title_succeed));
            map.put("image", "null");

            thread.owner.placeItems.add(map);
            thread.owner.showReturnedMessage(thread.owner.placeItems);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("message", thread.owner.getString(R.string.str_remove_message_fail));
            map.put("title", thread.owner.getString(R.string.str_error));
            map.put("image", "null");
            thread.owner.placeItems.add(map);
            thread.owner.showReturnedMessage(thread.owner.placeItems);
        }
    }
}
