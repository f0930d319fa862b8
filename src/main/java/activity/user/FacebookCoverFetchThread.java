package activity.user;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import lib.util.ConnectedServicesHelper;

/**
 * Reads the cover field of the user's Graph API node and shows its source as the cover photo.
 */
class FacebookCoverFetchThread extends Thread {
	
	final PhotoSourceSelectListener listener;
	
	FacebookCoverFetchThread(PhotoSourceSelectListener listener) {
		super();
		this.listener = listener;
	}
	
	@Override
	public void run() {
		org.apache.a.b.j httpconnection =  new org.apache.a.f.b.i();
		org.apache.a.b.a.d httpget = new org.apache.a.b.a.d("https://graph.facebook.com/"
				+ ConnectedServicesHelper.getFacebookUserId(listener.picker.getActivity()) + "?fields=cover");
		InputStream in = null;
		try {
			org.apache.a.k_2 resp = httpconnection.a(httpget).b();
			if (resp != null) {
				in = resp.getContent();

				String jsonData = listener.picker.owner.readStream(in);
				
				JSONObject response = null;
				JSONObject coverPhoto = null;
				String urlString = null;
				// A missing cover or source throws JSONException, which is dropped and leaves
				// coverPhotoUri unchanged.
				response = new JSONObject(jsonData);	
				coverPhoto = response.getJSONObject("cover");
				urlString = coverPhoto.getString("source");
				listener.picker.owner.coverPhotoUri = Uri.parse(urlString);
				listener.picker.owner.showCoverPhoto();
			}
		} catch (org.apache.a.b.f e) {
		} catch (IOException e) {
		} catch (JSONException e) {
		} finally {
			// The stream is closed on every path; a failure while closing is ignored.
			if (in != null) {
				try {
				    in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
