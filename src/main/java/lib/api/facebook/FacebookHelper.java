package lib.api.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps the app's Facebook session, the active com.facebook.Session: made from saved state, opened
 * for reading, publishing or managing pages. An owner is the support Fragment or the Activity that
 * asks.
 */
public class FacebookHelper {
  private static final List<String> PUBLISH = Arrays.asList("publish_stream");
  private static final List<String> MANAGE_PAGES = Arrays.asList("publish_stream", "manage_pages");
  private static FacebookHelper instance = null;

  private FacebookHelper() {
  }

  public static FacebookHelper getInstance() {
    if (instance == null) {
      instance = new FacebookHelper();
    }
    return instance;
  }

  private static Activity activity(Object owner) {
    return owner instanceof Fragment ? ((Fragment) owner).getActivity() : (Activity) owner;
  }

  private static Session.OpenRequest request(Object owner, Session.StatusCallback callback, List<String> permissions) {
    Session.OpenRequest request = owner instanceof Fragment ? new Session.OpenRequest((Fragment) owner)
        : new Session.OpenRequest((Activity) owner);
    return request.setCallback(callback).setPermissions(permissions);
  }

  /**
   * Makes the active session, from the saved state or new, when there is none, and adds the
   * callback. Returns the session when it is open, else null.
   */
  public Session initSession(Object owner, Bundle savedState, Session.StatusCallback callback) {
    Session session = Session.getActiveSession();
    if (session == null) {
      session = Session.restoreSession(activity(owner), callback, savedState);
      if (session == null) {
        session = new Session(activity(owner));
      }
      Session.setActiveSession(session);
    }
    session.addCallback(callback);
    return session.isOpened() ? session : null;
  }

  /** Opens the active session for reading the e-mail, or a new one when there is none or it is closed. */
  public void openSession(Object owner, Session.StatusCallback callback) {
    open(owner).openForRead(request(owner, callback, Arrays.asList("email")));
  }

  /** Opens the active session, or a new one, with the permission to publish. */
  public void openForPublish(Object owner, Session.StatusCallback callback) {
    open(owner).openForPublish(request(owner, callback, PUBLISH));
  }

  /** Opens the active session, or a new one, with the permissions to publish and manage pages. */
  public void openForManagePages(Object owner, Session.StatusCallback callback) {
    open(owner).openForPublish(request(owner, callback, MANAGE_PAGES));
  }

  private Session open(Object owner) {
    Session session = Session.getActiveSession();
    if (session == null || session.isClosed()) {
      session = new Session(activity(owner));
      Session.setActiveSession(session);
    }
    return session;
  }

  /**
   * Asks the open session for the permission to publish. Returns the session, or null when no
   * session is open.
   */
  public Session requestPublishPermissions(Object owner, Bundle savedState, Session.StatusCallback callback) {
    return reopen(owner, savedState, callback, PUBLISH);
  }

  /** Asks the open session for the permissions to manage pages; null when no session is open. */
  public Session requestManagePagesPermissions(Object owner, Bundle savedState, Session.StatusCallback callback) {
    return reopen(owner, savedState, callback, MANAGE_PAGES);
  }

  private Session reopen(Object owner, Bundle savedState, Session.StatusCallback callback, List<String> permissions) {
    Session session = initSession(owner, savedState, callback);
    if (session != null) {
      session.openForPublish(request(owner, callback, permissions));
    }
    return session;
  }

  /** Hands the result of the Facebook login screen to the active session. */
  public void onActivityResult(Object owner, int requestCode, int resultCode, Intent data) {
    Session session = Session.getActiveSession();
    if (session != null) {
      session.onActivityResult(activity(owner), requestCode, resultCode, data);
    }
  }

  public void addCallback(Session.StatusCallback callback) {
    Session session = Session.getActiveSession();
    if (session != null) {
      session.addCallback(callback);
    }
  }

  public void removeCallback(Session.StatusCallback callback) {
    Session session = Session.getActiveSession();
    if (session != null) {
      session.removeCallback(callback);
    }
  }

  public void saveSession(Bundle outState) {
    Session.saveSession(Session.getActiveSession(), outState);
  }

  /** CLOSED when there is no session. */
  public SessionState getSessionState() {
    Session session = Session.getActiveSession();
    return session == null ? SessionState.CLOSED : session.getState();
  }

  public String getAccessToken() {
    return Session.getActiveSession().getAccessToken();
  }

  /** The expiry of the access token, in milliseconds since 1970, as text. */
  public String getExpires() {
    return String.valueOf(Session.getActiveSession().getExpirationDate().getTime());
  }

  /** Closes the active session and forgets its token. */
  public void closeSession() {
    Session session = Session.getActiveSession();
    if (session != null) {
      session.closeAndClearTokenInformation();
    }
  }
}
