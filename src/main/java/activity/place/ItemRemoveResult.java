package activity.place;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

import lib.util.ApiResponse;


/**
 * {@link Runnable} implementation that notifies the user about the success or failure of a request
 * to remove an item.
 */
class ItemRemoveResult implements Runnable {
    private final ApiResponse result;
    final ItemRemoveThread loader;

    /**
     * The response must be non-null, since run() dereferences it.
     */
    ItemRemoveResult(ItemRemoveThread loader, ApiResponse response) {
        this.loader = loader;
        this.result = response;
    }

    @Override
    public void run() {
        // Both outcomes replace the shared messages with one entry holding message, title
        // and the literal string "null" as image, then show it as a message dialog.
        if( result.isSuccess() ){
            HashMap<String, String> info = new HashMap<String,String>();

            info.put("message", loader.fragment.getString(R.string.str_remove_message_succeed));
            info.put("title", loader.fragment.getString(R.string.str_remove_title_succeed));
            info.put("image", "null");

            loader.fragment.messages.clear();
            loader.fragment.messages.add(info);
            loader.fragment.showMessageDialog(loader.fragment.messages);
        }
        else{
            HashMap<String, String> info = new HashMap<String,String>();
            info.put("message", loader.fragment.getString(R.string.str_remove_message_fail));
            info.put("title", loader.fragment.getString(R.string.str_error));
            info.put("image", "null");

            loader.fragment.messages.clear();
            loader.fragment.messages.add(info);
            loader.fragment.showMessageDialog(loader.fragment.messages);
        }

    }
}
