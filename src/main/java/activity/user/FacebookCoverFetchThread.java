/*
 * Fetches the Facebook cover image address off the UI thread. It asks the Graph API for the cover
 * field of the stored user id and reads cover.source from the JSON reply. It then stores that
 * address as the owner's coverPhotoUri and calls showCoverPhoto. Protocol, network and JSON
 * failures are dropped silently, leaving coverPhotoUri unchanged.
 */
package activity.user;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import lib.util.ConnectedServicesHelper;

class FacebookCoverFetchThread extends Thread {
	
	final PhotoSourceSelectListener listener;
	
	FacebookCoverFetchThread(PhotoSourceSelectListener listener) {
		super();
		this.listener = listener;
	}
	
	@Override
	public void run() {
		org.apache.http.client.HttpClient httpconnection =  new org.apache.http.impl.client.DefaultHttpClient();
		// Only the cover field is requested, keyed by the user id stored for the connected
		// account.
		org.apache.http.client.methods.HttpGet httpget = new org.apache.http.client.methods.HttpGet("https://graph.facebook.com/"
				+ ConnectedServicesHelper.getFacebookUserId(listener.picker.getActivity()) + "?fields=cover");
		InputStream in = null;
		try {
			org.apache.http.HttpEntity resp = httpconnection.execute(httpget).getEntity();
			// A reply with no body skips parsing, so nothing changes.
			if (resp != null) {
				in = resp.getContent();

				String jsonData = listener.picker.owner.readStream(in);
				
				JSONObject response = null;
				JSONObject coverPhoto = null;
				String urlString = null;
				response = new JSONObject(jsonData);	
				// A reply without a cover object, or one that is not JSON, throws JSONException
				// and is dropped.
				coverPhoto = response.getJSONObject("cover");
				urlString = coverPhoto.getString("source");
				listener.picker.owner.coverPhotoUri = Uri.parse(urlString);
				listener.picker.owner.showCoverPhoto();
			}
		} catch (org.apache.http.client.ClientProtocolException e) {
		} catch (IOException e) {
		} catch (JSONException e) {
		} finally {
			// The stream is closed in finally whenever it was opened, even if parsing failed.
			if (in != null) {
				try {
				    in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
