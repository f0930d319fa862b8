/*
 * Supplies an HttpGet for the GET method, built from the server URL with the encoded query string
 * appended.
 */
package lib.util.http;

/**
 * This class implementes get request.
 *
 */
public class GetRequest extends BaseRequest {
  private org.apache.http.client.methods.HttpGet getDelegate;

  @Override
  protected org.apache.http.client.methods.HttpRequestBase createRequest(String url) {
    getDelegate = new org.apache.http.client.methods.HttpGet(url);
    return getDelegate;
  }
    
}
