package lib.util.http;

/**
 * This class implementes get request.
 *
 */
public class GetRequest extends BaseRequest {
  private org.apache.a.b.a.d getDelegate;

  @Override
  protected org.apache.a.b.a.j createRequest(String url) {
    getDelegate = new org.apache.a.b.a.d(url);
    return getDelegate;
  }
    
}
