package lib.api;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.taiwanyo.places.android.R;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import lib.util.ApiException;
import lib.util.ConnectedServicesHelper;
import lib.util.http.ApiClient;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's requests to its server and returns the lib.util.http envelope as JSONObject. The
 * URL is the base URL plus the endpoint; the base URL is the default SharedPreferences value of
 * R.string.pref_key_api_base_url, by default R.string.api_base_url.
 */
public class Api {
  /** Threads now waiting in a request, so that cancelRequests can reach them. */
  private static final Set<Thread> running = Collections.synchronizedSet(new HashSet<Thread>());

  private Api() {
  }

  /** A GET request; the post bundle joins the query. */
  public static JSONObject request(Context context, String endpoint, Bundle query, Bundle post,
      boolean authRequired) throws JSONException {
    return request(context, "GET", endpoint, query, post, authRequired);
  }

  /**
   * For GET and DELETE, which send no body, the post bundle joins the query. Null bundles count as
   * empty ones.
   */
  public static JSONObject request(Context context, String method, String endpoint, Bundle query,
      Bundle post, boolean authRequired) throws JSONException {
    Bundle params = query(context, query, authRequired);
    Bundle body = new Bundle();
    if (post != null) {
      (method.equals("GET") || method.equals("DELETE") ? params : body).putAll(post);
    }
    return send(method, getBaseUrl(context) + endpoint, params, body, null);
  }

  /** Posts a multipart entity, such as a file upload. */
  public static JSONObject upload(Context context, String endpoint, MultipartEntity entity,
      boolean authRequired) throws JSONException {
    return send("POST", getBaseUrl(context) + endpoint, query(context, null, authRequired), null, entity);
  }

  /**
   * Stops waiting for the requests now running: each of them throws ApiException once its answer
   * comes.
   */
  public static void cancelRequests() {
    synchronized (running) {
      for (Thread thread : running) {
        thread.interrupt();
      }
    }
  }

  /** The base URL setting, ending in "/". */
  public static String getBaseUrl(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getString(
        context.getString(R.string.pref_key_api_base_url), context.getString(R.string.api_base_url));
  }

  /**
   * A copy of the query. With authRequired it also holds the signed-in user's username and
   * password, which lib.util.http sends as Basic auth.
   */
  private static Bundle query(Context context, Bundle query, boolean authRequired) {
    Bundle params = new Bundle();
    if (query != null) {
      params.putAll(query);
    }
    if (authRequired) {
      params.putString("username", ConnectedServicesHelper.getUsername(context));
      params.putString("password", ConnectedServicesHelper.getPassword(context));
    }
    return params;
  }

  /** A failed connection throws ApiException. */
  private static JSONObject send(String method, String url, Bundle query, Bundle body,
      MultipartEntity entity) throws JSONException {
    running.add(Thread.currentThread());
    try {
      String envelope = entity == null ? ApiClient.getInstance().execute(method, url, query, body)
          : ApiClient.getInstance().execute(method, url, entity, query);
      if (Thread.interrupted()) {
        throw new ApiException("cancelled");
      }
      return new JSONObject(envelope);
    } catch (IOException | ReflectiveOperationException e) {
      throw new ApiException(e);
    } finally {
      synchronized (running) {
        running.remove(Thread.currentThread());
        Thread.interrupted();
      }
    }
  }
}
