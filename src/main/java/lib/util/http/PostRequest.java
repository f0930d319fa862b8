package lib.util.http;

import java.io.IOException;

import org.apache.a.b.a.h;
import org.apache.a.e.a.g;
import org.apache.a.s;

/**
 * This class implementes post request.
 *
 */
public class PostRequest extends BaseRequest {
  private h postDelegate;

  @Override
  protected org.apache.a.b.a.j createRequest(String url) {
    this.postDelegate = new h(url);
    return this.postDelegate;
  }

  @Override
  public s execute(g entity)  throws IOException {
    if(entity != null) {
      this.postDelegate.a(entity);
    }
    return this.delegate.a(this.postDelegate);
  }
  
  @Override
  public s execute(org.apache.a.e.g entity)  throws IOException {
    if(entity != null) {
      this.postDelegate.a(entity);
    }
    return this.delegate.a(this.postDelegate);
  }
}
