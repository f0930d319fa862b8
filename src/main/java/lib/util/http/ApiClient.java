package lib.util.http;

import android.os.Bundle;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * This class implements ApiClient with http connections and methods.
 *
 */
public class ApiClient {
  private static ApiClient instance;
  private DefaultHttpClient httpClient;
  
  private final static Integer timeoutMillis = 60000; /* millisec */

  /** No instantiation */
  private ApiClient() {    
    HttpParams params = new BasicHttpParams(); 
    HttpProtocolParams.setUserAgent(params, ApiClient.getUserAgent());
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    ConnManagerParams.setTimeout(params, (long) timeoutMillis.intValue());
    HttpConnectionParams.setConnectionTimeout(params, timeoutMillis.intValue());
    HttpConnectionParams.setSoTimeout(params, timeoutMillis.intValue());
    params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
    

    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
    ConnManagerParams.setMaxTotalConnections(params, 10);

    ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
    
    httpClient = new DefaultHttpClient(cm, params);

  }

  /**
   * Encode query parameters.
   * 
   * @param parameters
   * @return get query parameters
   */
  public static String encodeQuery(Bundle parameters) {
    return URLEncodedUtils.format(toNameValuePairs(parameters), "UTF-8");
  }

  /**
   * Get instance of api client.
   * 
   * @return api client
   */
  public final static ApiClient getInstance() {
    if (instance == null) {
      instance = new ApiClient();
    }
    return instance;
  }

  /**
   * Get user agent string.
   * 
   * @return user agent
   */
  public static String getUserAgent() {
    String userAgent = System.getProperties().getProperty("http.agent")
        + " Android";
    return userAgent;
  }

  /**
   * Convert bundle to name-value pairs.
   * 
   * @param parameters
   * @return name-value pairs
   */
  public static List<NameValuePair> toNameValuePairs(Bundle parameters) {
    List<NameValuePair> retval = new LinkedList<NameValuePair>();
    // A request without query parameters gives no pairs, as the credential extraction allows.
    if (parameters == null) {
      return retval;
    }
    for (String key : parameters.keySet()) {
      BasicNameValuePair pair = new BasicNameValuePair(key, parameters.getString(key));
      retval.add(pair);
    }
    return retval;
  }

  /**
   * Execute request without using delegate.
   * 
   * @param method
   * @param server_url
   * @param queryParam
   * @param postParameters
   * @return
   * @throws IOException
   * @throws IllegalAccessException
   * @throws InstantiationException
   */
  public String execute(String method, String server_url, Bundle queryParam, Bundle postParameters) 
	throws IOException, IllegalAccessException, InstantiationException {
    BaseRequest requestObject = BaseRequest.create(method, httpClient);
    return requestObject.execute(method, server_url, queryParam, postParameters);
  }
  
  /**
   * Execute request with entity using delegate.
   * 
   * @param method
   * @param server_url
   * @param entity
   * @param queryParam
   * @return
   * @throws IOException
   * @throws IllegalAccessException
   * @throws InstantiationException
   */
  public String execute(String method, String server_url, MultipartEntity entity, Bundle queryParam) 
	throws IOException, IllegalAccessException, InstantiationException {
    BaseRequest requestObject = BaseRequest.create(method, httpClient);
    return requestObject.execute(method, server_url, entity, queryParam);
  }
  
  /**
   * Execute request with entity using delegate.
   * 
   * @param method
   * @param server_url
   * @param entity
   * @param queryParam
   * @return
   * @throws IOException
   * @throws IllegalAccessException
   * @throws InstantiationException
   */
  public String execute(String method, String server_url, StringEntity entity, Bundle queryParam) 
	throws IOException, IllegalAccessException, InstantiationException {
    BaseRequest requestObject = BaseRequest.create(method, httpClient);
    return requestObject.execute(method, server_url, entity, queryParam);
  }
}
