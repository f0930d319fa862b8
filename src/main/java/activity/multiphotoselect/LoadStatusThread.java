/*
 * Fetches the like and flag status of one image on a background thread and applies it to the
 * owning preview fragment. The canBeLiked and canBeFlagged strings of a successful JSON body are
 * parsed and stored, then handed to setLiked and setFlagged. Those methods post icon changes to
 * the UI thread and start a like or unlike request and a flag or unflag request.
 */
package activity.multiphotoselect;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.util.ApiException;
import lib.util.ApiResponse;

class LoadStatusThread extends Thread {

    private final String imageName;

    final PreviewDialogFragment owner;

    LoadStatusThread(final PreviewDialogFragment owner, String imageName) {
        this.owner = owner;
        this.imageName = imageName;
    }

    @Override
    public void run() {
        try {
            if (PreviewDialogFragment.context != null) {
                final ApiResponse fireRes = ApiClient.getInstance()
                    .getImageStatus(PreviewDialogFragment.context, this.imageName, null);
                if (fireRes.isSuccess()) {
                    final JSONObject jo = new JSONObject(fireRes.getBody());
                    // Boolean.valueOf returns true only for the text true, ignoring case, so any
                    // other value reads as false.
                    owner.canBeLiked = Boolean.valueOf(jo.getString("canBeLiked"));
                    owner.canBeFlagged = Boolean.valueOf(jo.getString("canBeFlagged"));
                    
                    owner.setLiked(owner.canBeLiked);
                    owner.setFlagged(owner.canBeFlagged);
                }
            }
        } catch (final ApiError e) {
            e.printStackTrace();
        } catch (final JSONException e) {
            e.printStackTrace();
        } catch (final ApiException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
