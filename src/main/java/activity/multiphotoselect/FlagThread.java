/*
 * Background thread that asks the API to flag the image named in PreviewDialogFragment's static
 * fields and records the outcome on the owning fragment. A success response marks the image as no
 * longer flaggable. A 201 status triggers one repeat request, and only if that succeeds is the
 * mark set and a report-problem message shown. Any exception ends the thread with no effect.
 */
package activity.multiphotoselect;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

import lib.api.category.ApiClient;
import lib.util.ApiResponse;

class FlagThread extends Thread {

    final PreviewDialogFragment owner;

    FlagThread(final PreviewDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (PreviewDialogFragment.context != null) {
                // Context and name are read from the statics when the thread runs, so they reflect
                // the latest newInstance call.
                final ApiResponse res = ApiClient.getInstance()
                    .flagImage(PreviewDialogFragment.context, PreviewDialogFragment.imageName, null);
                if (res.isSuccess()) {
                    owner.canBeFlagged = false;
                } else if (res.getStatusCode() == 201) {
                    if (ApiClient.getInstance()
                        .flagImage(PreviewDialogFragment.context, PreviewDialogFragment.imageName, null)
                        .isSuccess()) {
                        owner.canBeFlagged = false;
                        owner.items.clear();
                        final HashMap<String,String> map = new HashMap<String, String>();
                        map.put("message",
                            owner.getString(R.string.str_flag_image_message));
                        map.put("title",
                            owner.getString(R.string.title_report_problem));
                        map.put("image", "null");
                        owner.items.add(map);
                        owner.showMessage(owner.items);
                    }
                }

            }
        } catch (final Exception e) {
        }
    }
}
