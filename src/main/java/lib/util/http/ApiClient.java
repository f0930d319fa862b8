package lib.util.http;

import android.os.Bundle;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.a.e.a.g;
import org.apache.a.f.b.i;
import org.apache.a.f.c.a.h;
import org.apache.a.h.l;
import org.apache.a.v;
import org.apache.a.x;

/**
 * This class implements ApiClient with http connections and methods.
 *
 */
public class ApiClient {
  private static ApiClient instance;
  private i httpClient;
  
  private final static Integer timeoutMillis = 60000; /* millisec */

  /** No instantiation */
  private ApiClient() {    
    org.apache.a.i.d params = new org.apache.a.i.b(); 
    org.apache.a.i.e.b(params, ApiClient.getUserAgent());
    org.apache.a.i.e.a(params, v.HTTP_1_1);
    org.apache.a.c.a.a_2.a(params, (long) timeoutMillis.intValue());
    org.apache.a.i.c_2.c(params, timeoutMillis.intValue());
    org.apache.a.i.c_2.a(params, timeoutMillis.intValue());
    params.setParameter("http.protocol.version", v.HTTP_1_1);
    

    org.apache.a.c.c.i schemeRegistry = new org.apache.a.c.c.i();
    schemeRegistry.a(new org.apache.a.c.c.e("http", org.apache.a.c.c.d.b(),80));
    org.apache.a.c.a.a_2.a(params, 10);

    h cm = new h(params, schemeRegistry);
    
    httpClient = new i(cm, params);

  }

  /**
   * Encode query parameters.
   * 
   * @param parameters
   * @return get query parameters
   */
  public static String encodeQuery(Bundle parameters) {
    return org.apache.a.b.d.d.a(toNameValuePairs(parameters), "UTF-8");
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
  public static List<x> toNameValuePairs(Bundle parameters) {
    List<x> retval = new LinkedList<x>();
    for (String key : parameters.keySet()) {
      l pair = new l(key, parameters.getString(key));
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
  public String execute(String method, String server_url, g entity, Bundle queryParam) 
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
  public String execute(String method, String server_url, org.apache.a.e.g entity, Bundle queryParam) 
	throws IOException, IllegalAccessException, InstantiationException {
    BaseRequest requestObject = BaseRequest.create(method, httpClient);
    return requestObject.execute(method, server_url, entity, queryParam);
  }
}
