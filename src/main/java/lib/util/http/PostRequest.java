/*
 * Builds an HttpPost for the query URL and sends it through the shared HttpClient, attaching a
 * multipart or string body when one is given.
 */
package lib.util.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * This class implementes post request.
 *
 */
public class PostRequest extends BaseRequest {
  private HttpPost postDelegate;

  @Override
  protected HttpRequestBase createRequest(String url) {
    this.postDelegate = new HttpPost(url);
    return this.postDelegate;
  }

  @Override
  public HttpResponse execute(MultipartEntity entity)  throws IOException {
    // createRequest must run first because both execute methods use postDelegate; a null entity
    // sends the POST without a body.
    if(entity != null) {
      this.postDelegate.setEntity(entity);
    }
    return this.delegate.execute(this.postDelegate);
  }
  
  @Override
  public HttpResponse execute(StringEntity entity)  throws IOException {
    if(entity != null) {
      this.postDelegate.setEntity(entity);
    }
    return this.delegate.execute(this.postDelegate);
  }
}
