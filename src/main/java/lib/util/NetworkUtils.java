package lib.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import java.io.File;

/**
 * Network state, and the share and contact actions started as Intents.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Opens the dialer with the number filled in. */
	public static void callPhone(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	private static void share(Context context, Intent intent, String title) {
		context.startActivity(Intent.createChooser(intent, title));
	}

	/** A mail with the text and, when there is one, the image link. */
	public static void shareByEmail(Context context, String subject, String text, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("message/rfc822")
				.putExtra(Intent.EXTRA_SUBJECT, subject)
				.putExtra(Intent.EXTRA_TEXT, imageUrl == null ? text : text + imageUrl);
		share(context, intent, subject);
	}

	public static void shareBySms(Context context, String text) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:")).putExtra("sms_body", text));
	}

	public static void shareBlog(Context context, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, title);
		share(context, intent, title);
	}

	/** Posting to Facebook needs the network. */
	public static boolean canShareOnFacebook(Context context) {
		return isNetworkAvailable(context);
	}

	/** Posts a link to the user's feed and toasts okMessage or failMessage. */
	public static void postToFeed(final Activity activity, Session session, String name, String description,
			String caption, String link, String picture, final String okMessage, final String failMessage) {
		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("description", description);
		params.putString("caption", caption);
		params.putString("link", link);
		params.putString("picture", picture);
		new Request(session, "me/feed", params, HttpMethod.POST, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				boolean ok = response != null && response.getGraphObject() != null;
				Toast.makeText(activity, ok ? okMessage : failMessage, Toast.LENGTH_SHORT).show();
			}
		}).executeAsync();
	}

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(text, text));
	}

	public static void openLink(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Lets the user pick a mail app, with the addresses and subject filled in. */
	public static void sendMail(Context context, String[] to, String subject, String chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("message/rfc822")
				.putExtra(Intent.EXTRA_EMAIL, to).putExtra(Intent.EXTRA_SUBJECT, subject);
		share(context, intent, chooserTitle);
	}

	/** The app's page in the store. */
	public static void openReviewPage(Context context) {
		openLink(context, "market://details?id=" + context.getPackageName());
	}

	/** Deletes the app's cache directories (downloaded images and temporary files). */
	public static void clearData(Context context) {
		delete(context.getCacheDir());
		delete(context.getExternalCacheDir());
	}

	private static void delete(File file) {
		if (file == null) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
				child.delete();
			}
		}
	}
}
