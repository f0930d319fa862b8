/*
 * Shows the clear-cache prompt by building one message map, with its title and text taken from
 * string resources, and handing it to the fragment's message display.
 */
package activity.settings2;

import android.view.View;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ClearCacheClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        HashMap<String, String> message = new HashMap<String, String>();
        message.put("message", fragment.getString(R.string.str_clear_cache_message));
        message.put("title", fragment.getString(R.string.str_clear_cache_title));
        // The image entry is the literal text "null", not a Java null.
        message.put("image", "null");
        // Clearing first makes this the only message shown.
        fragment.returnedMessages.clear();
        fragment.returnedMessages.add(message);
        fragment.showReturnedMessage(fragment.returnedMessages, -1);
    }
}
