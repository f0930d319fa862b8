/*
 * Runs on the IntentService worker thread. Each Uri string from the intent is read into memory and
 * posted to the backend with the stored credentials. The returned URLs are gathered and handed to
 * the application, and a toast reports the outcome on the main thread.
 */
package service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import activity.place.ScrumptiousApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lib.api.Api;
import lib.util.ApiResponse;
import lib.util.ConnectedServicesHelper;
import lib.util.http.ApiClient;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONObject;

/**
 * Uploads the photos of a check-in or review. Extras: "photoURIs" (Object[] of Uri strings),
 * "checkinId" or "reviewId" (int), "placeName". Each photo goes as the multipart part "file" to
 * checkins/{id}/photos or reviews/{id}/photos, which answers {"photo":{"id":..,"url":..}}. The
 * URLs of the uploaded photos are left in ScrumptiousApplication.setUploadedPhotoUrls for the
 * Facebook post.
 */
public class UploadImageService extends IntentService {

	public UploadImageService() {
		super("UploadImageService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Object[] uris = (Object[]) intent.getSerializableExtra("photoURIs");
		// reviewId takes precedence when both ids are present; a missing checkinId gives 0.
		String endpoint = intent.hasExtra("reviewId") ? "reviews/" + intent.getIntExtra("reviewId", 0)
				: "checkins/" + intent.getIntExtra("checkinId", 0);
		ArrayList<String> urls = new ArrayList<String>();
		for (Object uri : uris) {
			try {
				// Each photo gets its own entity and request, so one failure does not stop the
				// rest.
				MultipartEntity entity = new MultipartEntity();
				entity.addPart("file", new ByteArrayBody(read(Uri.parse((String) uri)), "image/jpeg", "photo.jpg"));
				Bundle query = new Bundle();
				query.putString("username", ConnectedServicesHelper.getUsername(this));
				query.putString("password", ConnectedServicesHelper.getPassword(this));
				ApiResponse response = new ApiResponse(new JSONObject(ApiClient.getInstance().execute("POST",
						Api.getBaseUrl(this) + endpoint + "/photos", entity, query)));
				// Only a successful answer adds a URL; a failed one is not retried.
				if (response.isSuccess()) {
					urls.add(new JSONObject(response.getBody()).getJSONObject("photo").getString("url"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		((ScrumptiousApplication) getApplication()).setUploadedPhotoUrls(urls);
		String placeName = intent.getStringExtra("placeName");
		// Success is told only when every photo produced a URL: 3 sent and 2 returned gives the
		// failure message.
		final String message = urls.size() == uris.length ? "「" + placeName + "」的照片已上傳"
				: "「" + placeName + "」的照片上傳失敗";
		// Posted to the main looper so the toast is shown from the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Copies the whole stream in 8 KB chunks; the stream is closed in finally even when a read
	 * fails.
	 */
	private byte[] read(Uri uri) throws IOException {
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
