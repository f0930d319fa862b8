/*
 * Builds an HttpDelete for the query URL when BaseRequest.create picks this class for the DELETE
 * method.
 */
package lib.util.http;

/**
 * This class implements delete request.
 *
 */
public class DeleteRequest extends BaseRequest {
  private org.apache.http.client.methods.HttpDelete deleteDelegate;

  @Override
  protected org.apache.http.client.methods.HttpRequestBase createRequest(String url) {
    this.deleteDelegate = new org.apache.http.client.methods.HttpDelete(url);
    return deleteDelegate;
  }
  
}
