package lib.util.http;

import org.apache.a.b.a.i;

/**
 * This class implementes put request.
 *
 */
public class PutRequest extends BaseRequest {
  private i putDelegate;

  @Override
  protected org.apache.a.b.a.j createRequest(String url) {
    this.putDelegate = new i(url);
    return this.putDelegate;
  }

}
