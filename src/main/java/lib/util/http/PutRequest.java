/*
 * Supplies an HttpPut for the PUT method; it keeps the inherited entity execute methods, which
 * return null instead of sending.
 */
package lib.util.http;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * This class implementes put request.
 *
 */
public class PutRequest extends BaseRequest {
  private HttpPut putDelegate;

  @Override
  protected HttpRequestBase createRequest(String url) {
    this.putDelegate = new HttpPut(url);
    return this.putDelegate;
  }

}
