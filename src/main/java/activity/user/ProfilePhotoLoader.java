/*
 * Looks up the linked Facebook account's profile picture on a worker thread and hands its URL to
 * the owner of the listener's picker. The Graph picture endpoint is called with redirect=false, so
 * it answers with JSON rather than image bytes. The data.url field is parsed into userPhotoUri,
 * and then showUserPhoto is called. Protocol, I/O and JSON failures are swallowed once the stream
 * is closed, leaving the photo unchanged.
 */
package activity.user;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import lib.util.ConnectedServicesHelper;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

class ProfilePhotoLoader extends Thread {
    final CoverSourceSelectListener owner;

    ProfilePhotoLoader(CoverSourceSelectListener dialog) {
        this.owner = dialog;
    }

    public void run() {
        HttpClient client = new DefaultHttpClient();
        // The user id is read through the picker's activity; type=normal selects the standard
        // picture size.
        HttpGet request = new HttpGet("https://graph.facebook.com/" + ConnectedServicesHelper.getFacebookUserId(this.owner.picker.getActivity()) + "/picture?redirect=false&type=normal");
        InputStream in = null;
        try {
            HttpEntity response = client.execute(request).getEntity();
            // A response with no entity skips parsing, so no photo is set.
            if (response != null) {
                in = response.getContent();
                String data = this.owner.picker.owner.readStream(in);
                JSONObject json = new JSONObject(data);
                json = json.getJSONObject("data");
                this.owner.picker.owner.userPhotoUri = Uri.parse(json.getString("url"));
                this.owner.picker.owner.showUserPhoto();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        } catch (ClientProtocolException e2) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e3) {
                }
            }
        } catch (IOException e4) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e5) {
                }
            }
        } catch (JSONException e6) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e7) {
                }
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e8) {
                }
            }
            throw th;
        }
    }
}
