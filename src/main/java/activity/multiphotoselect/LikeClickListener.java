/*
 * Handles taps on the preview's like button. A logged-out user has the dialog dismissed, then sees
 * either the login screen, when the host is MainActivity, or a login feedback message. A logged-in
 * user toggles the like state.
 */
package activity.multiphotoselect;

import activity.MainActivity;

import android.view.View;

import com.taiwanyo.places.android.R;

import java.util.HashMap;

import lib.util.ConnectedServicesHelper;

class LikeClickListener implements View.OnClickListener {

    final PreviewDialogFragment owner;

    LikeClickListener(PreviewDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!ConnectedServicesHelper.isLoggedIn(owner.getActivity())) {
            owner.getDialog().dismiss();
            if (owner.getActivity() != null && owner.getActivity() instanceof MainActivity) {
                ((MainActivity) owner.getActivity()).showLogin();
            } else if (owner.getActivity() != null) {
                owner.items.clear();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("message", owner.getString(R.string.str_login_image_message));
                map.put("title", owner.getString(R.string.str_login));
                map.put("image", "null");
                owner.items.add(map);
                owner.showMessage(owner.items);
            }
        } else {
            // Passing the current liked value toggles it: true takes setLiked's unlike branch, and
            // false takes the like branch.
            owner.setLiked(owner.liked);
        }
    }
}
