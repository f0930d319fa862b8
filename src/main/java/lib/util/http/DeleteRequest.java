package lib.util.http;

/**
 * This class implements delete request.
 *
 */
public class DeleteRequest extends BaseRequest {
  private org.apache.a.b.a.b deleteDelegate;

  @Override
  protected org.apache.a.b.a.j createRequest(String url) {
    this.deleteDelegate = new org.apache.a.b.a.b(url);
    return deleteDelegate;
  }
  
}
